package com.wellevo.app.utils.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.wellevo.app.utils.ImageLoaderUtils;

/**
 * Sizes are given in px of the 720 px wide design and scaled to the screen's width.
 */
public class ViewUtils {

    public static int getDimenByRateWidth(float px) {
        // Float maths, truncated at the end: if WIDTH is 720, 100 px on a 1080 px wide screen
        // gives 150.
        return (int) (px * Resources.getSystem().getDisplayMetrics().widthPixels / ImageLoaderUtils.WIDTH);
    }

    public static void adjustViewTextSize(TextView view, int px) {
        // Raw px, so text scales with screen width rather than with the user's font size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenByRateWidth(px));
    }

    public static void setTypeFace(Context context, TextView view, String name) {
        view.setTypeface(TypeFaceUtils.getTypeByName(context, name));
    }
}
