/*
 * Part of the stand-in for the app's server: trainings, the classroom (subjects, units, videos, comments) and tests.
 */
package server;

class TrainingApi {

    static void register(final StubServer s) {
    }
}
