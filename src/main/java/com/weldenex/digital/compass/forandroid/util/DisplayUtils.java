/*
 * Gets the default display's size in pixels through the WindowManager service.
 */
package com.weldenex.digital.compass.forandroid.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * The display size in pixels, x being the width.
     */
    public static Point getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize fills the point in place and follows the current rotation, so x and y swap when
        // the device turns.
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }
}
