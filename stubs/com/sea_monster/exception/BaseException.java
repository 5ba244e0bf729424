/* Stand-in for the sea_monster networking bundled with the RongCloud IM SDK, written for this project. */
package com.sea_monster.exception;

/** Failure handed to ApiCallback.onFailure. */
public class BaseException extends Exception {
}
