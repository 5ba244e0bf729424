/*
 * Part of the stand-in for the app's server: the insurance mall, policies, the wallet, orders and credits.
 */
package server;

class MarketApi {

    static void register(final StubServer s) {
    }
}
