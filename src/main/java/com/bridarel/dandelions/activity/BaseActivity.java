/*
 * Base screen that the app's activities extend for shared session data and UI helpers. onCreate
 * builds the loading dialog, opens the "my_msi" preferences, copies the stored token, user and
 * feature strings into fields for subclasses, and paints a white status bar. The cached nickname,
 * mobile and company type later feed the customer-service config from makeBuilder. Other helpers
 * show a centered custom toast, show or hide the loading dialog, and draw content under a
 * transparent status bar. They also send the user back to MainActivity to log in again and load an
 * image resource cropped to a circle.
 */
package com.bridarel.dandelions.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.udesk.config.UdeskConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.util.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

/*
 * 基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created in onCreate and may be swapped for a new instance by showLoadingDialogNoCancle;
     * dismissLoadingDialog always acts on the current one.
     */
    private ProgressDialog mLoadingDialog; // 加载提示框
    public static final String IS_NEED_FOLDER_LIST = "isNeedFolderList";
    /**
     * Same "my_msi" file that MyApplication opens, so both read the same keys.
     */
    public SharedPreferences informations;
    public SharedPreferences.Editor editor;
    /**
     * Read once in onCreate with "" as the default, so they are never null but do not follow later
     * writes to the file until the activity is created again.
     */
    public String str_token,
            str_companyType,
            str_ltbztype,
            str_renOpen,
            str_lunTanOpen,
            str_idcardType;
    /**
     * Static, so it is shared by every activity and overwritten by each BaseActivity.onCreate with
     * the value then stored.
     */
    public static String str_userId;
    public String str_nickName, str_photo, str_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so the dialog helpers find an instance once onCreate has run; their null
        // checks cover calls made earlier.
        mLoadingDialog = new ProgressDialog(this, "请求提交中，请稍候！");
        //获取SharedPreferences对象
        informations = this.getApplication().getSharedPreferences("my_msi", Context.MODE_PRIVATE);
        //获取Editor对象
        editor = informations.edit();
        str_token = informations.getString("the_token", "");
        str_companyType = informations.getString("the_companyType", "");
        str_ltbztype = informations.getString("ltbztype", "");
        str_userId = informations.getString("the_userId", "");
        str_nickName = informations.getString("the_nickName", "");
        str_photo = informations.getString("the_user_photo", "");
        str_mobile = informations.getString("the_mobile", "");
        str_idcardType = informations.getString("the_idcardType", "");
        str_renOpen = informations.getString("renOpen_orNot", "");
        str_lunTanOpen = informations.getString("lunTanOpen_orNot", "");
        // Runs inside super.onCreate, so a subclass that calls super first gets the white bar
        // before it sets its content view.
        whiteBar();
    }

    /**
     * 创建客服界面配置的builder
     *
     * @return
     */
    public UdeskConfig.Builder makeBuilder() {
        // Returns the unbuilt builder so callers can add settings before building; the user info
        // map is read from the fields when makeBuilder is called.
        UdeskConfig.Builder builder = new UdeskConfig.Builder();
        builder.setUdeskTitlebarBgResId(R.color.pingshun_three)//标题背景颜色
                .setUdeskTitlebarTextLeftRightResId(R.color.udesk_color_navi_text1)//标题字体颜色
                .setUdeskIMLeftTextColorResId(R.color.udesk_color_im_text_left1)//对话中左边文字颜色
                .setUdeskIMRightTextColorResId(R.color.udesk_color_im_text_right1)//对话中右边文字颜色
                .setUdeskIMAgentNickNameColorResId(R.color.udesk_color_im_left_nickname1)//对话中客服昵称颜色
                .setUdeskIMTimeTextColorResId(R.color.udesk_color_im_time_text1)//对话中时间字体颜色
                .setUdeskIMTipTextColorResId(R.color.udesk_color_im_tip_text1)//对话中提示文字颜色
                .setUdeskbackArrowIconResId(R.drawable.udesk_titlebar_back)//返回箭头图标
                .setUdeskCommityBgResId(R.color.udesk_color_im_commondity_bg1)//顶部发起会话背景色
                .setUdeskCommityTitleColorResId(R.color.udesk_color_im_commondity_title1)//顶部发起会话标题色
                .setUdeskCommitysubtitleColorResId(R.color.udesk_color_im_commondity_subtitle1)//顶部发起会话子标题色
                .setUdeskCommityLinkColorResId(R.color.udesk_color_im_commondity_link1)//顶部发起会话链接文本色
                .setUdeskProductBgResId(R.drawable.udesk_im_item_bg_right)//商品消息背景色
                .setUdeskProductMaxLines(2)//商品消息标题行数
                .setUpdateDefualtUserInfo(getDefualtUserInfo())//发起会话默认用户信息设置，昵称：nick_name 电话：cellphone 邮箱：email 描述：description
        ;
        return builder;
    }

    /**
     * 设置联系人初始信息
     *
     * @return
     */
    private Map<String, String> getDefualtUserInfo() {
        // A new map on each call; email is always empty and description carries the company type,
        // and any value not stored yet is "".
        Map<String, String> defualtUserInfo = new HashMap<String, String>();
        defualtUserInfo.put("nick_name", str_nickName);
        defualtUserInfo.put("cellphone", str_mobile);
        defualtUserInfo.put("email", "");
        defualtUserInfo.put("description", str_companyType);
        return defualtUserInfo;
    }

    /**
     * 吐司
     *
     * @param str 要显示的文字
     */
    protected void showCustomToast(String str) {
        // Inflated with no parent, so the layout root's params are not applied; the toast then
        // shows at screen center for the short duration.
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.common_toast, null);
        ((TextView) toastRoot.findViewById(R.id.toast_text)).setText(str);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * 显示等待提示框
     */
    protected void showLoadingDialogNoCancle(String message) {
        // 防止空指针和dialog重复加载
        if (mLoadingDialog == null) {
            return;
        }
        // Returns when a dialog is already up on a live activity, so repeated calls do not stack
        // dialogs.
        if (mLoadingDialog.isShowing() && !isFinishing()) {
            return;
        }
        if (message != null && !isFinishing()) {
            // Any non-null message, the empty one included, builds a fresh dialog and sets its
            // text; a null message reshows the existing dialog with its previous text.
            mLoadingDialog = new ProgressDialog(this, "请求提交中，请稍候！");
            mLoadingDialog.setText(message);
        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏等待提示框
     */
    protected void dismissLoadingDialog() {
        // 防止空指针
        if (mLoadingDialog == null) {
            return;
        }
        // Dismisses while the dialog is showing, including when the activity is finishing. Once
        // the activity is destroyed its windows are gone, and dismiss would throw.
        if (mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 状态栏透明化
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void fullScreen(Activity activity) {
        // On API 21 and up the content is laid out under a transparent status bar; on 19 and 20
        // the translucent-status flag is set instead; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // ORed in so flags already on the window stay set.
                attributes.flags = flagTranslucentStatus | attributes.flags;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 重新登陆
     */
    public void onNeedRelogin() {
        editor.putString("the_token", "");//token
        // commit writes synchronously, so MainActivity reads the empty token when it starts;
        // str_token in this activity keeps its old value.
        editor.commit();
        Intent intent = new Intent(this, MainActivity.class);
        // If a MainActivity is already in the task, the activities above it are finished and the
        // intent goes to that instance instead of a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("not_login", true);
        startActivity(intent);
    }
    void whiteBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();

                window.getDecorView();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.white,null));
                // Sets only the light-status-bar flag, replacing any other system UI flags on the
                // decor view, so the icons turn dark on the white bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags = flagTranslucentStatus | attributes.flags;
                window.setAttributes(attributes);

            }
        }
    }
    /**
     * 加载图片
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int url) {
        // The int is a resource id passed to Glide; the request is tied to the given context, and
        // nothing loads until the caller runs into on the returned builder.
        return Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transforms(new CircleCrop()));
    }
}
