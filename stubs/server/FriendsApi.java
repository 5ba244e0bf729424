/*
 * Part of the stand-in for the app's server: contacts: friends, friend requests, notices, groups and members.
 */
package server;

class FriendsApi {

    static void register(final StubServer s) {
    }
}
