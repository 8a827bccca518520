/*
 * Shows a bottom share sheet whose two share rows send the title and content arguments as a WeChat
 * text message, to a chat or to the moments, while the third row only closes the sheet.
 * onCreateView reads the arguments and wires all three rows to onClick. onStart then turns the
 * window into a full-width strip at the bottom. onClick picks the scene and hands it to share. The
 * arguments must be set before the sheet is shown, because onCreateView reads them from
 * getArguments().
 */
package com.bridarel.dandelions.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.wxutil.WeChatHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The share sheet: shares the "title" and "content" arguments to a WeChat chat or to the WeChat
 * moments through the WeChat app. Without the WeChat app the user is told so.
 */
public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The activity given to the constructor; when it is null, share falls back to the activity the
     * fragment is attached to.
     */
    private final Activity mActivity;
    String str_type, str_title, str_content;

    public CommentDialogFragment() {
        this(null);
    }

    public CommentDialogFragment(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added to the dialog, so this runs
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        str_type = getArguments().getString("type");
        str_title = getArguments().getString("title");
        str_content = getArguments().getString("content");
        View rootView = inflater.inflate(R.layout.comment_dialog_fragment, container, false);
        TextView tx_friend = rootView.findViewById(R.id.share_wx_friend);
        TextView tx_circle = rootView.findViewById(R.id.share_wx_circle);
        TextView tx_cancel = rootView.findViewById(R.id.share_cancel);
        tx_friend.setOnClickListener(this);
        tx_circle.setOnClickListener(this);
        tx_cancel.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sheet along the bottom of the screen.
        Window window = getDialog().getWindow();
        // The transparent background replaces the default dialog frame, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx_friend:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.share_wx_circle:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.share_cancel:
                dismiss();
                break;
        }
    }

    void share(int scene) {
        Activity activity = mActivity != null ? mActivity : getActivity();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WeChatHelper.APP_ID, true);
        // Nothing is sent when WeChat is missing: the toast informs the user and the sheet stays
        // open.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WeChatHelper.APP_ID);
        WXTextObject textObject = new WXTextObject();
        // The shared text is the title and the content on two lines; for example, title "A" and
        // content "B" give "A\nB".
        textObject.text = str_title + "\n" + str_content;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.title = str_title;
        msg.description = str_content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "share", then the type argument, then the millisecond clock; for
        // example, type "1" gives "share1" followed by the time, so repeated shares get different
        // ids.
        req.transaction = "share" + str_type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        // The sheet closes as soon as the request is handed over; no reply from WeChat is awaited
        // here.
        dismiss();
    }
}
