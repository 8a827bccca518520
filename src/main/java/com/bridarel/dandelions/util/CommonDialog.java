/*
 * Builds a two-button confirmation dialog from a layout. The Builder gathers the title, message,
 * button texts and listeners, and create passes them, with the layout from layout(), to the static
 * build. build inflates the layout, hides the title or message view when its text is null, and
 * hands each button to bindButton. Subclass builders change only layout(), so any replacement
 * layout must hold the same four view ids.
 */
package com.bridarel.dandelions.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridarel.dandelions.R;

/**
 * The app's confirmation dialog: a title, a message and two buttons. Each button calls its
 * listener with the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener
 * closes the dialog. A button without a listener just closes it.
 */
public class CommonDialog extends android.app.Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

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
            // Resolves the string resource at once with the builder's context.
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

        /** The dialog's layout; CommonDialogBigger's builder gives a roomier one. */
        int layout() {
            return R.layout.common_dialog;
        }

        /**
         * Can be called more than once; each call inflates a new dialog from the builder's current
         * values.
         */
        public CommonDialog create() {
            return build(context, layout(), title, message,
                    positiveButtonText, positiveButtonClickListener,
                    negativeButtonText, negativeButtonClickListener);
        }
    }

    /** Builds a dialog from a layout holding dialog_title, dialog_message, dialog_positive and dialog_negative. */
    static CommonDialog build(Context context, int layout, String title, String message,
                              String positiveText, final DialogInterface.OnClickListener positive,
                              String negativeText, final DialogInterface.OnClickListener negative) {
        // R.style.dialog is used for every layout, so builders differ only in content.
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog);
        // The view is inflated without a parent, so the root's layout_* attributes from XML are
        // not applied and setContentView decides the size.
        View root = LayoutInflater.from(context).inflate(layout, null);
        TextView tvTitle = root.findViewById(R.id.dialog_title);
        TextView tvMessage = root.findViewById(R.id.dialog_message);
        tvTitle.setText(title);
        // Only null hides the view; an empty string still shows an empty line.
        tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_positive), positiveText,
                positive, DialogInterface.BUTTON_POSITIVE);
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_negative), negativeText,
                negative, DialogInterface.BUTTON_NEGATIVE);
        dialog.setContentView(root);
        return dialog;
    }

    private static void bindButton(final CommonDialog dialog, TextView button, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
        // A null text hides the button, so passing null for one side gives a one-button dialog.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open until that listener dismisses it.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
