/*
 * Alert built in the constructor with two buttons whose listeners keep the passed context: one
 * records the rating flag in shared preferences and opens the store, the other finishes the
 * screen.
 */
package com.weldenex.digital.compass.forandroid.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.util.Cosntant;

/**
 * Shown on back until the app is rated. Rate opens the app's store page and stores
 * RATED_IN_STORE, so later back presses leave at once; Exit closes the screen without rating.
 */
public class DialogShowFeedBack extends AlertDialog {

    public DialogShowFeedBack(final Context context) {
        super(context);
        setTitle(R.string.feedback_title);
        setMessage(context.getString(R.string.feedback_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.rate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // apply() runs before startActivity, so the flag is kept even when no app can open
                // the market: link and startActivity throws.
                context.getSharedPreferences(Cosntant.NAME_DATA_BASE, Context.MODE_PRIVATE).edit()
                        .putBoolean(Cosntant.RATED_IN_STORE, true).apply();
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
        // The context has to be the Activity that shows the dialog, or the cast throws
        // ClassCastException.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
    }
}
