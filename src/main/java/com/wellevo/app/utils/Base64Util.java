/*
 * Converts between text and single-line Base64. Strings become UTF-8 bytes, and NO_WRAP keeps the
 * encoded output free of line breaks.
 */
package com.wellevo.app.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encodeString(String value) {
        return Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decodeString(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), UTF_8);
    }
}
