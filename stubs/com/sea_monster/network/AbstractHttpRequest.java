/* Stand-in for the sea_monster networking bundled with the RongCloud IM SDK, written for this project. */
package com.sea_monster.network;

/** A request whose outcome goes to an {@link ApiCallback}; the app only names the type. */
public abstract class AbstractHttpRequest {
}
