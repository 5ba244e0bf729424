/*
 * Part of the stand-in for the app's server: the study garden: items, applications, orders, reviews.
 */
package server;

class StudyApi {

    static void register(final StubServer s) {
    }
}
