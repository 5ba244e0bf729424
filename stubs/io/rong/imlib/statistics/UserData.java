/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.imlib.statistics;

/** SDK-wide user data; the app keeps the registered e-mail here. */
public class UserData {
    public static String email;
}
