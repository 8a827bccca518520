/*
 * Shared base for fragments: onCreate copies saved values from the "my_msi" preferences into
 * public string fields, and the helpers build on them. makeBuilder passes them into a Udesk chat
 * configuration, add_jifen sends the token through ShouyePresenter and shows the reply as a
 * centred custom toast, and onNeedRelogin blanks the stored token and returns to MainActivity. One
 * loading dialog is shared by the show and dismiss helpers.
 */
package com.bridarel.dandelions.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.udesk.config.UdeskConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.util.ProgressDialog;
import com.bridarel.dandelions.view.ShouyeView;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
	ShouyePresenter shouyePresenter;
	ShouyeView shouyeView;
	private ProgressDialog mLoadingDialog;

	// my_msi 的信息。
	public SharedPreferences informations;
	public SharedPreferences.Editor editor;
	public String str_token, str_userId, str_nickName, str_photo, str_companyType, str_mobile, str_renOpen, str_lunTanOpen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new ProgressDialog(getActivity(), "请求提交中，请稍候！");
		// Each getString falls back to its empty default, so no str_ field is null once onCreate
		// has run; subclasses must call super.onCreate before using them.
		informations = getActivity().getApplication().getSharedPreferences("my_msi", Activity.MODE_PRIVATE);
		editor = informations.edit();
		str_token = informations.getString("the_token", "");
		str_userId = informations.getString("the_userId", "");
		str_nickName = informations.getString("the_nickName", "");
		str_companyType = informations.getString("the_companyType", "");
		str_photo = informations.getString("the_user_photo", "");
		str_mobile = informations.getString("the_mobile", "");

		str_renOpen = informations.getString("renOpen_orNot", "");
		str_lunTanOpen = informations.getString("lunTanOpen_orNot", "");
	}

	/**
	 * Must run after onCreate, because getDefualtUserInfo puts the current str_ values into the
	 * map; reassigning those fields later does not reach a builder already made.
	 */
	public UdeskConfig.Builder makeBuilder() {
		UdeskConfig.Builder builder = new UdeskConfig.Builder();
		builder.setUdeskTitlebarBgResId(R.color.pingshun_three)// 顶部导航栏背景
				.setUdeskTitlebarTextLeftRightResId(R.color.udesk_color_navi_text1)// 顶部导航栏左右文本按钮的颜色
				.setUdeskIMLeftTextColorResId(R.color.udesk_color_im_text_left1)// 客服消息界面-消息左侧(客服)的文本颜色
				.setUdeskIMRightTextColorResId(R.color.udesk_color_im_text_right1)// 客服消息界面-消息右侧(用户)的文本颜色
				.setUdeskIMAgentNickNameColorResId(R.color.udesk_color_im_left_nickname1)// 客服消息界面-客服名称的颜色
				.setUdeskIMTimeTextColorResId(R.color.udesk_color_im_time_text1)// 消息界面-消息发送时间字体颜色
				.setUdeskIMTipTextColorResId(R.color.udesk_color_im_tip_text1)// 消息界面-提示信息的文本颜色
				.setUdeskbackArrowIconResId(R.drawable.udesk_titlebar_back)

				.setUdeskCommityBgResId(R.color.udesk_color_im_commondity_bg1)// 商品卡片背景色
				.setUdeskCommityTitleColorResId(R.color.udesk_color_im_commondity_title1)// 商品卡片标题文本颜色
				.setUdeskCommitysubtitleColorResId(R.color.udesk_color_im_commondity_subtitle1)// 商品卡片标副题文本颜色
				.setUdeskCommityLinkColorResId(R.color.udesk_color_im_commondity_link1)// 商品卡片下链接文本颜色

				.setUdeskProductBgResId(R.drawable.udesk_im_item_bg_right)// 商品详情背景色
				.setUdeskProductMaxLines(2)// 商品详情显示的最大行数
				.setUpdateDefualtUserInfo(getDefualtUserInfo());
		return builder;
	}
	
	
	private Map<String,String> getDefualtUserInfo(){
		Map<String,String> map = new HashMap<String,String>();
		//设置自定义的用户名
		map.put("nick_name", str_nickName);
		//设置用户自定义的手机号
		map.put("cellphone", str_mobile);
		//设置用户自定义的邮箱
		map.put("email", "");
		//设置用户自定义的资料
		map.put("description",str_companyType);
		return map;
	}

	protected float pxTodp(float px) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Treats the argument as dp and returns pixels: on a screen of density 2.0, an input of 10
		// gives 20.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, metrics);
	}

	protected void showCustomToast(String str_toast) {
		// With a null parent the layout's root layout parameters are dropped; the toast's centred
		// gravity positions it instead.
		View toastRoot = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast, null);
		((TextView) toastRoot.findViewById(R.id.toast_text)).setText(str_toast);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}

	protected void showLoadingDialogNoCancle(String text) {
		if (mLoadingDialog == null)
			return;
		if (mLoadingDialog.isShowing() && !getActivity().isFinishing())
			return;
		// While the activity is not finishing, any non-null text, including what add_jifen passes,
		// swaps in a new ProgressDialog before show; null text reuses the current one.
		if (text != null && !getActivity().isFinishing()) {
			mLoadingDialog = new ProgressDialog(getActivity(), "请求提交中，请稍候！");
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		// Returns early after detach or without a dialog, and skips dismiss once the activity is
		// destroyed, so callbacks arriving late can still call it.
		if (getActivity() == null)
			return;
		if (mLoadingDialog == null)
			return;
		if (mLoadingDialog.isShowing() && !getActivity().isDestroyed())
			mLoadingDialog.dismiss();
	}

	// 重新登录
	public void onNeedRelogin() {
		// Only the stored token is blanked; str_token on this instance keeps its old value until a
		// fragment's onCreate reads it again.
		editor.putString("the_token", "");
		editor.commit();
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP finishes activities above an existing MainActivity and hands
		// it this intent through onNewIntent instead of creating another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("not_login", true);
		startActivity(intent);
	}

	public static RequestBuilder<Drawable> loadTransform(Context context, int picRes) {
		// Returns the request without a target; the caller must finish it with into, and the
		// resource image is drawn cropped to a circle.
		return Glide.with(context).load(picRes).apply(new RequestOptions().transforms(new CircleCrop()));
	}

	public void add_jifen(String strGuizhe){
		shouyePresenter = new ShouyePresenter();
		shouyeView  = new ShouyeView() {
			@Override
			public void onSuccess(ShouyeBean bean) {
				super.onSuccess(bean);
				// getActivity is checked because the reply may come after detach; whether vld
				// equals "0" or not, a non-null msg is shown.
				if (bean != null && getActivity() != null) {
					if(bean.vld.equals("0")){
						if(bean.msg!=null){
							showCustomToast(bean.msg);
						}
					}else{
						if(bean.msg!=null){
							showCustomToast(bean.msg);
						}
					}
					
				}
				dismissLoadingDialog();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				dismissLoadingDialog();
				if (getActivity() != null) {
					showCustomToast("-error,101");
				}
			}
		};		
		shouyePresenter.onStart(shouyeView);
		// Each recognised code maps to fixed arguments: "1" sends "5" and "1", "2" sends "3" and
		// "4"; any other value sends no request.
		if(strGuizhe.equals("1")){
			shouyePresenter.add_jifen(str_token,"5","1","");
		}
		if(strGuizhe.equals("2")){
			shouyePresenter.add_jifen(str_token,"3","4","");
		}
		
		// The dialog is shown after the request is issued; onSuccess and onError both dismiss it.
		showLoadingDialogNoCancle("");
	}
	
}
