/*
 * Modal consent dialog that shows a prompt followed by two tappable links, one to the service
 * agreement and one to the privacy policy, each opened in WebCommonActivity. The prompt and link
 * texts come from the arguments bundle. Agreeing enables the JCollectionAuth flag and records two
 * markers in the my_msi preferences; declining disables the flag, clears one marker and finishes
 * the host activity. The dialog cannot be left by the back key or an outside touch, so one of the
 * two buttons has to be used.
 */
package com.bridarel.dandelions.util;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jiguang.api.utils.JCollectionAuth;

import com.bridarel.dandelions.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateStatement_SecFragment extends DialogFragment {
    TextView tx_content,tx_agree,tx_disAgree;
    RelativeLayout re_nomessage;
    List<String> stringList;
    SharedPreferences informations;
    SharedPreferences.Editor editor;
    String str_tx1,str_tx2,str_tishiMsg;
    public PrivateStatement_SecFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is removed and the background made transparent so only the layout's own shape
        // shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Swallowing KEYCODE_BACK keeps the back key from closing the dialog; other keys pass
        // through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode== KeyEvent.KEYCODE_BACK){
                    return true;
                }else {
                    return false; //默认返回 false
                }
            }
        });
        stringList=new ArrayList<>();
        informations=getActivity().getApplication().getSharedPreferences("my_msi",Context.MODE_PRIVATE);
        editor=informations.edit();
        // Arguments must be set before showing, or these calls throw; the keys read are str_msg,
        // str_txContent1 and str_txContent2.
        str_tishiMsg=getArguments().getString("str_msg");
        str_tx1=getArguments().getString("str_txContent1");
        str_tx2=getArguments().getString("str_txContent2");
        // Null link texts become empty so the SpannableString and length() calls below do not
        // fail; an empty text yields a zero-length span.
        if (str_tx1==null){
            str_tx1="";
        }
        if (str_tx2==null){
            str_tx2="";
        }
        View rootView = inflater.inflate(R.layout.private_statement_fragment,container);


        tx_content=rootView.findViewById(R.id.content_agrement);
        ClickableSpan clickableSpan_ag=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getActivity(),WebCommonActivity.class);
                intent.putExtra("url","https://app.example/docs/service.txt");
                // Each link passes its own extra key alongside the url, flag_fw here and flag_ys
                // for the privacy link.
                intent.putExtra("flag_fw","服务协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link colour after the default styling, which keeps the underline.
                ds.setColor(getActivity().getResources().getColor(R.color.xieyi_color,null));
            }
        };
        ClickableSpan clickableSpan_ys=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getActivity(),WebCommonActivity.class);
                intent.putExtra("url","https://app.example/docs/privacy.txt");
                intent.putExtra("flag_ys","隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.xieyi_color,null));
            }
        };
        // LinkMovementMethod is required for taps on a ClickableSpan to reach its onClick.
        tx_content.setMovementMethod(LinkMovementMethod.getInstance());
        re_nomessage=rootView.findViewById(R.id.no_msg);
        tx_agree=rootView.findViewById(R.id.agree_tq);
        tx_disAgree=rootView.findViewById(R.id.disagree_tq);

        //同意
        tx_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意了权限允许  调用极光设备号
                JCollectionAuth.setAuth(getActivity().getApplicationContext(), true);
                // Both markers get the same value and are committed synchronously before
                // dismissing, so the choice is stored before the dialog goes away.
                editor.putString("isFirstLogin","ofcourse");
                editor.putString("isFirst_qidong","ofcourse");
                editor.commit();
                dismiss();

            }
        });
        //不同意
        tx_disAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不同意权限
                JCollectionAuth.setAuth(getActivity().getApplicationContext(), false);
                dismiss();
                // Only isFirstLogin is cleared; isFirst_qidong is left unchanged, and the host
                // activity is finished after the commit.
                editor.putString("isFirstLogin","");
                editor.commit();
                getActivity().finish();
            }
        });
        SpannableString ss_tx1=new SpannableString(str_tx1);
        SpannableString ss_tx2=new SpannableString(str_tx2);
        // Each span covers its whole text, from 0 to length, with exclusive ends so text appended
        // later does not join the link.
        ss_tx1.setSpan(clickableSpan_ag,0,str_tx1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss_tx2.setSpan(clickableSpan_ys,0,str_tx2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appends the prompt, the agreement link, the literal 和 and the privacy link, in that
        // order, after whatever text the layout already holds.
        tx_content.append(str_tishiMsg);
        tx_content.append(ss_tx1);
        tx_content.append("和");
        tx_content.append(ss_tx2);
        return rootView;
    }
}
