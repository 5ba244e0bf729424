/*
 * Shows the Peer list passed under the "Peers" argument as a titled list of names. Tapping an
 * entry starts ChatActivity with that Peer's id in the "PeerId" extra.
 */
package com.zensadex.masterdisease.kfClass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * 选择客服技能组:参数 "Peers" 为技能组列表,点选后进入与该组的聊天
 */
public class PeerDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		@SuppressWarnings("unchecked")
		final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
		// names[i] is filled from peers.get(i), so the click index which maps back to the same
		// Peer. An empty list leaves the dialog with no entries to tap.
		String[] names = new String[peers.size()];
		for (int i = 0; i < peers.size(); i++) {
			names[i] = peers.get(i).getName();
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle("选择咨询类型")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
						chatIntent.putExtra("PeerId", peers.get(which).getId());
						startActivity(chatIntent);
					}
				}).create();
	}
}
