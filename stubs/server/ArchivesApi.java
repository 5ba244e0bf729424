/*
 * Part of the stand-in for the app's server: family archives, members, illness courses, follow-ups, patients and their doctors.
 */
package server;

class ArchivesApi {

    static void register(final StubServer s) {
    }
}
