/* Stand-in for the RongCloud IM SDK (IMKit), written for this project. */
package io.rong.imkit.model;

/** A user's card within one group (the app's GroupUserInfoProvider answers none). */
public class GroupUserInfo {
}
