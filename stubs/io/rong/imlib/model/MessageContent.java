/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.imlib.model;

/** Body of a {@link Message}; toString() gives the line shown in the conversation view. */
public abstract class MessageContent {
}
