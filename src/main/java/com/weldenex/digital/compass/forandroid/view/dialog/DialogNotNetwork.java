/*
 * Alert with a fixed title and message from resources, built entirely in the constructor.
 */
package com.weldenex.digital.compass.forandroid.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.weldenex.digital.compass.forandroid.R;

/**
 * Tells that there is no network. Its only button closes it.
 */
public class DialogNotNetwork extends AlertDialog {

    public DialogNotNetwork(Context context) {
        super(context);
        setTitle(R.string.no_network_title);
        setMessage(context.getString(R.string.no_network_message));
        // With a null listener the click only dismisses the dialog, as AlertDialog buttons do by
        // default.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
