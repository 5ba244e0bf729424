// Stand-in for the 7moor customer-service SDK (com.moor.imkf), written for this project: the
// callback IMChatManager.getPeers answers through, on the main thread.
package com.moor.imkf;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

public interface GetPeersListener {
    void onSuccess(List<Peer> peers);

    void onFailed();
}
