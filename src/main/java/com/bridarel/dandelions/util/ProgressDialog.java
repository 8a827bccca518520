/*
 * Wraps a Dialog showing a looping frame animation and a message; the animation starts at
 * construction and is stopped when a showing dialog is dismissed.
 */
package com.bridarel.dandelions.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;

public class ProgressDialog {

	public Dialog mDialog;
	private TextView text;
	private AnimationDrawable animationDrawable = null;

	public ProgressDialog(Context context, String str) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.progress_view, null);
		contentView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView imageView = (ImageView) contentView
				.findViewById(R.id.progress_view);
		imageView.setImageResource(R.drawable.loading_animation);
		text = (TextView) contentView.findViewById(R.id.progress_message);
		setText(str);
		// The cast needs loading_animation to be an animation list; setOneShot(false) makes it
		// loop.
		animationDrawable = ((AnimationDrawable) imageView.getDrawable());
		animationDrawable.setOneShot(false);
		animationDrawable.start();
		mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(contentView);
        // Touches outside do not close the dialog unless setCanceledOnTouchOutside(true) is called
        // later.
        mDialog.setCanceledOnTouchOutside(false);
    }
	public void setText(String str){
		if(text!=null)
		text.setText(str);
	}

	public void show() {

		mDialog.show();
    }
	public void setCanceledOnTouchOutside(boolean bool)
	{
		mDialog.setCanceledOnTouchOutside(bool);
	}
	
	/**
	 * Only a showing dialog is dismissed and its animation stopped; otherwise the call has no
	 * effect.
	 */
	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
			animationDrawable.stop();
		}
	}
	
	public boolean isShowing(){
		return mDialog.isShowing();
	}
}
