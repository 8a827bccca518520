/*
 * A bottom-anchored dialog with a text field and a send button. The send click trims the text and
 * rejects empty input with a toast. Otherwise it passes the text to the listener, clears the field
 * and dismisses. dismiss is overridden so the listener's dismiss runs on every close, so after a
 * send the listener receives onTextSend first and then dismiss. The listener may be absent, in
 * which case both calls are skipped.
 */
package com.bridarel.dandelions.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.dandelions.R;

/**
 * The comment input bar shown at the bottom of the screen: a text field and a send button. A
 * non-empty text is handed to the listener and the dialog closes; every close tells the listener.
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    /**
     * Found in the constructor, so getMessageTextView works before the dialog is shown.
     */
    private final EditText messageTextView;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        messageTextView = findViewById(R.id.et_input_message);
        TextView send = findViewById(R.id.tv_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is refused; for example, "  hi " is
                // sent as "hi".
                String msg = messageTextView.getText().toString().trim();
                if (msg.isEmpty()) {
                    Toast.makeText(getContext(), "请输入文字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg);
                }
                // Cleared before closing so the next time the dialog opens, the field starts
                // empty.
                messageTextView.setText("");
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Asks for the soft keyboard to be shown when the dialog's window gets focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    public EditText getMessageTextView() {
        return messageTextView;
    }

    @Override
    public void dismiss() {
        // The platform dismiss runs first, then the listener is told; this also covers a touch
        // outside.
        super.dismiss();
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }
}
