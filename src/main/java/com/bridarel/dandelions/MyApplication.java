/*
 * Sets up app-wide services when the process starts and keeps a static handle to the Application.
 * onCreate initializes MMKV and the toast helper and opens the "my_msi" preferences. It starts
 * push, customer-service message notices and analytics only when the stored isFirst_qidong value
 * is non-empty. attachBaseContext records the system language and installs MultiDex before
 * onCreate runs, and configuration changes go to the same language helper. sHA1 hashes the app's
 * signing certificate, and onCreate logs the result on every launch.
 */
package com.bridarel.dandelions;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.messagemanager.UdeskMessageManager;

import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import udesk.core.LocalManageUtil;

public class MyApplication  extends Application {

    /**
     * Null until onCreate assigns it; getApplication returns this same reference.
     */
    public static Application sApplication;

    public  static Application getApplication(){
        return sApplication ;
    }
   public Vibrator mVibrator ;
    private void initKV() {
        // MMKV must be initialized before any MMKV instance is opened, which is why onCreate calls
        // this first.
        MMKV.initialize(this);
    }
    private void initToast(){
        //初始化吐司
        ToastUtils.init(this);
    }
    @Override
    public void  onCreate() {
        super.onCreate();
        // Assigned before anything else, so the fingerprint call at the end of onCreate and any
        // caller of getApplication see this instance.
        sApplication = this;
        initKV();
        initToast();

        //获取SharedPreferences对象
        informations = this.getApplication().getSharedPreferences("my_msi", Context.MODE_PRIVATE);
        //获取Editor对象
        editor = informations.edit();
        /* 极光推送*/
         if (informations.getString("isFirst_qidong","").equals("")){

         }else {
             // This branch runs only when isFirst_qidong holds a non-empty string; while it is
             // missing or empty, JPush, the Udesk notice binding and Umeng are not started here.
             JPushInterface.setDebugMode(false); 	// 关闭调试日志
             JPushInterface.init(this); 	// 初始化 JPush
             /*  客服消息通知*/
             UdeskMessageManager.getInstance().event_OnNewMsgNotice.bind(this, "OnNewMsgNotice");

       /* 友盟*/
             UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
             //开启日志
             UMConfigure.setLogEnabled(true);
             //页面自动采集
             MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

         }
        // Runs on every start, including when the branch above was skipped.
        Log.e("SHA256--style--",sHA1(sApplication));
    }

    SharedPreferences informations ;
    SharedPreferences.Editor editor ;


    /**
     * Application初始化的方法
     */
    protected void attachBaseContext(Context base) {
        // Captures the system language from the incoming base context before super attaches it.
        LocalManageUtil.saveSystemCurrentLanguage(base);
        super.attachBaseContext(base);
        // Installs the secondary dex files at attach time, before onCreate, so classes they hold
        // can be loaded during startup.
        MultiDex.install(base);
    }

    /**
     * 配置文件改变的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards each configuration change, such as a system language switch, to the language
        // helper with the application context.
        LocalManageUtil.onConfigurationChanged(getApplicationContext());
    }

    public static MyApplication applicationContext = null;

    public static MyApplication instance() {
        return applicationContext;
    }

    /**
     * 获取软件签名的SHA256值
     * @param context
     * @return
     */
    public static  String sHA1(Context context) {
        try {
            // Hashes the first signing certificate with SHA-256 and returns it as colon-separated
            // uppercase hex. For example, bytes 0x0A,0xFF give "0A:FF", and 32 bytes give 95
            // characters. Returns null if the package or algorithm lookup fails, or if the
            // package carries no signature.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return null;
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA256");

            byte[] publicKey = digest.digest(cert);

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF undoes sign extension, so byte -1 gives FF and not FFFFFFFF; a
                // byte like 0x0A gives the single digit A, hence the zero padding below.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);

                if (appendString.length() == 1)

                    hexString.append("0");

                hexString.append(appendString);

                hexString.append(":");
            }
            String result = hexString.toString();

            // Cuts the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

        return null;

    }

}
