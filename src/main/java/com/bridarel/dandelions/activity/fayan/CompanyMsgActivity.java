/*
 * Shows a company profile (its text and one picture) and lets the owner edit and save it. On
 * creation the activity reads a user id from the intent and requests the stored profile. That id
 * also decides whether the editable inputs or the read-only text and image views are visible.
 * Saving starts in doSend, which checks the text and then either calls dopostTiezi with no picture
 * path or resizes the picked photo. In the photo case, UpLoad2Server uploads the photo and passes
 * the first returned server path on to dopostTiezi. The lists bitmapList, bodyList and imgUrl_str
 * are shared across that chain, and doSend empties them before each upload.
 */
package com.bridarel.dandelions.activity.fayan;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.util.BitmapUtil;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyMsgActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate{


    /**
     * Changing this toggle sets str_qiuzhuFlag to "1" or "0". Before the first change the flag
     * holds its initial empty string.
     */
    public ToggleButton toggleButton_qiuzhu;
   EditText ed_title ,ed_content;

    TextView textContent,tx_huatiS,tx_luntanS,tx_send,tx_caoGao,tx_huati,tx_hasnum,tx_luntan,tx_title;
    View  v_location_ht ,v_location_lt;
    RelativeLayout re_lt;
    ImageView img_back,im_pic_show;
    private PopupWindow popupWindow= null;
    /**
     * Entries for the forum dropdown opened by showPopWindow1. The XCDropDownListAdapter renders
     * them and shows a toast when the text is cut.
     */
    ArrayList<String> listLuntan=new ArrayList<>();
    /**
     * Entries for the topic dropdown. When this list is empty, onClick shows a toast and does not
     * open the popup.
     */
    ArrayList<String> listHuati=new ArrayList<>();
    /**
     * Maps a chosen topic entry to the text written into tx_luntan. A topic with no entry yields
     * null, which leaves that TextView empty.
     */
    Map<String,String> myMap=new HashMap<>();
    String str_ggltName,str_noChoice="";
    // 最多输入的字数
    int num=400;

    /**
     * Multipart parts built by UpLoad2Server and sent as one request; doSend clears the list so
     * one save never resends parts from an earlier attempt.
     */
    List<MultipartBody.Part> bodyList=new ArrayList<>();
    /**
     * Photo grid limited to one item in initView, so a save uploads at most one picture.
     */
    BGASortableNinePhotoLayout mPhotosSnpl;
    private static final int RC_CHOOSE_PHOTO = 1;
    /**
     * The result of this request replaces the grid's whole data list, so photos removed in the
     * preview drop out.
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Resized bitmaps, index-aligned with mPhotosSnpl.getData(); UpLoad2Server reads
     * bitmapList.get(i) for the i-th path.
     */
    List<Bitmap> bitmapList;
    /**
     * Server paths parsed from the upload response; dopostTiezi receives only the first of them.
     */
    List<String> imgUrl_str;

    String str_qiuzhuFlag="";
    Bitmap bitmap;
    /**
     * 1 after the forum popup is shown, 2 after the topic popup; the adapter's item click reads it
     * to decide which fields to fill.
     */
    int status_flag=0;
    String str_content="",str_title="",str_huati="";


    //存草稿
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Forum and topic ids, copied from a loaded draft by doGetCaogao when the response carries
     * them.
     */
    String str_fId="";
    String str_talkId="";
    /**
     * "1" for the draft button and "2" for the save button, set in onClick just before doSend.
     */
    String str_psType="";
    String str_talkName="";

    /**
     * Separate presenter/view pairs for saving and for loading the profile, so each request gets
     * its own callback object.
     */
    PingLunView pingLunView,pingLunView_getC;
    PingLunPresenter pingLunPresenter,pingLunPresenter_getC;

    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;

    String strUserId="";
    /**
     * Id of a loaded draft, filled by doGetCaogao.
     */
    String str_caoGao_id="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companymsg_activity);
        initView();
    }

    /**
     * Binds views and listeners and picks editable or read-only mode from the intent's id. The
     * profile request is started partway through, from inside this method.
     */
    void initView(){
        tx_send=(TextView)findViewById(R.id.sendMessage);
        // The send button is relabelled "保存", and the draft button is hidden further down, so one
        // save action remains when the button is visible.
        tx_send.setText("保存");
        tx_caoGao=(TextView)findViewById(R.id.sendMessageCaogao);
        tx_caoGao.setText("存草稿");
        im_pic_show=(ImageView)findViewById(R.id.c_pic_show);

        // 获取userId
        strUserId=getIntent().getStringExtra("company_userId");
        // The request is sent with the id exactly as read, before a null id is replaced with an
        // empty string below.
        dogetCompaynMsg();


         toggleButton_qiuzhu=(ToggleButton)findViewById(R.id.toggle_screenLock_qiuzhu);
         toggleButton_qiuzhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(toggleButton_qiuzhu.isChecked()){

                     str_qiuzhuFlag="1";
                 }else {
                     str_qiuzhuFlag="0";
                 }
             }
         });


         // 图片适配
        bitmapList=new ArrayList<>();
        imgUrl_str=new ArrayList<>();
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos_cmsg);
        // With a maximum of one item, choicePhotoWrapper lets the picker choose 1 minus the
        // current count, which is 1 or 0.
        mPhotosSnpl.setMaxItemCount(1);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);

        mPhotosSnpl.isEditable();
        mPhotosSnpl.isPlusEnable();
        mPhotosSnpl.isSortable();


        ed_content=(EditText)findViewById(R.id.fayan_content);

        ed_content_tx=(TextView) findViewById(R.id.fayan_content_tx);
        // No id in the intent means editing one's own profile: the photo grid, the save button and
        // the editable text box are shown, and the loaded picture and text views are hidden.
        if(strUserId==null){
            strUserId="";
            im_pic_show.setVisibility(View.GONE);
            mPhotosSnpl.setVisibility(View.VISIBLE);
            tx_send.setVisibility(View.VISIBLE);
            ed_content_tx.setVisibility(View.GONE);
            ed_content.setVisibility(View.VISIBLE);
        }

        // An id longer than 2 characters means viewing another company's profile read-only, with
        // the loaded picture and text shown instead of the inputs. A non-null id of 1 or 2
        // characters changes no visibility, so the layout's own defaults, the read-only views, apply.
        if(strUserId!=null&&strUserId.length()>2){
            im_pic_show.setVisibility(View.VISIBLE);
            mPhotosSnpl.setVisibility(View.GONE);
            tx_send.setVisibility(View.GONE);
            ed_content_tx.setVisibility(View.VISIBLE);
            ed_content.setVisibility(View.GONE);

        }


         tx_hasnum=(TextView)findViewById(R.id.shengyu_tx);

        v_location_ht =(View)findViewById(R.id.to_location_huati);
        v_location_lt =(View)findViewById(R.id.to_location_luntan);

        re_lt=(RelativeLayout)findViewById(R.id.the_luntan);


        // The filter trims input to num characters before the watcher sees it, so the counter
        // cannot pass num. For example, typing 12 characters shows "12/400".
        ed_content.setFilters(new InputFilter[]{new MaxTextLengthFilter(num)});
        ed_content.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which Android calls before
            // afterTextChanged; afterTextChanged then reads its length.
            private CharSequence temp;
            // 编辑框的光标位置
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    tx_hasnum.setText(temp.length()+"/"+num);

            }
        });

        ed_title=(EditText)findViewById(R.id.fayan_title);

        // The draft button is hidden, so in this screen only the save button can trigger doSend.
        tx_caoGao.setVisibility(View.GONE);
        tx_send.setTextColor(getResources().getColor(R.color.bg_yellow, null));
        tx_caoGao.setTextColor(getResources().getColor(R.color.bg_yellow, null));
        tx_send.setOnClickListener(this);
        tx_caoGao.setOnClickListener(this);


        tx_huati=(TextView)findViewById(R.id.fayan_huati);
        tx_luntan=(TextView)findViewById(R.id.fayan_luntan);

        tx_huatiS=(TextView)findViewById(R.id.bankuan_faxian);
        tx_luntanS=(TextView)findViewById(R.id.bankuan_chaohua);
        textContent=(TextView)findViewById(R.id.textContent);


        tx_huati.setOnClickListener(this);
        tx_luntan.setOnClickListener(this);
        tx_huatiS.setOnClickListener(this);
        tx_luntanS.setOnClickListener(this);

        tx_title=(TextView)findViewById(R.id.title_name);
        img_back=(ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        tx_title.setText("公司简介");


    }


    TextView ed_content_tx;



    /**
     * Routes clicks by view id. Both send ids set str_psType before calling doSend, and the popup
     * ids record which list was opened in status_flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sendMessageCaogao:
                str_psType="1";
                doSend();
                break;
            case R.id.sendMessage:
                // 发布
                str_psType="2";
                doSend();
                break;
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.bankuan_faxian:
                showPopWindow1();
                // status_flag is set after the popup is shown, which still works because the
                // adapter reads it only when an item is tapped.
                status_flag=1;
                break;
            case R.id.bankuan_chaohua:
                //话题
                if(listHuati.size()==0){
                    showCustomToast("暂无相关话题");
                    return;
                }
                showPopWindow2();
                status_flag=2;
                break;
            default:
                break;
        }
    }

    /**
     * View holder kept in each row's tag, so recycled rows skip the findViewById lookups.
     */
    private static class ListItemView{
        TextView tv;
        LinearLayout layout;
    }




    /**
     * Each call builds a new PopupWindow and stores it in popupWindow; an adapter click dismisses
     * whichever popup was stored last.
     */
    private void showPopWindow1() {

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dropdownlist_popupwindow,null, false);
        ListView listView = (ListView) layout.findViewById(R.id.listView_fayan);

        XCDropDownListAdapter adapter = new XCDropDownListAdapter(this, listLuntan);
        listView.setAdapter(adapter);


        popupWindow=new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches dismiss the window.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // 设置点空白处popupwindow也可以消失
        popupWindow.setOutsideTouchable(true);
        // Anchored under the forum marker view and shifted up by 35 pixels.
        popupWindow.showAsDropDown(v_location_lt, 0, -35);

    }



    /**
     * Same construction as showPopWindow1, but it lists topics and anchors under the topic marker
     * view.
     */
    private void showPopWindow2() {

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dropdownlist_popupwindow,null, false);
        ListView listView = (ListView) layout.findViewById(R.id.listView_fayan);

        XCDropDownListAdapter adapter = new XCDropDownListAdapter(this, listHuati);
        listView.setAdapter(adapter);


        popupWindow=new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // 设置点空白处popupwindow也可以消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v_location_ht, 0, -35);

    }

    /**
     * Opens the preview with the grid's current photos, capped at the grid maximum;
     * onActivityResult applies the returned selection under RC_PHOTO_PREVIEW.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The add tile goes through the permission check rather than straight to the picker.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removing the item from the grid is enough, because doSend reads mPhotosSnpl.getData()
        // only when saving.
        mPhotosSnpl.removeItem(position);
    }

    /**
     * No work needed here; the grid keeps its own reordered data, which doSend reads.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Left empty because the annotated choicePhotoWrapper is re-run on a grant with
     * RC_CHOOSE_PHOTO.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A denial leaves the grid unchanged, with no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        // 直接从相机拍摄，同时访问设备上的照片
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "templeHjm");
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 设置拍照时存放图片的文件目录，可选项
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合，可选项
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片，可选项
                    .build(),RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }


// 发表贴子
    void dopostTiezi(String imgUrl){
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean gsBean) {
                super.onSuccess(gsBean);
                if(gsBean!=null&&gsBean.vld!=null){

                    if(gsBean.vld.equals("0")){
                        finish();
                        if(gsBean.msg!=null){
                            showCustomToast(gsBean.msg);
                        }

                    }
                    if(gsBean.vld.equals("1")){
                        if(gsBean.msg!=null){
                            showCustomToast(gsBean.msg);
                        }
                    }
                    if(gsBean.vld.equals("2")){
                        if(gsBean.msg!=null){
                            makeSure(gsBean.msg);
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
        // The view is attached before the request starts, so the presenter has a target for the
        // result.
        pingLunPresenter.onStart(pingLunView);
        pingLunPresenter.addgsjj(imgUrl,str_token,str_content);
        showLoadingDialogNoCancle("");
    }


    // 获取公司简介
    void dogetCompaynMsg(){
        pingLunPresenter_getC = new PingLunPresenter();
        pingLunView_getC = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean gsBean) {
                super.onSuccess(gsBean);
                if(gsBean!=null&&gsBean.vld!=null){

                    if(gsBean.vld.equals("0")){

                        // Each field is checked on its own. For example, a response with text but
                        // a null pic sets the text and leaves the image view untouched.
                        if(gsBean.ltCompanyDsg!=null){

                            if(gsBean.ltCompanyDsg.gscontent!=null) {
                                ed_content_tx.setText(gsBean.ltCompanyDsg.gscontent);
                            }

                            if(gsBean.ltCompanyDsg.pic!=null){
                                // The zhanwei placeholder is shown while loading and also on
                                // error; the RESOURCE strategy puts decoded results in the disk
                                // cache.
                                Glide.with(getApplicationContext())
                                        .load(AppModel.URL+gsBean.ltCompanyDsg.pic)
                                        .placeholder(R.mipmap.zhanwei)
                                        .error(R.mipmap.zhanwei)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(im_pic_show);
                            }
                        }

                    }


                    if(gsBean.vld.equals("1")){
                        if(gsBean.msg!=null){
                            showCustomToast(gsBean.msg);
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
        pingLunPresenter_getC.onStart(pingLunView_getC);
        pingLunPresenter_getC.gsjjlist(str_token,strUserId);
        showLoadingDialogNoCancle("");
    }


    /**
     * Validates and starts a save. Empty text after trimming stops with a toast. With no photo it
     * posts at once. Otherwise each picked path is resized by BitmapUtil, and an IOException on
     * any photo abandons the save before the loading dialog is shown.
     */
    void doSend(){
        str_content=ed_content.getText().toString().trim();
        str_huati=tx_huati.getText().toString().trim();

        if(str_content.equals("")){
            showCustomToast("请填写公司简介");
            return;
        }

        // 这里需要判断是否有图片，有图片上传，没图片不上传
        if(mPhotosSnpl.getData().size()==0){
            dopostTiezi("");
        }else {
            //上传图片
            bitmapList.clear(); bodyList.clear(); imgUrl_str.clear();
            for (int i=0;i<mPhotosSnpl.getData().size();i++){
                try {
                    bitmap= BitmapUtil.revitionImageSize_upload(mPhotosSnpl.getData().get(i));
                    bitmapList.add(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Shown only once every bitmap is ready; UpLoad2Server and its callbacks dismiss it.
            showLoadingDialogNoCancle("");
            UpLoad2Server(mPhotosSnpl,bitmapList);
        }


    }




    /**
     * Fetches a saved draft and copies each non-null field into the inputs and the id fields. The
     * topic gets a "#" prefix. A response whose vld is not "0" shows the server message.
     */
    void doGetCaogao(){
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean gsBean) {
                super.onSuccess(gsBean);
                if(gsBean!=null&&gsBean.vld!=null){

                    if(gsBean.vld.equals("0")){

                        if(gsBean.list!=null){

                            if(gsBean.list.tzTitle!=null){
                                ed_title.setText(gsBean.list.tzTitle);
                            }

                            if(gsBean.list.talktitle!=null){
                                tx_huati.setText("#"+gsBean.list.talktitle);
                            }
                            if(gsBean.list.title!=null){
                                tx_luntan.setText(gsBean.list.title);
                            }

                            if(gsBean.list.content!=null){
                                ed_content.setText(gsBean.list.content);
                            }
                            if(gsBean.list.forumId!=null){
                                str_fId=gsBean.list.forumId;
                            }
                            if(gsBean.list.talkId!=null){
                                str_talkId=gsBean.list.talkId;
                            }
                            if(gsBean.list.id!=null){
                                str_caoGao_id=gsBean.list.id;
                            }
                        }


                    }else if(gsBean.msg!=null){
                        showCustomToast(gsBean.msg);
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
        faxian_zuiRePresenter.postTieziCaogao(str_token);
        showLoadingDialogNoCancle("");
    }



// 调加积分接口

    void add_jifen(){
        shouyePresenter=new ShouyePresenter();
        shouyeView=new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean sBean) {
                super.onSuccess(sBean);
                    if(sBean!=null){

                        if(sBean.vld.equals("0")){
                            finish();
                            if(sBean.msg!=null){
                                showCustomToast(sBean.msg);
                            }

                        }else {
                            if(sBean.msg!=null){
                                showCustomToast(sBean.msg);
                            }
                        }
                    }
                    dismissLoadingDialog();

            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.add_jifen(str_token,"2","1","");
        showLoadingDialogNoCancle("");
    }


// 上传图片给后台
    public void UpLoad2Server(BGASortableNinePhotoLayout snspl,List<Bitmap> bitmapList) {
        for (int i = 0; i < snspl.getData().size(); i++) {

            File file = new File(getCacheDir(), new File(snspl.getData().get(i)).getName());
            // A compressed copy of the picked photo is written to the cache directory before it
            // is wrapped for upload.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                bitmapList.get(i).compress(Bitmap.CompressFormat.JPEG, 50, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                return;
            }

            // The part's form name must be "file" for the server to read the image.
            RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // 创建与上传文件相关的Header，后台通过file来接收图片
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), imgBody);
            bodyList.add(part);
        }


        // doSend empties bodyList first, so only this save's parts go into this request.
        AppModel.getInstance().getmService().upload("Bearer" + str_token, bodyList).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Parses the body as JSON. When vld is "0", each string in "list" is appended to
                // imgUrl_str, and the first one is passed to dopostTiezi. Any exception here, such
                // as a null body, a missing key or a non-string element, ends in the "(1,-21)"
                // toast.
                if (response != null) {
                    try {
                        String str = response.body().string();
                        JSONObject jsonObject = new JSONObject(str);
                        String vld = (String) jsonObject.get("vld");
                        if (str != null) {
                            if (vld.equals("0")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // The cast throws ClassCastException for a non-string
                                        // element, which the catch below turns into the failure
                                        // toast.
                                        String p = (String) jsonArray.get(i);
                                        imgUrl_str.add(p);
                                    }
                                    if(imgUrl_str.size()>0){
                                        dopostTiezi(imgUrl_str.get(0));
                                    }
                                    showLoadingDialogNoCancle("上传中...");
                                }

                            }

                            if (vld.contains("失败")) {
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(CompanyMsgActivity.this, "上传失败(1,-21)", Toast.LENGTH_LONG).show();
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure: no profile request is made, and the "(1,-22)" toast is shown.
                dismissLoadingDialog();
                Toast.makeText(CompanyMsgActivity.this, "上传失败(1,-22)", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Picker results are added to the grid only on RESULT_OK. The preview result is applied for
     * any result code and replaces the whole list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        }
        if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }



    // 下拉列表适配器
    class XCDropDownListAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        ArrayList<String> mData;

        public XCDropDownListAdapter(Context context, ArrayList<String> data) {
            super();
            this.mContext = context;
            this.mData = data;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            final ListItemView listItemView;
            if (view == null) {
                view = inflater.inflate(R.layout.fayan_list_item,null);
                listItemView = new ListItemView();
                listItemView.tv = (TextView)view.findViewById(R.id.faya_item_text);
                listItemView.layout = (LinearLayout)view.findViewById(R.id.layout_container);
                view.setTag(listItemView);
            }else{
                listItemView = (ListItemView) view.getTag();
            }
            listItemView.tv.setText(mData.get(index).toString());
            final String text=mData.get(index).toString();

            listItemView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Topic row (status_flag 2): stores the name, shows "# " plus the text, copies
                    // the mapped value from myMap into tx_luntan and dismisses the popup.
                    if(status_flag==2){
                        // #话题
                        str_talkName=text;
                        tx_huati.setText("# "+text);
                        tx_luntan.setText(myMap.get(text));
                        popupWindow.dismiss();
                        tx_huati.setVisibility(View.VISIBLE);
                    }
                    // Forum row (status_flag 1): shows the text in tx_luntan and reveals the re_lt
                    // row.
                    if(status_flag==1){
                        tx_luntan.setText(text);
                        re_lt.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();

                    }

                }
            });
            return view;
        }
    }




    /**
     * InputFilter that allows num characters in total. A return of null accepts the input as
     * typed, "" rejects it, and a subsequence truncates it.
     */
    public class MaxTextLengthFilter implements InputFilter {

        private int mMaxLength;

        /**
         * @param maxLength 最大输入长度
         */
        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 新输入字符串长度
            int sourceLength = end - start;
            // 已输入字符串长度
            int destLength = dest.length();
            // 被替换的已输入字符串长度
            int destHighlightLength = dend - dstart;

            // 计算剩余长度
            int keep = mMaxLength - (destLength - destHighlightLength);

            // 超过限制的话，不允许输入
            if (keep < sourceLength) {
                // The toast appears whenever input is cut or rejected, including when keep is 0 or
                // less.
                showCustomToast("最多只能输入" + mMaxLength + "个字");
            }

            if (keep <= 0) {
                return "";
            } else if (keep >= sourceLength) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep); // 截断超过剩余长度的字符串
            }
        }
    }


    /**
     * Dialog for a save that returns vld "2". The positive button opens ShenListActivity and
     * dismisses the dialog; the negative button only dismisses it.
     */
    public void makeSure(String msg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(msg);
        // 跳转到申述页面
        builder.setPositiveButton("去申述",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CompanyMsgActivity.this,ShenListActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("关闭",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


}
