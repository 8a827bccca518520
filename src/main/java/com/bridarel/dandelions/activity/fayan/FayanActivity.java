/*
 * Composes and submits a post or a draft: a title, up to 400 characters of body text, a forum and
 * topic picked from drop-downs, a help-request toggle and up to 18 photos. On create it loads the
 * forum and topic names into listLuntan, listHuati and the shared lookup myMap, then requests any
 * saved draft and fills the fields from it. Both buttons go through doSend, which differ only by
 * str_psType ("2" or "1"). With no photos doSend posts at once; otherwise it resizes each photo,
 * uploads them all in UpLoad2Server and posts with the returned URLs. A successful post with
 * str_psType "2" then calls add_jifen.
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
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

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

public class FayanActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks,
        BGASortableNinePhotoLayout.Delegate{

    EditText ed_title;
    EditText ed_content;

    TextView tx_send;

    TextView tx_caoGao;

    /**
     * tx_huatiS opens the forum list and tx_luntanS opens the topic list, the reverse of what the
     * names suggest; tx_huati and tx_luntan show the chosen topic and forum.
     */
    TextView tx_huatiS;
    TextView tx_luntanS;
    TextView tx_huati;
    TextView tx_luntan;

    TextView tx_title;
    TextView textContent;
    ImageView img_back;
    TextView tx_hasnum;

    /**
     * Anchor views that the two drop-down popups are shown below.
     */
    View v_location_ht;
    View v_location_lt;

    /**
     * Hidden until a forum is picked from the forum drop-down.
     */
    RelativeLayout re_lt;

    BGASortableNinePhotoLayout mPhotosSnpl;

    public ToggleButton toggleButton_qiuzhu;

    /**
     * The popup currently open; each drop-down replaces it, and a tap on a list item dismisses it.
     */
    private PopupWindow popupWindow = null;

    /**
     * Forum names in display order: the gglt forum first, then ltlist entries, skipping one whose
     * name equals the gglt forum's.
     */
    ArrayList<String> listLuntan = new ArrayList<>();

    ArrayList<String> listHuati = new ArrayList<>();

    /**
     * Holds three kinds of keys: forum name to forum id, topic name to its forum's name, and topic
     * name plus "1" to topic id. For example, topic "X" in forum "F" with ids t7 and f3 adds X->F,
     * X1->t7 and F->f3.
     */
    Map<String,String> myMap = new HashMap<>();

    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;

    /**
     * Filled by doSend with one resized bitmap per photo, in grid order; UpLoad2Server reads it by
     * index.
     */
    List<Bitmap> bitmapList;
    /**
     * URLs returned by the upload; doSend empties it for a post with no photos.
     */
    List<String> imgUrl_str;

    Bitmap bitmap;

    /**
     * The gglt forum's name, used to leave it out of the ltlist entries; stays null if gglt never
     * loaded.
     */
    String str_ggltName;
    /**
     * The gglt forum's id, sent as the forum when the forum field's text is not a key in myMap.
     */
    String str_noChoice = "";

    /**
     * RC_CHOOSE_PHOTO and PRC_PHOTO_PICKER share the value 1 but go through separate channels,
     * activity results and permission results.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int PRC_PHOTO_PICKER = 1;
    /**
     * Denominator shown in the length counter; it matches the 400 passed to MaxTextLengthFilter.
     */
    int num = 400;
    /**
     * Reused for each upload and cleared at its start.
     */
    List<MultipartBody.Part> bodyList = new ArrayList<>();

    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;

    /**
     * Stays "" until the toggle first changes, so a post made without touching it sends "".
     */
    String str_qiuzhuFlag = "";

    /**
     * 0 at first, 1 after the forum drop-down opens, 2 after the topic drop-down opens; a list
     * item click reads it to know which field to fill.
     */
    int status_flag = 0;

    /**
     * Values sent by dopostTiezi; doSend rereads the text fields and recomputes str_fId and
     * str_talkId before every post.
     */
    String str_content="";
    String str_title = "";
    String str_huati = "";
    String str_fId = "";
    String str_talkId = "";
    String str_psType = "";
    String str_talkName = "";
    /**
     * Set only when a draft loads; while empty, posts send an empty draft id.
     */
    String str_caoGao_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fayan_activity);
        initView();
    }

    void initView(){
        toggleButton_qiuzhu = (ToggleButton)findViewById(R.id.toggle_screenLock_qiuzhu);

        toggleButton_qiuzhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's own state is read here; it matches isChecked, so "1" means on.
                if (toggleButton_qiuzhu.isChecked()){
                    str_qiuzhuFlag = "1";
                }else {
                    str_qiuzhuFlag = "0";
                }
            }
        });

        bitmapList = new ArrayList<>();
        imgUrl_str = new ArrayList<>();
        mPhotosSnpl = (BGASortableNinePhotoLayout)findViewById(R.id.snpl_moment_add_photos_yinhuanshangbao);
        // This cap also limits the picker, which offers only the slots still free.
        mPhotosSnpl.setMaxItemCount(18);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.isEditable();
        mPhotosSnpl.isPlusEnable();
        mPhotosSnpl.isSortable();

        tx_hasnum = (TextView)findViewById(R.id.shengyu_tx);

        v_location_ht = (View) findViewById(R.id.to_location_huati);
        v_location_lt = (View)findViewById(R.id.to_location_luntan);
        re_lt = (RelativeLayout)findViewById(R.id.the_luntan);

        ed_content = (EditText)findViewById(R.id.fayan_content);//正文

        // Trims typed or pasted text so the body never passes 400 characters.
        ed_content.setFilters(new InputFilter[]{new MaxTextLengthFilter(400)});

        ed_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so temp holds the current text when
                // the counter is drawn; 12 characters show "12/400".
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                tx_hasnum.setText(temp.length() + "/" + num);
            }
        });

        ed_title = (EditText)findViewById(R.id.fayan_title);//标题

        tx_send = (TextView)findViewById(R.id.sendMessage);//发表
        tx_caoGao = (TextView)findViewById(R.id.sendMessageCaogao);
        tx_caoGao.setText("存草稿");
        tx_send.setVisibility(View.VISIBLE);
        tx_caoGao.setVisibility(View.VISIBLE);

        tx_send.setTextColor(getResources().getColor(R.color.bg_yellow,null));
        tx_caoGao.setTextColor(getResources().getColor(R.color.bg_yellow,null));

        tx_send.setOnClickListener(this);
        tx_caoGao.setOnClickListener(this);

        tx_huati = (TextView)findViewById(R.id.fayan_huati);//话题
        tx_luntan = (TextView)findViewById(R.id.fayan_luntan);//论坛

        tx_huatiS = (TextView)findViewById(R.id.bankuan_faxian);//发现版块
        tx_luntanS = (TextView)findViewById(R.id.bankuan_chaohua);//超话版块

        textContent = (TextView)findViewById(R.id.textContent);

        tx_huati.setOnClickListener(this);
        tx_luntan.setOnClickListener(this);

        tx_huatiS.setOnClickListener(this);
        tx_luntanS.setOnClickListener(this);

        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);//返回
        img_back.setOnClickListener(this);

        tx_title.setText("发言");

        // First request: the forum and topic lists that fill the drop-downs and myMap.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                // vld "0" means the lists came back; any other vld only shows msg when there is
                // one.
                if (bean!=null&&bean.vld!=null){
                    if (bean.vld.equals("0")){
                        // The gglt forum goes first in the list and is also remembered as the
                        // fallback forum id.
                        if (bean.gglt!=null){
                            if (bean.gglt.forumname!=null){
                                listLuntan.add(bean.gglt.forumname);
                                str_ggltName = bean.gglt.forumname;
                                myMap.put(bean.gglt.forumname,bean.gglt.forumid);
                                str_noChoice = bean.gglt.forumid;
                            }
                        }

                        if (bean.ltlist!=null) {
                            for (int i=0;i<bean.ltlist.size();i++){
                                // If gglt was missing, str_ggltName is null, the equals test is
                                // false and every ltlist name is added. Its map entry is written
                                // in either case.
                                if (!bean.ltlist.get(i).forumname.equals(str_ggltName)){
                                    listLuntan.add(bean.ltlist.get(i).forumname);
                                }

                                myMap.put(bean.ltlist.get(i).forumname,bean.ltlist.get(i).forumid);
                            }
                        }

                        if (bean.chlist!=null){
                            for (int i=0;i<bean.chlist.size();i++){
                                // Each topic writes three map entries, so doSend can find both its
                                // forum and its own id from the topic name alone.
                                listHuati.add(bean.chlist.get(i).talkname);
                                myMap.put(bean.chlist.get(i).talkname,bean.chlist.get(i).forumname);
                                myMap.put(bean.chlist.get(i).talkname + "1",bean.chlist.get(i).talkid);
                                myMap.put(bean.chlist.get(i).forumname,bean.chlist.get(i).forumid);
                            }

                            // Yellow marks the topic button as usable, grey as empty; this runs
                            // only when chlist was present.
                            if (listHuati.size()==0){
                                tx_luntanS.setTextColor(getResources().getColor(R.color.white,null));
                                tx_luntanS.setBackground(getResources().getDrawable(R.drawable.biankuang_gray_qian,null));

                            }else{
                                tx_luntanS.setTextColor(getResources().getColor(R.color.bg_yellow,null));
                                tx_luntanS.setBackground(getResources().getDrawable(R.drawable.biankuang_yellow_bg,null));
                            }

                        }
                    } else {
                        if (bean.msg!=null){
                            showCustomToast(bean.msg);
                        }
                    }

                }
                // Runs on every success path, including a null bean.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };

        // onStart attaches the view before the request so the callback has somewhere to go.
        pingLunPresenter.onStart(pingLunView);
        pingLunPresenter.getLuntan_Huati_List(str_token);
        showLoadingDialogNoCancle("");

        // The draft request starts right away, alongside the list request.
        doGetCaogao();

    }

    //发表
    void doSend(){
        str_content = ed_content.getText().toString().trim();
        str_title = ed_title.getText().toString().trim();
        str_huati = tx_huati.getText().toString().trim();

        // Title is checked before body, so an empty title is the only message shown when both are
        // empty.
        if (str_title.equals("")){
            showCustomToast("请填写标题");
            return;
        }

        if (str_content.equals("")){
            showCustomToast("请填写正文内容");
            return;
        }

        // The forum field may have been filled by the forum drop-down, by a topic pick (its
        // forum's name) or by a draft; all are looked up by name.
        str_fId = myMap.get(tx_luntan.getText().toString().trim());


       // The lookup key is the chosen topic name plus "1", matching how topic ids are stored when
       // the lists load. str_talkName is only set by picking from the topic list, so with no pick
       // the key is just "1"; a loaded draft sets it to the draft's topic name.
       str_talkId = myMap.get(str_talkName + "1");

        // When gglt never loaded, str_noChoice is still "" and an empty forum id is sent.
        if (str_fId ==null){
            str_fId = str_noChoice;
        }

        // With no photos the post goes out right away with an emptied imgUrl_str.
        if (mPhotosSnpl.getData().size()==0){//无图上传状态
            imgUrl_str.clear();
            dopostTiezi(imgUrl_str);
        }else {//有图状态，先上传图
            // UpLoad2Server reads bitmaps by photo position, so this list is meant to line up one
            // to one with mPhotosSnpl.getData(). A photo whose resize throws stops the publish.
            if (bitmapList.size()>0){
                bitmapList.clear();
            }
            for (int i=0;i<mPhotosSnpl.getData().size();i++){

                try {
                    bitmap = BitmapUtil.revitionImageSize_upload(mPhotosSnpl.getData().get(i));
                    bitmapList.add(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showCustomToast("图片处理失败");
                    return;
                }
            }
            // The loading dialog covers the upload; the upload callback dismisses it.
            showLoadingDialogNoCancle("");
            UpLoad2Server(mPhotosSnpl,bitmapList);
        }
    }


    //论坛下拉弹窗

    private void showPopWindow1() {

        final View contentView = LayoutInflater.from(this).inflate(R.layout.dropdownlist_popupwindow, null, false);
        ListView listView = (ListView) contentView.findViewById(R.id.listView_fayan);

        // The adapter keeps a reference to listLuntan itself.
        ListAdapter adapter = new XCDropDownListAdapter(this,listLuntan);

        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A background together with outside touch lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // Shown below v_location_lt, shifted up 35 pixels.
        popupWindow.showAsDropDown(v_location_lt, 0, -35);
    }

    //话题下拉弹窗
    private void showPopWindow2() {

        // Same as showPopWindow1, but lists listHuati and is shown below v_location_ht.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dropdownlist_popupwindow, null, false);
        ListView listView = (ListView) contentView.findViewById(R.id.listView_fayan);

        ListAdapter adapter = new XCDropDownListAdapter(this,listHuati);

        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v_location_ht, 0, -35);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bankuan_chaohua:

                // The topic drop-down is refused while the topic list is empty; the forum
                // drop-down below opens even when empty.
                if (listHuati.size()==0){
                    showCustomToast("暂无相关话题");
                    return;
                }else{
                    showPopWindow2();
                    status_flag = 2;
                }
                break;
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.bankuan_faxian:
                showPopWindow1();
                status_flag = 1;
                break;
            case R.id.sendMessage:
                // "2" sends the post as published and later adds points; "1" saves it as a draft.
                str_psType = "2";
                doSend();
                break;
            case R.id.sendMessageCaogao:
                str_psType = "1";
                doSend();
                break;
        }

    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {//点击选择图片
        // Goes through the permission wrapper, so the picker opens only once all three permissions
        // are held.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview is started with the current grid; its result replaces the whole grid in
        // onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the result; when all are granted it calls choicePhotoWrapper
        // again through its @AfterPermissionGranted(PRC_PHOTO_PICKER) annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are saved in this folder on external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "templeHjm");

            // Only the free slots can be chosen; with 5 photos in the grid, 18 - 5 = 13.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false).build(), RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    void dopostTiezi(List<String> str_imgurls){
        // Each call makes a new presenter and view and puts them in the same fields used for the
        // list request.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                // vld "0" is success, "2" with a msg opens the appeal dialog, "4" with a msg shows
                // it as a toast.
                if (bean!=null && bean.vld!=null){
                    if (bean.vld.equals("0")){
                        // On success finish is called whenever msg is present; for a published
                        // post add_jifen is still called after that.
                        if (bean.msg!=null){
                            finish();
                        }

                        if (str_psType.equals("2")){
                            add_jifen();
                        }

                        if (str_psType.equals("1")){
                            finish();
                        }
                    }

                    if (bean.vld.equals("2")&&bean.msg!=null){
                        makeSure(bean.msg);
                    }
                    if (bean.vld.equals("4")&&bean.msg!=null){
                        showCustomToast(bean.msg);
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

        pingLunPresenter.onStart(pingLunView);
        // A loaded draft's id goes with the post; otherwise an empty string is sent. The first
        // argument is always "0".
        if (!str_caoGao_id.equals("")){
            pingLunPresenter.postTiezi("0",str_content,str_fId,str_title,str_talkId,str_psType,str_token,str_caoGao_id,str_imgurls,str_qiuzhuFlag);
        } else {
            pingLunPresenter.postTiezi("0",str_content,str_fId,str_title,str_talkId,str_psType,str_token,"",str_imgurls,str_qiuzhuFlag);
        }

        showLoadingDialogNoCancle("");
    }

    //获取草稿

    void doGetCaogao(){
        // Asks for the user's saved draft; each field is filled only when the server sent it.
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean!=null && bean.vld!=null) {
                    if (bean.vld.equals("0")) {
                        if (bean.list!=null){
                            if (bean.list.tzTitle!=null){
                                ed_title.setText(bean.list.tzTitle);
                            }

                            if (bean.list.talktitle!=null){
                                // The topic label from a draft gets "#" with no space. A topic
                                // picked from the list gets "# ". The name is kept so that doSend
                                // finds the draft's topic id as for a picked topic.
                                tx_huati.setText("#" + bean.list.talktitle);
                                // Kept so that doSend can look up the draft topic's id by name
                                // plus "1".
                                str_talkName = bean.list.talktitle;
                            }

                            if (bean.list.title!=null){
                                tx_luntan.setText(bean.list.title);
                            }

                            if (bean.list.content!=null){
                                ed_content.setText(bean.list.content);
                            }

                            if (bean.list.forumId!=null){
                                // doSend recomputes str_fId and str_talkId from the fields, so
                                // these values are replaced before any post.
                                str_fId = bean.list.forumId;
                            }

                            if (bean.list.talkId!=null){
                                str_talkId = bean.list.talkId;
                            }

                            if (bean.list.id!=null){
                                // Once set, every later post from this screen sends this draft id.
                                str_caoGao_id = bean.list.id;
                            }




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
            }
        };

        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.postTieziCaogao(str_token);
        showLoadingDialogNoCancle("");
    }


    void add_jifen(){
        // Called only after a post with str_psType "2" succeeds; the three arguments are fixed.
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);

                if (bean!=null){
                    // vld "0", "1" and "2" are handled alike: each just shows msg when present.
                    if (bean.vld.equals("0")){
                        if (bean.msg!=null){
                            showCustomToast(bean.msg);
                        }

                    }
                    if (bean.vld.equals("1")){
                        if (bean.msg!=null){
                            showCustomToast(bean.msg);
                        }
                    }
                    if (bean.vld.equals("2")){
                        if (bean.msg!=null){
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
                // A network error also shows a short code so it can be told apart from the upload
                // errors.
                showCustomToast("-error,101");
            }
        };

        shouyePresenter.onStart(shouyeView);
        shouyePresenter.add_jifen(str_token,"2","1","");
        showLoadingDialogNoCancle("");
    }


    /**
     * Recompresses each photo into a cache copy, uploads all of them in one multipart request, and on
     * success posts with the returned URLs.
     */
    public void UpLoad2Server(BGASortableNinePhotoLayout bgPhotoNineLayout,List<Bitmap> bitmaps) {

        // Cleared so parts from an earlier attempt are not sent again.
        if (bodyList.size()>0){
            bodyList.clear();
        }
        for (int i = 0; i < bgPhotoNineLayout.getData().size(); i++) {
            File src = new File((String) bgPhotoNineLayout.getData().get(i));
            // The index prefix keeps same-named photos from different folders apart, e.g.
            // "0_a.jpg" and "1_a.jpg".
            File file = new File(getCacheDir(), i + "_" + src.getName());
            // try-with-resources closes the stream after the write, on both success and failure.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {//指定生成的文件
                // Writes the resized bitmap as a quality-50 JPEG into a cache copy of the picked
                // photo, and that copy is then what gets uploaded.
                bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG,50, bos);        //保存压缩后的图片
                bos.flush();

            } catch (IOException e) {
                e.printStackTrace();
                // A failed write drops the whole upload, with no request sent.
                dismissLoadingDialog();
                return;
            }
            // Every image goes under the same form field name "file", and the picked photo's own
            // name is used as the part's filename.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part2 = MultipartBody.Part.createFormData("file", src.getName(), requestBody);
            bodyList.add(part2);
        }
        // All parts go out in one request, and Retrofit runs the callback later on Android's main
        // thread.
        AppModel.getInstance().getmService().upload("Bearer" + str_token, bodyList).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject;
                        // The body can be read only once, so it is kept in res for the JSON parse.
                        String res = response.body().string();
                        jsonObject = new JSONObject(res);
                        String vld = (String) jsonObject.get("vld");
                        if (res!=null){
                            // On vld "0" the returned list replaces imgUrl_str and the post goes
                            // out with those URLs; an empty list sends no post.
                            if (vld.equals("0")){
                                if (imgUrl_str.size()>0){
                                    imgUrl_str.clear();
                                }
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray!=null && jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        String str_imgUrl = (String) jsonArray.get(i);
                                        imgUrl_str.add(str_imgUrl);
                                    }

                                    if (imgUrl_str.size()>0){
                                        dopostTiezi(imgUrl_str);
                                    }
                                    showLoadingDialogNoCancle("上传中...");
                                }
                            }
                            if (vld.contains("失败")){
                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(FayanActivity.this, "上传失败(1,-21)", Toast.LENGTH_LONG).show();
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures get their own code, -22, apart from the parse failure's -21.
                Toast.makeText(FayanActivity.this, "上传失败(1,-22)", Toast.LENGTH_LONG).show();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked photos are appended after those already in the grid.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        }

        // Runs for any result code and replaces the grid with the preview's selection.
        if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    /**
     * Holder kept in each row's tag so reused rows skip findViewById.
     */
    private static class ListItemView{                //自定义控件集合
        TextView tv;
        LinearLayout layout;
    }

    /**
     * An inner class, so a tap on a row can write the activity's fields and close popupWindow.
     */
    class XCDropDownListAdapter extends BaseAdapter {

        Context mContext;
        ArrayList<String> mData;
        LayoutInflater inflater;


        public XCDropDownListAdapter(Context mContext, ArrayList<String> mData) {
            this.mContext = mContext;
            this.mData = mData;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            // Rows are reused when possible; only new rows are inflated.
            if (convertView == null) {                     // 布局实例化，然后控件实例化
                convertView = inflater.inflate(R.layout.fayan_list_item, null);
                listItemView = new ListItemView();

                listItemView.tv = (TextView) convertView.findViewById(R.id.faya_item_text);
                listItemView.layout = (LinearLayout) convertView.findViewById(R.id.layout_container);

                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            listItemView.tv.setText(mData.get(position).toString());

            final String text = mData.get(position);

            // The listener is set again on every bind so it holds this row's text, not a reused
            // row's earlier text.
            listItemView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A topic pick stores its name for doSend and fills the forum field with that
                    // topic's forum name. Picking "X" shows "F", and doSend then finds f3 under
                    // "F" and t7 under "X1".
                    if (status_flag==2){
                        str_talkName = text;
                        tx_huati.setText("# " + text);
                        tx_luntan.setText(myMap.get(text));
                        popupWindow.dismiss();
                        tx_huati.setVisibility(View.VISIBLE);
                    }
                    // A forum pick leaves str_talkName alone, so an earlier topic pick still sends
                    // its id.
                    if (status_flag==1){
                        tx_luntan.setText(text);
                        re_lt.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                    }

                }
            });
            return convertView;
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Caps text at mMaxLength characters and shows a toast when input is cut or refused.
     */
    public class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // keep is the room left once the replaced range is taken out. With 395 characters and
            // a 10-character paste, keep is 5 and only the first 5 are kept.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            int destlen = end - start;
            if (keep < destlen) {
                showCustomToast("最多只能输入" + mMaxLength + "个字");
            }
            // At the limit, one more typed character gives keep 0 and is dropped by returning "".
            if (keep <= 0) {
                return "";
            } else if (keep >= destlen) {
                // Returning null tells the framework to accept the input unchanged.
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

    /**
     * Shown when a post comes back with vld "2": one button opens ShenListActivity, the other only
     * closes the dialog.
     */
    public void makeSure(String msg) {

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(msg);

        builder.setPositiveButton("去申述", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent go_shen = new Intent(FayanActivity.this, ShenListActivity.class);
                startActivity(go_shen);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
