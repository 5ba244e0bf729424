/*
 * Part of the stand-in for the app's server: medical news, books and shelves, paid surveys, the grassroots drill.
 */
package server;

class InfoApi {

    static void register(final StubServer s) {
    }
}
