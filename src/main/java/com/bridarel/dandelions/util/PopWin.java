/*
 * Full-width popup menu with two entries that each open a record list activity and then close the
 * popup. It also closes itself when a press lands below its content block, and it is focusable and
 * outside-touchable so it takes key events and outside touches.
 */
package com.bridarel.dandelions.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.huiyuan.Duihuan_ListActivity;
import com.bridarel.dandelions.activity.huiyuan.GouMai_ListActivity;

public class PopWin extends PopupWindow {
    private View view;
    private Context mContext;
    TextView tx_goum,tx_duihuan;
    public PopWin(Context context, View.OnClickListener itemsOnClick, int Top){
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_popwin,null);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwin_anim);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The height of pop_layout marks where the content ends; a down press with y
                // beyond it counts as a tap on the empty area and dismisses the popup.
                int height = view.findViewById(R.id.pop_layout).getHeight();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y>height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including those inside the
                // content.
                return true;
            }
        });

         tx_goum=view.findViewById(R.id.goumai_jilu);
         tx_duihuan=view.findViewById(R.id.duihuan_jilu);
        // Each entry starts its activity from the stored context first, then dismisses the popup.
        tx_goum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent=new Intent(mContext, GouMai_ListActivity.class);
                mContext.startActivity(intent);
                PopWin.this.dismiss();
            }
        });
        tx_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, Duihuan_ListActivity.class);
                mContext.startActivity(intent);
                PopWin.this.dismiss();
            }
        });

    }

}
