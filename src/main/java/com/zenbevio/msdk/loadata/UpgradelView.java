/*
 * Banner built in code rather than inflated: a full-width button on a fixed background color
 * inside a layout that starts hidden.
 */
package com.zenbevio.msdk.loadata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Upgrade notice. Stays GONE until show names the package that replaces the app; its button then
 * opens that package's store page.
 */
public class UpgradelView extends RelativeLayout {
    private Button btnUpgrade;
    private String packageName;

    /**
     * The two-argument constructor is the one the layout inflater calls, so the view can be
     * declared in XML.
     */
    public UpgradelView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(Color.parseColor("#FFB300"));
        btnUpgrade = new Button(context);
        btnUpgrade.setText("A new version is available: upgrade");
        btnUpgrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // show sets packageName before it makes the view visible, so a click on the shown
                // banner sees it set.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
        });
        addView(btnUpgrade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Can be called again to point the button at a different package.
     */
    public void show(String packageName) {
        this.packageName = packageName;
        setVisibility(VISIBLE);
    }
}
