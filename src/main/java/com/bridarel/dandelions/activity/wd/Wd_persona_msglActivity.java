/*
 * Edits the current user's profile: nickname, avatar, gender, birthday, company, occupation and
 * industry. initView starts three requests (industry list, occupation list, profile details),
 * shows values cached in the my_msi preferences, and builds pickers whose choices are written
 * straight into the form's text views. Choosing an avatar goes through a camera or gallery
 * activity result; the image is re-encoded and uploaded at once, and the server path is kept in
 * str_the_path. Save reads the views back, turns displayed names into ids through a shared
 * name-to-id map and sends everything with that path; on success the new token and nickname are
 * stored and the screen closes. OnResume_zhixing_orNot_flag decides whether coming back to the
 * screen reloads the profile.
 */
package com.bridarel.dandelions.activity.wd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.fayan.CompanyMsgActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.util.BitmapUtil;
import com.bridarel.dandelions.util.CommonUtil;
import com.bridarel.dandelions.util.PhotoTaker;
import com.bridarel.dandelions.util.RecyclerDialog;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;
import com.bridarel.dandelions.view.ZuozheView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row clicks are routed through onClick, which switches on the view id; the back arrow has its own
 * listener.
 */
public class Wd_persona_msglActivity extends BaseActivity implements View.OnClickListener {

    /**
     * re_name is bound to the change_touxiang row and re_touxiang to re_changeNames; onClick
     * matches ids, not these field names.
     */
    RelativeLayout re_name, re_touxiang, re_sex, re_date, re_jianjie, re_hangye, re_zhiwei;
    ImageView image_back;
    TextView tx_save, tx_title, tx_sex, tx_birthday, tx_cmsg, tx_hy, tx_zw;
    ImageView imageView_touxiang;

    SharedPreferences informations;
    SharedPreferences.Editor editor;
    /**
     * Only str_sex_tx gets the empty-string initializer here; str_touxiang and str_name stay null
     * until initView reads them from preferences.
     */
    String str_touxiang, str_name, str_sex_tx = "";
    String str_sex = "";
    String str_birth;
    EditText ed_name, ed_company;
    /**
     * Set to the current time in milliseconds on each gallery pick and used as the upload file
     * name, so a value of 123456 is sent as 123456.png.
     */
    String str_theSing = "";
    /**
     * Server path from the last successful avatar upload. Save sends it whenever mFullName is
     * non-empty, so it is still empty if no upload has succeeded yet.
     */
    String str_the_path = "";
    /**
     * Photo path passed in by the starting intent, shown before the profile response arrives.
     */
    String str_the_photo = "";
    String str_url = "";
    /**
     * Trimmed nickname captured when save is tapped; the edit callback writes it to the_nickName
     * only after the server returns a token.
     */
    String str_nnnmae = "";


    /**
     * Gender options for the sex picker; index 0 is 男 and 1 is 女, matching the options1 index the
     * picker reports.
     */
    private List<String> situation = new ArrayList<>();
    /**
     * Filled in response order, so a picker index points at the same index in its list.
     */
    private List<String> zhiweiList = new ArrayList<>();
    private List<String> hangyeList = new ArrayList<>();

    /**
     * Name-to-id lookup shared by occupations and industries. Save turns the displayed text back
     * into an id here, so text not in either list gives null, and a name present in both lists
     * keeps whichever id was put last.
     */
    Map<String, String> map = new HashMap<>();


    /**
     * Review state of the company information: 0, 1 or 2 from the profile's shtype, otherwise the
     * starting 4. Only 0 blocks opening the company page.
     */
    int msg_flag = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_personal_msg);
        initView();
    }

    /**
     * 日期
     */
    TimePickerView timePickerView;
    /**
     * The occupation and industry pickers get their items only when the list responses arrive;
     * until then their lists are empty.
     */
    private OptionsPickerView mRelationOp, mRelationOp_zhiwei, mRelationOp_hangye;
    String time_result;


    InputMethodManager imm1;

    Faxian_zuiRePresenter faxian_zuiRePresenter;

    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;

    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheView zuozheView;

    ZuireView zuireView;

    PingLunPresenter pingLunPresenter_jinyan;
    PingLunView pingLunView_jinyan;

    /**
     * The callbacks of the requests started at the top and at the profile request use the pickers
     * and imageView_touxiang, which are assigned further down, so they rely on responses being
     * delivered after this method returns.
     */
    void initView() {
        doGetHangye();
        getZhiye();

        tx_cmsg = findViewById(R.id.wd_company_msg);
        // Placeholder text, replaced by the review status when the profile carries a known shtype.
        tx_cmsg.setText("请维护公司信息");


        re_jianjie = (RelativeLayout) findViewById(R.id.re_jianjie);
        re_jianjie.setOnClickListener(this);
        tx_zw = (TextView) findViewById(R.id.wd_zw);
        tx_hy = (TextView) findViewById(R.id.wd_hy);
        re_zhiwei = (RelativeLayout) findViewById(R.id.re_zhiwei);
        re_hangye = (RelativeLayout) findViewById(R.id.re_hangye);
        re_zhiwei.setOnClickListener(this);
        re_hangye.setOnClickListener(this);


        ed_name = findViewById(R.id.ed_nickname);
        ed_company = findViewById(R.id.wd_company);
        tx_sex = findViewById(R.id.personal_sex);
        tx_birthday = findViewById(R.id.chusheng_date);

        zuozheDetailPresenter = new ZuozheDetailPresenter();
        zuozheView = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean bean) {
                super.onSuccess(bean);
                // vld equal to "0" counts as success; any other value shows the server msg. The
                // loading dialog is dismissed only inside this non-null check.
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {


                        // Each field is copied only when non-null, so a missing field keeps what
                        // initView set, such as the cached nickname.
                        if (bean.list.nickname != null) {
                            ed_name.setText(bean.list.nickname);
                        }
                        if (bean.list.occupationname != null) {
                            tx_zw.setText(bean.list.occupationname);
                        }

                        if (bean.list.hangyName != null) {
                            tx_hy.setText(bean.list.hangyName);
                        }

                        // The stored photo is a path relative to AppModel.URL and is shown
                        // circle-cropped, with a placeholder while loading or on error.
                        if (bean.list.photo != null) {
                            Glide.with(getApplicationContext())
                                    .load(AppModel.URL + bean.list.photo)
                                    .placeholder(R.mipmap.zhanwei)
                                    .error(R.mipmap.zhanwei)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .apply(new RequestOptions().transforms(new CircleCrop()))
                                    .thumbnail(loadTransform(getApplicationContext(), R.mipmap.icon_img1))
                                    .into(imageView_touxiang);
                        }

                        if (bean.list.company != null) {
                            ed_company.setText(bean.list.company);
                        }
                        if (bean.list.birthday != null) {
                            tx_birthday.setText(bean.list.birthday);
                        }

                        // msg_flag follows the status text: "0" gives 0, "1" gives 1, "2" gives 2.
                        // Any other value leaves both the text and msg_flag unchanged.
                        if (bean.list.shtype != null) {
                            switch (bean.list.shtype) {
                                case "0":
                                    tx_cmsg.setText("审核中");
                                    msg_flag = 0;
                                    break;
                                case "1":
                                    tx_cmsg.setText("已通过");
                                    msg_flag = 1;
                                    break;
                                case "2":
                                    tx_cmsg.setText("未通过");
                                    msg_flag = 2;
                                    break;
                            }
                        }

                        // Here gender "0" is shown as 男 and "1" as 女, the same codes onClick sends
                        // when saving.
                        if (bean.list.gender != null) {
                            if (bean.list.gender.equals("0")) {
                                tx_sex.setText("男");
                            }
                            if (bean.list.gender.equals("1")) {
                                tx_sex.setText("女");
                            }
                        }

                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    }
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        zuozheDetailPresenter.onStart(zuozheView);
        // Requests the details with the current str_userId and str_token; zuozheView above fills
        // the form from the result.
        zuozheDetailPresenter.getZuozhe(str_userId, str_token);
        showLoadingDialogNoCancle("");


        imageView_touxiang = findViewById(R.id.image_touxiang);
        str_the_photo = getIntent().getStringExtra("str_the_photo");
        // Paths of five characters or fewer are skipped, leaving the layout's own image.
        if (str_the_photo.length() > 5) {
            Glide.with(getApplicationContext())
                    .load(AppModel.URL + str_the_photo)
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(new RequestOptions().transforms(new CircleCrop()))
                    .thumbnail(loadTransform(getApplicationContext(), R.mipmap.icon_img1))
                    .into(imageView_touxiang);
        }

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Handles the result of editUserMsg sent by the save button.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    if (bean.vld != null) {
                        if (bean.vld.equals("0")) {
                            if (bean.list != null) {
                                // Only a response carrying tokenKey counts as saved: the token is
                                // replaced, the nickname captured at save time is committed and
                                // the screen closes. A success without tokenKey keeps the screen
                                // open and shows nothing.
                                if (bean.list.tokenKey != null) {
                                    str_token = bean.list.tokenKey;
                                    // editor is assigned a few lines below; the callback runs
                                    // later, so it is set by then.
                                    editor.putString("the_nickName", str_nnnmae);
                                    editor.commit();
                                    showCustomToast(bean.msg);
                                    finish();
                                }
                            }


                        } else {
                            if (bean.msg != null) {
                                showCustomToast(bean.msg);
                            }
                        }

                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);


        informations = getApplication().getSharedPreferences("my_msi", MODE_PRIVATE);
        editor = informations.edit();

        // Cached values shown until the profile response replaces them; missing keys read as empty
        // strings.
        str_touxiang = informations.getString("the_user_photo", "");
        str_name = informations.getString("the_nickName", "");
        str_sex = informations.getString("usersex", "");
        str_birth = informations.getString("userBirthday", "");


        // The cached usersex maps "1" to 男 and "0" to 女; any other non-empty value leaves
        // str_sex_tx empty.
        if (!str_sex.equals("")) {
            switch (str_sex) {
                case "1":
                    str_sex_tx = "男";
                    break;
                case "0":
                    str_sex_tx = "女";
                    break;
            }
        }

        imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The chosen text is written straight into tx_sex, and save reads tx_sex back rather than
        // keeping the picker index.
        mRelationOp = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tx_sex.setText(situation.get(options1));
            }
        }).setCancelColor(this.getResources().getColor(R.color.text_level_two_sec, null)).setSubmitColor(this.getResources().getColor(R.color.colorPrimary, null))
                .setTitleText("请选择您的性别")
                .setTitleSize(14)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.bg_yellow, null))
                .setTitleColor(getResources().getColor(R.color.bg_yellow, null))
                .build();
        // Items are added after build, and setPicker hands this list to the picker.
        situation.add("男");
        situation.add("女");
        mRelationOp.setPicker(situation);


        // No setPicker call here; getZhiye's response supplies the list.
        mRelationOp_zhiwei = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tx_zw.setText(zhiweiList.get(options1));
            }
        }).setCancelColor(this.getResources().getColor(R.color.text_level_two_sec, null)).setSubmitColor(this.getResources().getColor(R.color.colorPrimary, null))
                .setTitleText("请选择您的职位")
                .setTitleSize(14)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.bg_yellow, null))
                .setTitleColor(getResources().getColor(R.color.bg_yellow, null))
                .build();

        // Filled with items when doGetHangye's response calls setPicker.
        mRelationOp_hangye = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tx_hy.setText(hangyeList.get(options1));
            }
        }).setCancelColor(this.getResources().getColor(R.color.text_level_two_sec, null)).setSubmitColor(this.getResources().getColor(R.color.colorPrimary, null))
                .setTitleText("请选择您的行业")
                .setTitleSize(14)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.bg_yellow, null))
                .setTitleColor(getResources().getColor(R.color.bg_yellow, null))
                .build();


        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(2013, 1, 1);

        // The range runs from 1900-01-01 (Calendar months start at 0, so 0 is January) to now, so
        // no future birthday can be chosen, and the wheel opens on today.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.setTimeInMillis(System.currentTimeMillis());
        startDate.set(1900, 0, 1);
        endDate.setTimeInMillis(System.currentTimeMillis());

        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Gives a four-digit year with month and day padded to two digits, the text save
                // later reads from tx_birthday.
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                time_result = format1.format(date);

                tx_birthday.setText(time_result);
            }


        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(endDate)
                .setCancelColor(this.getResources().getColor(R.color.text_level_two_sec, null))//取消按钮文字颜色
                .setSubmitColor(this.getResources().getColor(R.color.bg_yellow, null))//确定按钮文字颜色
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTitleText("请选择您的生日")
                .setTitleSize(14)
                .setSubCalSize(14)
                .setTitleColor(getResources().getColor(R.color.bg_yellow, null))
                .build();


        // The title bar's sendMessage view serves as the save button here.
        tx_save = findViewById(R.id.sendMessage);
        tx_save.setOnClickListener(this);
        tx_save.setVisibility(View.VISIBLE);
        tx_save.setText("保存");

        // Order matters: doCarmera treats position 0 as the camera and any other position as the
        // gallery.
        mTypeStrs = new ArrayList<>();
        mTypeStrs.add("拍照");
        mTypeStrs.add("从相册中选择");

        tx_title = findViewById(R.id.title_name);
        tx_title.setText("个人信息");
        image_back = findViewById(R.id.img_btn_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        re_name = findViewById(R.id.change_touxiang);
        re_touxiang = findViewById(R.id.re_changeNames);
        re_sex = findViewById(R.id.re_sex);
        re_date = findViewById(R.id.re_date);
        re_name.setOnClickListener(this);
        re_touxiang.setOnClickListener(this);
        re_sex.setOnClickListener(this);
        re_date.setOnClickListener(this);


        // Cached values are shown first; if the detail response arrives later, its non-null fields
        // overwrite these.
        tx_sex.setText(str_sex_tx);
        ed_name.setText(str_name);
        tx_birthday.setText(str_birth);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_touxiang:
                // Setting 100 stops onResume from reloading the profile when the camera or gallery
                // returns, which would overwrite unsaved edits in the form.
                OnResume_zhixing_orNot_flag = 100;
                doCarmera();
                break;

            case R.id.re_sex:
                // Hides the soft keyboard, which the name or company field may have opened, before
                // showing a picker.
                imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mRelationOp.show();
                break;

            case R.id.re_zhiwei:
                imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mRelationOp_zhiwei.show();
                break;

            case R.id.re_hangye:
                imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mRelationOp_hangye.show();
                break;

            case R.id.re_date:
                imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                timePickerView.show();
                break;
            case R.id.sendMessage:
                String str_zhiwei, str_hangye;
                str_nnnmae = ed_name.getText().toString().trim();
                String str_company = ed_company.getText().toString().trim();
                // Nickname and company are required; the check runs on trimmed text, so spaces
                // alone count as empty.
                if (str_nnnmae.equals("")) {
                    showCustomToast("请输入您的昵称");
                    return;
                }
                if (str_company.equals("")) {
                    showCustomToast("请输入您的公司");
                    return;
                }
                str_sex = tx_sex.getText().toString().trim();
                str_birth = tx_birthday.getText().toString().trim();

                String str_sex_test = "";

                // Display text back to code: 男 to "0", 女 to "1"; an empty or unknown value is sent
                // as "".
                switch (str_sex) {
                    case "男":
                        str_sex_test = "0";
                        break;
                    case "女":
                        str_sex_test = "1";
                        break;
                }

                str_zhiwei = tx_zw.getText().toString().trim();
                str_hangye = tx_hy.getText().toString().trim();

                // A non-empty mFullName means an image was picked, so str_the_path is sent, even
                // if its upload has not finished. A null mFullName sends an empty path. An empty
                // mFullName matches neither branch and sends nothing.
                if (mFullName != null && mFullName.length() > 0) {
                    faxian_zuiRePresenter.editUserMsg(str_token, "", "", str_birth,
                            str_sex_test, str_the_path, str_nnnmae, str_company, map.get(str_zhiwei), map.get(str_hangye));
                    showLoadingDialogNoCancle("");
                }
                if (mFullName == null) {
                    faxian_zuiRePresenter.editUserMsg(str_token, "", "", str_birth,
                            str_sex_test, "", str_nnnmae, str_company, map.get(str_zhiwei), map.get(str_hangye));
                    showLoadingDialogNoCancle("");
                }
                break;
            case R.id.re_jianjie:
                // While the company information is under review (msg_flag 0), the company page
                // does not open.
                if (msg_flag == 0) {
                    showCustomToast("资料审核中");
                    break;
                }
                // Setting 0 makes onResume reload the profile on return, so a changed review
                // status shows up.
                OnResume_zhixing_orNot_flag = 0;
                startActivity(new Intent(this, CompanyMsgActivity.class));
                break;

        }

    }


    private static final int CAMERA_CODE = 100;//相机拍照请求码
    private static final int GALLARY_CODE = 200;//相册选图请求码

    /**
     * Resized bitmap from the last camera or gallery result, the one written to disk and uploaded.
     */
    Bitmap newBitmap1;

    private ArrayList<String> mTypeStrs;
    /**
     * Local file path of the chosen avatar, set by the camera or gallery path; onClick uses it to
     * decide whether to send str_the_path.
     */
    private String mFullName;

    public void doCarmera() {
        // Both choices are guarded by checkCameraPermission, which also covers the gallery path.
        new RecyclerDialog().show(this, mTypeStrs, new RecyclerDialog.DialogListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    if (checkCameraPermission()) {
                        // Photos go into an avatar folder in the app's cache directory, created if
                        // missing.
                        File mFile = new File(getApplication().getCacheDir() + File.separator + "avatar");
                        if (!mFile.isDirectory()) {
                            mFile.mkdirs();
                        }
                        // The name is "100" followed by the current milliseconds, so a clock value
                        // of 123456 gives "100123456".
                        String fileName = System.currentTimeMillis() + "";
                        fileName = "100" + fileName;
                        mFullName = openCamera(CAMERA_CODE, mFile, fileName);
                    }
                } else {
                    if (checkCameraPermission()) {
                        choosePhoto();
                    }
                }
            }
        });
    }


    private void choosePhoto() {
        // The result comes back to onActivityResult under GALLARY_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, GALLARY_CODE);
    }

    private boolean checkCameraPermission() {
        // Camera plus both storage permissions are required together; having only some of them
        // counts as missing.
        String[] permission = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(getApplicationContext(), permission)) {
            return true;
        } else {
            // Asks with request code 100 and returns false, so this tap opens nothing and the user
            // must choose again after granting.
            EasyPermissions.requestPermissions(this, getString(R.string.app_name),
                    100, permission);
            return false;
        }
    }

    private String openCamera(int requestCode, File mFile, String fileName) {
        mFile.mkdirs();
        // Returns the target path before the photo exists; onActivityResult reads that file when
        // CAMERA_CODE comes back with RESULT_OK.
        String  filePath = mFile + File.separator + fileName;
        PhotoTaker photoTaker = new PhotoTaker(mFile, fileName, "com.bridarel.dandelions.reportFileProvider");
        photoTaker.take(this, requestCode);
        return filePath;
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than the gallery and camera codes are only passed to super.
        if (requestCode == GALLARY_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        String uriPath = uri.getPath();
                        // Full-size bitmap, used only for the size log below.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        //这里开始的第二部分，获取图片的路径：
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Looks up the DATA column for the picked uri to get a file path, then
                        // reads the first row.
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        startManagingCursor(cursor);
                        //获得图片路径所在列的索引值
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        //将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        //最后根据索引值获取图片路径
                        String path = cursor.getString(column_index);
                        // Setting mFullName makes the next save send str_the_path.
                        mFullName = path;
                        newBitmap1 = BitmapUtil.revitionImageSize(path);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value has no effect; the bytes are used
                        // only for display.
                        newBitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] photo = baos.toByteArray();

                        Glide.with(this.getApplicationContext()).load(photo)
                                .apply(new RequestOptions().error(R.mipmap.icon_img1)
                                        .placeholder(R.mipmap.icon_img1))
                                .apply(new RequestOptions().transforms(new CenterCrop()))
                                .thumbnail(loadTransform(this, R.mipmap.icon_img1))
                                .into(imageView_touxiang);


                        RequestOptions options = RequestOptions.circleCropTransform()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        // A second into() on the same view replaces the first request, so the
                        // circle-cropped, uncached image is the one shown.
                        Glide.with(this).load(photo).apply(options).into(imageView_touxiang);


                        str_theSing = "" + System.currentTimeMillis();
                        //上传到服务器
                        UpLoad2Server(new File(getCacheDir(), new File(path).getName()).getPath(), newBitmap1);


                        // Sizes are logged in thousands of bytes, using getByteCount divided by
                        // 1000.
                        Log.e("testbmpfs_daxiao1-----", "" + (newBitmap1.getByteCount() / 1000));
                        Log.e("testbmpfs_daxiao2-----", "" + (bm.getByteCount() / 1000));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no uri, a bitmap from the "data" extra goes into newBitmap1; a failure
                    // reading it is ignored.
                    Bundle extra = data.getExtras();
                    if (extra != null) {
                        try {
                            newBitmap1 = extra.getParcelable("data");
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } else if (requestCode == CAMERA_CODE) {
            if (resultCode == RESULT_OK) {
                //压缩拍摄的图片后上传

                try {
                    // The upload rewrites the captured file with the resized bitmap; any exception
                    // is swallowed, and the image below is still shown.
                    newBitmap1 = BitmapUtil.revitionImageSize(mFullName);
                    UpLoad2Server(mFullName, newBitmap1);
                } catch (Exception e) {

                }


                // With caches skipped, the image is decoded from the file as it is now.
                RequestOptions options = RequestOptions.circleCropTransform()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
                Glide.with(this).load(mFullName).apply(options).into(imageView_touxiang);


            }
        }
    }


    /**
     * Rewrites bitPath with the bitmap as quality-100 JPEG before uploading, so the file on disk
     * is replaced by the resized image. For a gallery pick this is a copy in the cache directory
     * under the picked file's name. The upload is sent under the name str_theSing + ".png"
     * whatever the content is.
     */
    public void UpLoad2Server(String bitPath, Bitmap bm) {
        File file = new File(bitPath);
        // try-with-resources closes the stream; on a write failure the method returns without
        // uploading.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        RequestBody rBody = RequestBody.create(MediaType.parse("Content-Type:multipart/form-data"), file);
        // The server receives the file under the form field "file".
        MultipartBody.Part formData = MultipartBody.Part.createFormData("file", str_theSing+".png", rBody);
        AppModel.getInstance().getmService().upload(formData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        // Reads the whole body as text; a null body, bad JSON or a missing msg all
                        // end in the catch with the (1,-2) toast.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String msg = (String) jsonObject.get("msg");
                        if (json != null) {
                            // Success is recognised by msg containing 成功; only then is the
                            // returned path kept for save.
                            if (msg.contains("成功")) {
                                str_the_path = (String) jsonObject.get("path");
                                showCustomToast(msg);
                            } else {
                                CommonUtil.showToast(Wd_persona_msglActivity.this, "上传失败(1,-1)");
                                showCustomToast(msg);
                            }
                        }

                    } catch (Exception e) {
                        CommonUtil.showToast(Wd_persona_msglActivity.this, "上传失败(1,-2)");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failures show the (1,-3) toast, and str_the_path keeps its old
                // value.
                CommonUtil.showToast(Wd_persona_msglActivity.this, "上传失败(1,-3)");
            }
        });
    }

    /**
     * Reload switch for onResume: 0 reloads the profile, 100 skips it. It starts at 100, so the
     * first onResume does not repeat the request initView sent.
     */
    int OnResume_zhixing_orNot_flag = 100;

    /**
     * 获取页面数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the presenter exists and the flag is 0; the flag stays 0 until the
        // avatar row sets 100 again.
        if (zuozheDetailPresenter != null && OnResume_zhixing_orNot_flag == 0) {
            zuozheDetailPresenter.getZuozhe(str_userId, str_token);
            showLoadingDialogNoCancle("");
        }
    }

    /**
     * Loads the industry list once from initView; each call would append to hangyeList and map
     * again.
     */
    void doGetHangye() {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {

                        if (bean.list != null) {
                            // Each industry's name goes to the picker list and name-to-id into the
                            // shared map, so save can send the id for the shown name.
                            for (int i = 0; i < bean.list.size(); i++) {
                                hangyeList.add(bean.list.get(i).name);
                                map.put(bean.list.get(i).name, bean.list.get(i).id);
                            }

                            // Items are set only after the list is full, so the picker shows the
                            // whole response.
                            mRelationOp_hangye.setPicker(hangyeList);
                        }

                    } else {
                        if (bean.msg != null) {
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
                // Unlike the other handlers, a failure here also shows a toast.
                showCustomToast("-error,1002");
            }
        };

        shouyePresenter.onStart(shouyeView);
        shouyePresenter.getHangye("");
        showLoadingDialogNoCancle("");

    }


    /**
     * Loads the occupation list once from initView and fills zhiweiList and the shared map the
     * same way the industry loader does.
     */
    void getZhiye() {
        pingLunPresenter_jinyan = new PingLunPresenter();
        pingLunView_jinyan = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {
                        // The occupation name is both the picker text and the map key, so save can
                        // turn tx_zw's text back into this id.
                        for (int i = 0; i < bean.list.size(); i++) {
                            zhiweiList.add(bean.list.get(i).zyname);
                            map.put(bean.list.get(i).zyname, bean.list.get(i).id);
                        }

                        // Hands the filled list to the occupation picker, which was empty until
                        // now.
                        mRelationOp_zhiwei.setPicker(zhiweiList);
                    } else {
                        if (bean.msg != null) {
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
            }
        };

        pingLunPresenter_jinyan.onStart(pingLunView_jinyan);
        pingLunPresenter_jinyan.findzy();
        showLoadingDialogNoCancle("");
    }


}
