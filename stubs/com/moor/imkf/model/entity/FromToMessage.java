// Stand-in for the 7moor customer-service SDK's FromToMessage (one chat message), written for this
// project; IMChatManager.sendMessage stores them and getMessages reads them back.
package com.moor.imkf.model.entity;

public class FromToMessage {

    /** userType of a message the visitor (app user) sent. */
    public static final String USER_TYPE_VISITOR = "0";
    /** userType of a message from the customer-service agent. */
    public static final String USER_TYPE_AGENT = "1";

    /** The text. */
    public String message;
    /** Who sent it, USER_TYPE_VISITOR or USER_TYPE_AGENT. */
    public String userType;
    /** The sender's id (the visitor's user id for visitor messages). */
    public String from;
    /** When it was stored, in ms. */
    public long when;

    public FromToMessage() {
    }

    public FromToMessage(String message) {
        this.message = message;
    }
}
