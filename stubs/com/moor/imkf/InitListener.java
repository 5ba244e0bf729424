// Stand-in for the 7moor customer-service SDK (com.moor.imkf), written for this project: the
// callback IMChatManager.init answers through, on the main thread.
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
