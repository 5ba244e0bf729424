/*
 * Part of the stand-in for the app's server: tutors and experts: groups, applications, consultations, conclusions, ratings, comments.
 */
package server;

class TeacherApi {

    static void register(final StubServer s) {
    }
}
