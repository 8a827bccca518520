package com.bridarel.dandelions.util;

import android.content.Context;
import android.content.DialogInterface;

import com.bridarel.dandelions.R;

/**
 * CommonDialog with room for a longer message (the payment confirmations).
 */
public class CommonDialogBigger {

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CommonDialog create() {
            return CommonDialog.build(context, R.layout.common_dialog_bigger, title, message,
                    positiveButtonText, positiveButtonClickListener,
                    negativeButtonText, negativeButtonClickListener);
        }
    }
}
