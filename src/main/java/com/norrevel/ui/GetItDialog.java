/*
 * Shows a dialog about a transfer with one peer, laid out in onCreate according to mode. Mode 1
 * shows a list backed by GetItAdapter and reports an event. Mode 3 is a waiting state that shows
 * only the header, icon and a waiting subtitle. Mode 2 asks the user to accept a request, with
 * agree and disagree buttons. The confirm and cancel listeners receive the dialog itself, so they
 * can use its package-visible peer, peers, items, extras and callback.
 */
package com.norrevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.Peer;
import com.norrevel.kinfoc.ActiveReporter;
import com.norrevel.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetItDialog extends Dialog {
    private TextView cancelButton;
    private TextView downButton;
    private TextView usernameView;
    private TextView subnameView;
    private View divider1;
    private View divider2;

     private ListView listView;

     Peer peer;

    int mode;
    GetItStateListener callback;
    /**
     * This list is created only in mode 1, so it stays null in the other modes.
     */
    List items;

    private GetItAdapter adapter;
     List peers;
    private Context context;
    private ImageView iconView;

    /**
     * Starts empty on every construction.
     */
    Map extras;

    /**
     * selection becomes mode; only 1, 2 and 3 change the layout, and any other value leaves the
     * inflated layout as it is.
     */
    public GetItDialog(Context context, int selection, List peerList, Peer peer, int themeResId, GetItStateListener callback) {
        super(context, themeResId);
        this.context = context;
        this.peers = peerList;
        this.peer = peer;
        this.mode = selection;
        this.callback = callback;
        extras = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getit);
        downButton = (TextView) findViewById(R.id.getit_downbtn);
        cancelButton = (TextView) findViewById(R.id.getit_canclebtn);
        listView = (ListView) findViewById(R.id.getit_list);

        divider1 = findViewById(R.id.getit_divider);
        divider2 = findViewById(R.id.getit_divider2);
        usernameView = (TextView) findViewById(R.id.getit_username);
        subnameView = (TextView) findViewById(R.id.getit_subname);
        iconView = (ImageView) findViewById(R.id.icon);

        downButton.setOnClickListener(new GetItConfirmListener(this));
        cancelButton.setOnClickListener(new GetItCancelListener(this));
        // The header defaults to the peer's name; mode 2 overwrites it below with the request
        // text.
        usernameView.setText(peer.getName());
        ImageUtils.displayAvatar(iconView, peer.icon, peer.getGcmId(), true);
        if (mode == 1) {
            adapter = new GetItAdapter(this, context);
            listView.setAdapter(adapter);
            // Each onCreate in mode 1 starts with a fresh empty item list.
            items = new ArrayList();
            subnameView.setVisibility(View.GONE);
            // The share_act_7 event is reported only when the list mode opens.
            ActiveReporter.getInstance().report("share_act_7", "");
        } else if (mode == 3) {
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            // Mode 3 hides both buttons and the list, leaving only the header, the icon and the
            // waiting subtitle.
            subnameView.setVisibility(View.VISIBLE);
            subnameView.setText(context.getResources().getString(R.string.transfer_waiting));
        } else if (mode == 2) {
            listView.setVisibility(View.GONE);
            subnameView.setVisibility(View.GONE);
            // The transfer_request string is used as a format pattern, with the peer's name as its
            // argument.
            usernameView.setText(String.format(new String(context.getResources().getString(R.string.transfer_request)),peer.getName()));
            downButton.setText(context.getResources().getString(R.string.transfer_agree));
            cancelButton.setText(context.getResources().getString(R.string.transfer_disagree));
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }


    }
}
