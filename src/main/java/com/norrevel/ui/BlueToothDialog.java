/*
 * A dialog showing the message passed to its constructor, with OK and cancel buttons; each click
 * goes to its own listener, which receives this dialog.
 */
package com.norrevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.snapshare.R;

public class BlueToothDialog extends Dialog {
    Context context;
    private String message;

    public BlueToothDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * message is read only in onCreate, so it must be set before the dialog is first shown. With
     * the two-argument constructor it stays null, and the text view shows empty.
     */
    public BlueToothDialog(Context context, int theme, String message) {
        this(context, theme);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bluetooth);
        Button okButton = (Button) findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) findViewById(R.id.dialog_cancel);
        ((TextView) findViewById(R.id.dialog_content)).setText(this.message);
        okButton.setOnClickListener(new DialogInviteClickListener(this));
        cancelButton.setOnClickListener(new BlueToothDismissListener(this));
    }
}
