package com.bridarel.dandelions.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Small shared helpers.
 */
public class CommonUtil {

    /** Shows a short toast with the given text. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
