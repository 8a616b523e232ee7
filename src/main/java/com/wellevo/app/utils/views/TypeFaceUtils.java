/*
 * Loads font files from the fonts/ asset folder on first request and caches them by file name.
 * Only names already registered in the map are served.
 */
package com.wellevo.app.utils.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体
 *
 */
public class TypeFaceUtils {
    public static final String ROOT_PATH = "fonts/";

    public final static String TUNGSTEN_MEDIUM = "Tungsten-Medium.otf";

    private static Typeface tp_noto_demilight;
    private static Typeface tp_noto_medium;
    private static Typeface tp_tungsten_medium;

    private static Map<String, Typeface> tfMap = new HashMap<String, Typeface>();

    static {
        // The entry starts with a null value, so the name counts as known and its font loads on
        // the first lookup.
        tfMap.put(TUNGSTEN_MEDIUM, tp_tungsten_medium);
    }

    /**
     * Returns null for any name not registered in the map.
     */
    public static Typeface getTypeByName(Context ctx, String name) {
        Typeface tp = null;
        if (tfMap.containsKey(name)) {
            tp = tfMap.get(name);
            if (tp == null) {
                AssetManager mgr = ctx.getAssets();
                tp = Typeface.createFromAsset(mgr, ROOT_PATH + name);
                tfMap.put(name, tp);
            }
        }
        return tp;
    }
}
