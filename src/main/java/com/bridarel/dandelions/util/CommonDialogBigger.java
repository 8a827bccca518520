package com.bridarel.dandelions.util;

import android.content.Context;

import com.bridarel.dandelions.R;

/**
 * CommonDialog with room for a longer message (the payment confirmations).
 */
public class CommonDialogBigger {

    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        int layout() {
            return R.layout.common_dialog_bigger;
        }
    }
}
