/*
 * Decides from two saved preference values whether the UpgradelView is shown; the preference file
 * name and keys are literal strings here.
 */
package com.zenbevio.msdk.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbevio.msdk.loadata.LoadDataAsyn;
import com.zenbevio.msdk.loadata.UpgradelView;

public class FireConfig {

    /**
     * Starts the remote config fetch, then shows the upgrade notice when the saved config says the
     * app is no longer in the store and names the package that replaces it. The fetch saves for
     * the next start; this start reads what an earlier fetch saved.
     */
    public static void checkUpgrade(UpgradelView upgradelView, Context context) {
        new LoadDataAsyn().Instance(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE);
        String packageReplace = sharedPreferences.getString("PACKAGE_NAME_RAPLACE", "");
        // The defaults, true and an empty name, keep the notice hidden until both values have been
        // saved; a replacement name saved without IS_ON_IN_STORE set to false also shows nothing.
        if (!sharedPreferences.getBoolean("IS_ON_IN_STORE", true) && !TextUtils.isEmpty(packageReplace)) {
            upgradelView.show(packageReplace);
        }
    }
}
