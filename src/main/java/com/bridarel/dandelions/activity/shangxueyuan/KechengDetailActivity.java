/*
 * Drives a course detail screen: one detail request fills the header texts, the like and favorite
 * states and the chapter list, then starts the first lesson's video and asks for the course's
 * comments. Comment responses go through initData and dataSort. initData turns server items into
 * first-level beans that carry their replies and stores them in datas. dataSort flattens datas
 * into data for the bottom-sheet adapter. Replies, new comments and like toggles edit datas and
 * call dataSort again. str_dzType and str_scType decide whether the next tap sets or clears;
 * str_kc_Id keys the comment list, comment saves and course like or favorite requests;
 * lessionId_str, currentTime and AllTime are what saveLession reports before a new lesson replaces
 * the player and again in onDestroy.
 */
package com.bridarel.dandelions.activity.shangxueyuan;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.listener.VideoWindowListener;
import chuangyuan.ycj.videolibrary.utils.AnimUtils;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.kechengdetail.KechengDetail_KechengBean;
import com.bridarel.dandelions.bean.kechengdetail.KechengDetail_ZhangjieBean;
import com.bridarel.dandelions.bean.pinglun.FirstLevelBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.pinglun.PingLunItemBean;
import com.bridarel.dandelions.bean.pinglun.SecondLevelBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.util.CommentDialogFragment;
import com.bridarel.dandelions.util.CommentDialogMutiAdapter;
import com.bridarel.dandelions.util.CommentMoreBean;
import com.bridarel.dandelions.util.Data2Source;
import com.bridarel.dandelions.util.InputTextMsgDialog;
import com.bridarel.dandelions.util.MyExpandableListView;
import com.bridarel.dandelions.util.TestDataBean;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves the title bar, the chapter toggle, the comment bar and the like and
 * favorite rows; onClick picks the action by view id, so every view registered with this must have
 * a case there.
 */
public class KechengDetailActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_back , img_share , img_dz , img_sc;
    LinearLayout lin_content , lin_dz , lin_sc;
    RelativeLayout re_kc;
    TextView tx_title , tx_mulu , tx_name , tx_content , tx_xxrs, tx_Sc , tx_Dz;
    MyExpandableListView expandableListView;

    /**
     * Reads kechengDetail_zhangjieBeanList by position on every call instead of keeping its own
     * copy, so assigning that field and calling notifyDataSetChanged is all a refresh needs.
     */
    MyEx myEx ;
    /**
     * Replaced as a whole by the detail response rather than filled in place. MyEx calls size() on
     * it directly, so it must never become null; the response only assigns it when sxyChapterList
     * is non-null.
     */
    List<KechengDetail_ZhangjieBean> kechengDetail_zhangjieBeanList = new ArrayList<>();
    List<KechengDetail_KechengBean> kechengDetail_kechengBeanList = new ArrayList<>();
    /**
     * First-level comments in display order, each holding its replies. dataSort writes each
     * comment's index here into its position, and the reply and like handlers use that position to
     * find the comment again, so any insert must be followed by dataSort before those positions
     * are trusted.
     */
    private List<FirstLevelBean> datas = new ArrayList<>();
    List<TestDataBean> listss;

    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Distance the comment list scrolls when a reply dialog opens; the dialog's dismiss callback
     * scrolls by the negated value to undo it.
     */
    private int offsetY;
    private RecyclerView rv_dialog_lists;
    private CommentDialogMutiAdapter bottomSheetAdapter;

    PingLunPresenter pingLunPresenter,pingLunPresenter_Dz1,pingLunPresenter_Dz2, pingLunPresenter_kc,pingLunPresenter_pl;
    PingLunView pingLunView,pingLunView_Dz1,pingLunView_Dz2, pingLunView_kc, pingLunView_pl;

    ShouyePresenter shouyePresenter,shouyePresenter_Dz,shouyePresenter_save;
    ShouyeView shouyeView,shouyeView_Dz,shouyeView_save;
    String  str_kc_Id; //课程
    String  labelId_str; //课程
    List<PingLunItemBean> pingLunItemBeansList = new ArrayList<>();
    /**
     * Holds "0" or "1" as set by the detail response and doAnother; it stays null until the first
     * response, and doDianZan ignores taps while it is null.
     */
    String str_dzType;
    /**
     * Same rules as str_dzType, for the favorite state; doShouCang returns early while it is null.
     */
    String str_scType;
    String lessionId_str; //章节
    /**
     * Replaced by videoPlay for each lesson; the lifecycle overrides forward to it only when
     * non-null, so they do nothing before the first lesson starts.
     */
    private ExoUserPlayer exoPlayerManager;
    /**
     * Resume offset in milliseconds for the first lesson, taken from its currentPos in seconds.
     */
    long startTime = 0;
    /**
     * Position and duration in milliseconds written by the player's progress listener; saveLession
     * reports them divided by 1000, and videoPlay resets both to zero when it swaps players.
     */
    long currentTime = 0;
    long AllTime = 0;
    /**
     * Id from the intent extra, used for the detail requests; the comment and course like requests
     * use str_kc_Id instead, which comes back in the response.
     */
    String str_kechengId;
    /**
     * Created on the first share tap and reused after that; its arguments are replaced on each tap
     * so it shows the current header text.
     */
    CommentDialogFragment commentDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view by id and would get
        // null otherwise.
        setContentView(R.layout.kecheng_detail_activity);
        initView();
    }

    /**
     * Quality labels passed through to videoPlay along with listss.
     */
    String[] name = {"超清","高清", "标清"};
    void initView(){
        //分享按钮，局部引入
        img_share = (ImageView)findViewById(R.id.title_img_share);
        img_share.setVisibility(View.VISIBLE);
        img_share.setOnClickListener(this);

        rv_dialog_lists = (RecyclerView) findViewById(R.id.dialog_bottomsheet_rv_lists);
        // The data field initializer has already run when onCreate starts, so the adapter gets a
        // non-null list; dataSort only clears and appends to that list and never reassigns the
        // field.
        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(false);
        rv_dialog_lists.setNestedScrollingEnabled(false);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        // Turns off item animations before the adapter is attached, so full refreshes after each
        // comment edit redraw without the default fade.
        closeDefaultAnimator(rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);

        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("课程详情");

        img_dz = (ImageView)findViewById(R.id.kc_detail_img_zan);
        img_sc = (ImageView)findViewById(R.id.kc_detail_img_sc);

        re_kc = (RelativeLayout)findViewById(R.id.rl_comment_Kc);
        re_kc.setOnClickListener(this);

        lin_dz = (LinearLayout)findViewById(R.id.kc_ln_dz);
        lin_sc = (LinearLayout)findViewById(R.id.kc_ln_sc);
        lin_dz.setOnClickListener(this);
        lin_sc.setOnClickListener(this);

        tx_name = (TextView)findViewById(R.id.kecheng_detail_name);
        tx_content= (TextView)findViewById(R.id.kecheng_detail_content);
        tx_xxrs = (TextView)findViewById(R.id.kecheng_detail_xxrs);
        tx_Sc = (TextView)findViewById(R.id.kecheng_sc_tx);
        tx_Dz = (TextView)findViewById(R.id.kecheng_dz_tx);


        tx_mulu = (TextView)findViewById(R.id.kecheng_detail_mulu);
        tx_mulu.setOnClickListener(this);

        expandableListView = (MyExpandableListView) findViewById(R.id.ex_listview);
        lin_content = (LinearLayout)findViewById(R.id.xxxxf_lin);
        myEx = new MyEx();

        expandableListView.setAdapter(myEx);

        // The extra may be absent; an empty string is used so the detail request never receives a
        // null id.
        str_kechengId=getIntent().getStringExtra("kechengId");
        if (str_kechengId==null){
            str_kechengId="";
        }
        TestDataBean testDataBean = new TestDataBean();
        TestDataBean testDataBean1 = new TestDataBean();
        TestDataBean testDataBean2 = new TestDataBean();


        // Three TestDataBean entries with fixed URIs, kept in listss and passed to every videoPlay
        // call.
        listss = new ArrayList<>();
        testDataBean.setUri("https://mp4.vjshi.com/2018-09-20/bc8b2ae8678e93a8b5ff87a83378b920.mp4");
        testDataBean1.setUri("https://mp4.vjshi.com/2018-09-26/edd2743119bd799b696e503649a93c29.mp4");
        testDataBean2.setUri("https://mp4.vjshi.com/2018-04-11/77502cefe5fe77de6f7c9e5ea7ce591b.mp4");
        listss.add(testDataBean);
        listss.add(testDataBean1);
        listss.add(testDataBean2);
        shouyePresenter = new ShouyePresenter();
        // Detail response callback. It calls pingLunPresenter_kc, which is assigned and started a
        // few lines below, after this request is sent; that assignment must stay in initView so
        // the presenter exists by the time a response arrives.
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean!=null){
                    if (shouyeBean.px!=null){
                        String qxtype = shouyeBean.px.qxtype;
                        String preview = shouyeBean.px.preview;
                        // The comment list is requested only once the server returns the course
                        // id, because that request is keyed by str_kc_Id, not by the intent's id.
                        if (shouyeBean.px.id!=null){
                            str_kc_Id = shouyeBean.px.id;
                            pingLunPresenter_kc.get_Kc_PingLunList(str_kc_Id , str_token);
                        }
                        if (shouyeBean.px.labe!=null){
                            labelId_str = shouyeBean.px.labe;
                        }
                        if (shouyeBean.px.name!=null){
                            tx_name.setText(shouyeBean.px.name);
                        }
                        if (shouyeBean.px.content!=null){
                            tx_content.setText(shouyeBean.px.content);
                        }
                        if (shouyeBean.px.xxnum!=null){
                            tx_xxrs.setText(shouyeBean.px.xxnum+" 人已学习");
                        }
                        if (shouyeBean.px.scnum!=null){
                            tx_Sc.setText(shouyeBean.px.scnum);
                        }
                        if (shouyeBean.px.dznum!=null){
                            tx_Dz.setText(shouyeBean.px.dznum);
                        }

                        if (shouyeBean.px.sxyChapterList!=null){
                            // The chapter list is assigned before notifying so MyEx redraws from
                            // the new data.
                            kechengDetail_zhangjieBeanList = shouyeBean.px.sxyChapterList;
                            myEx.notifyDataSetChanged();
                            // Starts the first lesson of the first chapter; if the list is empty
                            // or that chapter has no lessons, nothing plays and lessionId_str
                            // stays null.
                            if (kechengDetail_zhangjieBeanList.size()>0){
                                if (kechengDetail_zhangjieBeanList.get(0).listle!=null && kechengDetail_zhangjieBeanList.get(0).listle.size()>0){
                                    String titleflag = kechengDetail_zhangjieBeanList.get(0).listle.get(0).name;
                                    // lessionId_str names the lesson playing (a tapped lesson row
                                    // sets it too); saveLession reports progress against it.
                                    lessionId_str = kechengDetail_zhangjieBeanList.get(0).listle.get(0).id;
                                    if (kechengDetail_zhangjieBeanList.get(0).listle.get(0).currentPos!=null){
                                        // currentPos is a seconds string; for example "12.7"
                                        // parses to 12.7, longValue truncates it to 12 and the
                                        // result is 12000 ms.
                                        startTime = Double.valueOf(kechengDetail_zhangjieBeanList.get(0).listle.get(0).currentPos).longValue() * 1000;
                                    }else {
                                        startTime = 0;
                                    }
                                    videoPlay(listss, name, titleflag, AppModel.URL+kechengDetail_zhangjieBeanList.get(0).listle.get(0).files, startTime);
                                }
                            }
                        }
                        // Only "0" means not liked; any other value, null included, shows the
                        // liked icon and sets str_dzType to "1", so the next tap sends a cancel.
                        if (shouyeBean.px.dztype!=null && shouyeBean.px.dztype.equals("0")){
                            img_dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                            str_dzType = "0";
                            tx_Dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                        }else {
                            img_dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                            str_dzType = "1";
                            tx_Dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                        }
                        // Same rule for favorites: only "0" shows the unfavorited state, anything
                        // else counts as favorited.
                        if (shouyeBean.px.sctype!=null && shouyeBean.px.sctype.equals("0")){
                            img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                            str_scType = "0";
                            tx_Sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                        }else {
                            img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                            str_scType = "1";
                            tx_Sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                        }
                    }
                }else {
                    if (shouyeBean.msg!=null){
                        showCustomToast(shouyeBean.msg);
                    }
                }
                // Reached on every path through onSuccess, so the loading dialog closes whatever
                // the response held; onError closes it too and shows a fixed error code.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        // The view is bound before the request is sent so the callback has a receiver when the
        // response comes back.
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.getSxyKechengDetail(str_token , str_kechengId);
        //评论请求
        pingLunPresenter_kc = new PingLunPresenter();
        // Comment list callback, run for the first load and again after every successful comment
        // save.
        pingLunView_kc = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if (pingLunBean.vld.equals("0")){
                            if (pingLunBean.list!=null){
                                // A null or empty list leaves pingLunItemBeansList as it was, so
                                // the rebuild below uses the previous list in that case.
                                if (pingLunBean.list.size()>0){
                                    pingLunItemBeansList = pingLunBean.list;
                                }
                            }

                            // initData only appends, so datas is cleared first; without this each
                            // reload would repeat every comment.
                            if (datas.size()>0){
                                datas.clear();
                            }
                            initData(pingLunItemBeansList);
                            // dataSort(0) clears and refills data from datas, and the adapter is
                            // notified only after that, so it never draws a half-built list.
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }else {
                            if (pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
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
        pingLunPresenter_kc.onStart(pingLunView_kc);

        // Attached after bottomSheetAdapter exists, since initListener registers on it.
        initListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_btn_back: //退出
                finish();
                break;
            case R.id.title_img_share: //分享
                if (commentDialogFragment == null) {
                    commentDialogFragment = new CommentDialogFragment(this);
                }
                Bundle bundle=new Bundle();
                //封装数据
                bundle.putString("type", "2");
                // The share dialog carries the header text as shown at tap time; before the detail
                // response arrives these are whatever the layout holds.
                bundle.putString("title", tx_name.getText().toString());
                bundle.putString("content", tx_content.getText().toString());

                commentDialogFragment.setArguments(bundle);
                // 显示对话框
                commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
                break;
            case R.id.kecheng_detail_mulu:
                mulu_VorNotV();
                break;
            case R.id.rl_comment_Kc:
                // No anchor view means no scrolling, and position -1 makes addComment take the new
                // top-level comment branch.
                initInputTextMsgDialog(null, false, null, -1);
                break;
            case R.id.kc_ln_dz:
               doDianZan(str_kc_Id);
                break;
            case R.id.kc_ln_sc:
                doShouCang(str_kc_Id);
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayerManager != null) {
            exoPlayerManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayerManager != null) {
            exoPlayerManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Progress is sent first, while currentTime and AllTime still hold the last values from
        // the player that is released just after.
        saveLession();
        if (exoPlayerManager != null) {
            exoPlayerManager.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (exoPlayerManager != null) {
            exoPlayerManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when there is no player or the player's onBackPressed returns
        // true; otherwise the player handles the press.
        if (exoPlayerManager == null || exoPlayerManager.onBackPressed()) {
            ActivityCompat.finishAfterTransition(this);
        }

    }

    void mulu_VorNotV(){
        // Collapsing slides the list up by its own height over 330 ms.
        if(expandableListView.getVisibility() == View.VISIBLE) { //如果可见
            tx_mulu.setText("展开课程目录 >");
            TranslateAnimation animation = new TranslateAnimation(//向上收起
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            animation.setDuration(330);
            expandableListView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The list is hidden only when the slide ends, so it stays visible while
                    // moving; hiding it at once would cut the animation off.
                    expandableListView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            tx_mulu.setText("收起课程目录 >");
            // Expanding starts one list height above and slides down to its place.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0f
            );

            animation.setDuration(330);
            expandableListView.startAnimation(animation);

            // Set visible right away so the slide-in can be seen from its first frame.
            expandableListView.setVisibility(View.VISIBLE);
        }
    }

    void videoPlay(List<TestDataBean> listss,String[] name , String titleflag , String URI , long times){
        // Each call releases the previous player manager, then creates a new one and assigns it to
        // exoPlayerManager, so lifecycle callbacks only reach the latest one.
        if (exoPlayerManager != null) {
            // The old player is released before a new one is built, and the progress fields reset
            // to 0. The lesson-row click saves progress before calling here, so those values are
            // already reported by the time they are cleared.
            exoPlayerManager.onDestroy();
            currentTime = 0;
            AllTime = 0;
        }
        // setPosition takes the offset in milliseconds, so a lesson saved at 12 seconds starts at
        // 12000.
        exoPlayerManager = new VideoPlayerManager.Builder(
            this, 1, R.id.exo_play_context_id)
            .setDataSource(new Data2Source(this))
            .setTitle(titleflag)
            .setPlayUri(URI)
            .setPlayerGestureOnTouch(true)
            .setPosition(times)
            .setShowVideoSwitch(true)
            .addOnWindowListener(new VideoWindowListener() {
                @Override public void onCurrentIndex(int index, int windowCount) {
                    Toast.makeText(KechengDetailActivity.this.getApplication(), index + "windowCount:"+windowCount, Toast.LENGTH_SHORT).show();
                }
            }).addVideoInfoListener(new VideoInfoListener() {
                @Override public void onLoadingChanged() {}

                @Override public void onPlayerError(ExoPlaybackException error) {}

                @Override public void onPlayStart(long startTime) {}

                @Override public void isPlaying(boolean playWhenReady) {}

                @Override public void onPlayEnd() {}
            }).addUpdateProgressListener(new AnimUtils.UpdateProgressListener(){
                @Override
                public void updateProgress(long currentTime, long bufferProgress, long totalTime) {
                    // The parameters shadow the fields of the same name, so the activity is named
                    // explicitly to store them.
                    KechengDetailActivity.this.currentTime = currentTime;
                    KechengDetailActivity.this.AllTime = totalTime;
                }
            })
            .create();
        exoPlayerManager.startPlayer();
    }

    void doDianZan(String id){
        // Each tap builds a fresh presenter and view, replacing the previous pair in the shared
        // fields.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if (pingLunBean.vld.equals("0")){ //成功
                            // On success the detail is fetched again through doAnother, so the
                            // count and icon come from the server instead of being flipped here.
                            doAnother();
                        }else {
                            if (pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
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
        pingLunPresenter.onStart(pingLunView);
        // The detail response sets str_dzType. Before that the field is null and the tap is
        // ignored.
        if (str_dzType == null) {
            return;
        }
        // Both callers of doDianzan for the course pass "5"; the fourth argument is "0" here and
        // "1" in doShouCang, and the last argument is "1" to set and "0" to clear. str_dzType only
        // ever holds "0" or "1", so exactly one branch sends.
        if (str_dzType.equals("0")){
            pingLunPresenter.doDianzan(id, str_userId, str_token , "0" , "5" , "1"); //点赞 参数 赞
        }
        if (str_dzType.equals("1")){
            pingLunPresenter.doDianzan(id, str_userId, str_token , "0" , "5" , "0"); //点赞 参数 取消赞
        }
        // Shown after the request is sent and closed by either callback.
        showLoadingDialogNoCancle("");
    }
    void doShouCang(String id){
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if (pingLunBean.vld.equals("0")){ //成功
                            doAnother();
                        }else {
                            if (pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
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
        pingLunPresenter.onStart(pingLunView);
        // Same guard as doDianZan: with no favorite state yet the tap sends nothing.
        if (str_scType == null) {
            return;
        }
        if (str_scType.equals("0")){
            pingLunPresenter.doDianzan(id, str_userId, str_token , "1" , "5" , "1"); //收藏
        }
        if (str_scType.equals("1")){
            pingLunPresenter.doDianzan(id, str_userId, str_token , "1" , "5" , "0"); //取消收藏
        }
        showLoadingDialogNoCancle("");
    }
    void doAnother(){
        //重新刷新数据
        shouyePresenter = new ShouyePresenter();
        // Refresh callback after a like or favorite change. It updates only the counts and icon
        // states; chapters and the player are left alone, so playback carries on.
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean!=null){
                    if (shouyeBean.px!=null){
                        if (shouyeBean.px.scnum!=null){
                            tx_Sc.setText(shouyeBean.px.scnum);
                        }
                        if (shouyeBean.px.dznum!=null){
                            tx_Dz.setText(shouyeBean.px.dznum);
                        }
                        if (shouyeBean.px.dztype!=null && shouyeBean.px.dztype.equals("0")){
                            img_dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                            str_dzType = "0";
                            tx_Dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                        }else {
                            img_dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                            str_dzType = "1";
                            tx_Dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                        }
                        if (shouyeBean.px.sctype!=null && shouyeBean.px.sctype.equals("0")){
                            img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                            str_scType = "0";
                            tx_Sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                        }else {
                            img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                            str_scType = "1";
                            tx_Sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                        }
                    }
                }else {
                    if (shouyeBean.msg!=null){
                        showCustomToast(shouyeBean.msg);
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
        shouyePresenter.getSxyKechengDetail(str_token , str_kechengId);
    }

    /**
     * 展示 弹出评论对话框
     */
    private void initInputTextMsgDialog(View view, final boolean isReply, final MultiItemEntity commentLevel, final int position) {
        // Any previous dialog is torn down first, which also sets the field to null.
        dismissInputDialog();
        if (view != null) {
            //获取当前控件相对父布局的位置
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }

        // Always true after dismissInputDialog, so a new dialog is built on each call and its
        // listener captures this call's isReply, commentLevel and position.
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // The captured arguments decide in addComment whether the text becomes a reply
                    // or a new top-level comment.
                    addComment(isReply, commentLevel, position, msg);
                }

                @Override
                public void dismiss() {
                    //回复恢复初始状态
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            //设置为空，避免下次打开的时候 dialog 关闭了，但是Decorview 中的控件资源没被释放
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 根据位置返回原位置
     */
    public void scrollLocation(int y) {
        try {
            // Any exception from the scroll is caught and printed, so a failed scroll never stops
            // the dialog from opening or closing.
            rv_dialog_lists.smoothScrollBy(0, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示输入框
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }


    /**
     * RecyclerView 移除默认的动画，解决局部刷新 默认闪烁问题
     */
    public void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Expects the list's default item animator, a SimpleItemAnimator; a null or different
        // animator would throw here or at the cast.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 多级评论数据，实体类需要实现 MultiItemEntity 接口，多级数据是基于 BaseMultiItemQuickAdapter ，此类是基于type 分类不同的实体类解析对应布局
     * <p>
     * 缓存数组，用于存放提交数据源所有的item
     */
    private List<MultiItemEntity> data = new ArrayList<>();

    /**
     * 数据源长度
     */
    private int positionCount = 0;
    //点赞类型
    String str_dzpl_type = "";
    /**
     * Like state of the tapped second-level comment, kept apart from str_dzpl_type so the two
     * handlers do not share it.
     */
    String str_dzpl_type_Sec = "";
    /**
     * 基于List集合初始化二级评论数据
     */
    private void initData(List<PingLunItemBean> commentMoreBeans) {
        //基于现有数据，填充二级数据分类
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Builds one FirstLevelBean per server item and appends it to datas in the server's order.
        for (int i = 0; i < commentMoreBeans.size(); i++) {
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setContent(commentMoreBeans.get(i).commet);
            long createTime = 0;
            try {
                createTime = sdf.parse(commentMoreBeans.get(i).createDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            firstLevelBean.setCreateTime(createTime);
            // photo is a relative path joined to AppModel.URL.
            firstLevelBean.setHeadImg(AppModel.URL+commentMoreBeans.get(i).photo);
            firstLevelBean.setId(commentMoreBeans.get(i).id);
            // dztype and dzNum must be integer strings; Integer.valueOf throws
            // NumberFormatException on anything else and nothing here catches it.
            firstLevelBean.setIsLike(Integer.valueOf(commentMoreBeans.get(i).dztype));
            firstLevelBean.setLikeCount(Integer.valueOf(commentMoreBeans.get(i).dzNum));
            firstLevelBean.setUserName(commentMoreBeans.get(i).userName );
            firstLevelBean.setTotalCount(commentMoreBeans.size() +i );

            List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
            if (commentMoreBeans.get(i).children!=null){
                for (int j = 0; j < commentMoreBeans.get(i).children.size(); j++) {
                    SecondLevelBean secondLevelBean = new SecondLevelBean();

                    secondLevelBean.setContent(commentMoreBeans.get(i).children.get(j).commet);
                    long createTime2 = 0;
                    try {
                        createTime2 = sdf.parse(commentMoreBeans.get(i).children.get(j).createDate).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    secondLevelBean.setCreateTime(createTime2);

                    secondLevelBean.setHeadImg(AppModel.URL+ commentMoreBeans.get(i).children.get(j).photo);
                    secondLevelBean.setId(commentMoreBeans.get(i).children.get(j).id);
                    secondLevelBean.setIsLike(Integer.valueOf(commentMoreBeans.get(i).children.get(j).dztype));
                    secondLevelBean.setLikeCount(Integer.valueOf(commentMoreBeans.get(i).children.get(j).dzNum));
                    secondLevelBean.setUserName(commentMoreBeans.get(i).children.get(j).userName);

                    // Every reply from the server is marked as a reply, with puname as the name it
                    // answers.
                    secondLevelBean.setIsReply(1);
                    secondLevelBean.setReplyUserName(commentMoreBeans.get(i).children.get(j).puname);
                    // Each reply records the number of replies under its parent.
                    secondLevelBean.setTotalCount(commentMoreBeans.get(i).children.size());

                    secondLevelBeans.add(secondLevelBean);
                    firstLevelBean.setSecondLevelBeans(secondLevelBeans);
                }
            }else {
                // A comment with no children still gets an empty list, never null, so addComment
                // can append a reply to it.
                firstLevelBean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());
            }

            datas.add(firstLevelBean);
        }
    }

    /**
     * 按照一级评论的顺序以及展开状态，为富文本数据源排序
     *   头：类型分类，以及位置 Position  0 开始
     */
    private void dataSort(int index) {
        //防止数据为空时，列表不刷新
        if (datas.isEmpty()) {
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }
        //如果从 0 开始，为绑定原来的数据，评论刷新列表
        if (index <= 0) {
            // Only a refresh from index 0 clears data; a larger index keeps what is there and
            // appends the comments from that index on.
            data.clear();
        }
        //累计的列表长度
        int tempDataSize = data.size();

        //遍历 排序  赋值实体类数据的ItemType类型，根据type 展示布局
        int datasSize = datas.size();
        for (int i = 0; i < datasSize; i++) {
            //从不为0开始，顶部刷新可能会出现刷新几次的情况，最后位置可能 空白多余一部分
            //因为position >= index 原因 前半部位置会出现重复导致
            if (i >= index) {
                FirstLevelBean commentBean = datas.get(i);
                if (commentBean != null) {
                    // The index in datas becomes the comment's position; addComment and the like
                    // handlers rely on it to find the comment again.
                    commentBean.setPosition(i);
                    tempDataSize = tempDataSize + 2;

                    List<SecondLevelBean> replyItems = commentBean.getSecondLevelBeans();
                    if (replyItems != null && !replyItems.isEmpty()) {
                        int replySize = replyItems.size();
                        tempDataSize = tempDataSize + replySize;
                        commentBean.setPositionCount(tempDataSize);
                        data.add(commentBean);

                        //二级评论数据
                        for (int k = 0; k < replySize; k++) {
                            SecondLevelBean secondLevelBean = replyItems.get(k);
                            // childPosition is the reply's index under its parent and position is
                            // the parent's index, which together let the second-level like handler
                            // write it back.
                            secondLevelBean.setChildPosition(k);
                            secondLevelBean.setPosition(i);
                            secondLevelBean.setPositionCount(tempDataSize);
                            data.add(secondLevelBean);
                        }

                    } else {
                        //一级评论 在更新数据时候，并不添加额外数据，更新item时 不更新数据源，此数据暂无作用
                        commentBean.setPositionCount(tempDataSize);
                        data.add(commentBean);
                    }
                }
            }
        }
    }


    /**
     * 添加评论
     * 此处模拟了动态刷新
     *
     * @param isReply 是否是回复别人评论操作
     * @param replyPosition 回复位置
     */
    private void addComment(boolean isReply, MultiItemEntity mStates, int replyPosition, String msg) {
        String userName = str_nickName;
        int insertIndex = 0;
        // A reply always arrives with the tapped row's position, 0 or more; the comment bar passes
        // -1 for a new top-level comment.
        if (replyPosition >= 0) {
            String id = "未知id";

            String replayuser = "未知";
            if (mStates instanceof FirstLevelBean) {
                FirstLevelBean firstLevelBean = (FirstLevelBean) mStates;
                //获取位置
                positionCount = firstLevelBean.getPositionCount();
                positionCount = positionCount + 1;
                // For either kind of row, getPosition gives the parent comment's index in datas,
                // because dataSort gives replies their parent's index, so the new reply always
                // lands under the top-level comment.
                insertIndex = firstLevelBean.getPosition();
                id = firstLevelBean.getId();
                replayuser = firstLevelBean.getUserName();
            } else if (mStates instanceof SecondLevelBean) {
                SecondLevelBean secondLevelBean = (SecondLevelBean) mStates;
                positionCount = secondLevelBean.getPositionCount();
                positionCount = positionCount + 1;
                insertIndex = secondLevelBean.getPosition();
                id = secondLevelBean.getId();
                replayuser = secondLevelBean.getUserName();
            }
            // Replies added locally carry id "", so answering one of them adds it to the list but
            // sends no save request.
            if (!id.equals("")){
                doSavePinglun(msg, id); //回复保存
            }
            SecondLevelBean secondLevelBean = new SecondLevelBean();
            secondLevelBean.setReplyUserName(replayuser);
            secondLevelBean.setIsReply(isReply ? 1 : 0);
            secondLevelBean.setContent(msg);
            secondLevelBean.setHeadImg(str_photo);
            secondLevelBean.setCreateTime(System.currentTimeMillis());
            secondLevelBean.setIsLike(0);
            secondLevelBean.setUserName(str_nickName);

            secondLevelBean.setId(""); //id 暂未请求到
            secondLevelBean.setPosition(positionCount);

            // The reply is appended to the parent's list, then data is rebuilt and the adapter
            // notified so it shows at once.
            datas.get(insertIndex).getSecondLevelBeans().add(secondLevelBean);
            dataSort(0);
            bottomSheetAdapter.notifyDataSetChanged();

        } else {
            FirstLevelBean commentBean = new FirstLevelBean();
            //可能回复消息成功，更新添加
            commentBean.setUserName(str_nickName);
            // A local id from the current row count plus one; for example with 7 rows the id is
            // "8".
            commentBean.setId((bottomSheetAdapter.getItemCount() + 1) + "");
            commentBean.setHeadImg(str_photo);
            commentBean.setCreateTime(System.currentTimeMillis());
            commentBean.setContent(msg);
            commentBean.setLikeCount(0);
            commentBean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());

            // Inserted at index 0 so the newest comment shows first; dataSort then gives every
            // comment its new index as position.
            datas.add(0,commentBean);  //最新的在前面
            dataSort(0);
            bottomSheetAdapter.notifyDataSetChanged();



            // Scrolls to the top, where the new comment was placed.
            rv_dialog_lists.scrollToPosition(0);

            // "-1" is sent as the parent id for a top-level comment; replies send the tapped
            // comment's id.
            doSavePinglun(msg, "-1"); //保存评论
        }
    }

    /**
     * 保存评论信息及回复
     */
    void doSavePinglun(String info , String id){
        pingLunPresenter_pl = new PingLunPresenter();
        pingLunView_pl = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if (pingLunBean.vld.equals("0")){
                            // On success the whole comment list is fetched again; its callback
                            // clears datas and rebuilds it, replacing the locally inserted items
                            // with the server's.
                            pingLunPresenter_kc.get_Kc_PingLunList(str_kc_Id , str_token); //重新刷新评论
                            showLoadingDialogNoCancle("");
                        }else {
                            if (pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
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
        pingLunPresenter_pl.onStart(pingLunView_pl);
        pingLunPresenter_pl.save_Kc_PingLun(str_kc_Id , info , id , str_token);
        showLoadingDialogNoCancle("");
    }

    //适配器的 item 事件
    private void initListener() {
        bottomSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child view's tag must hold an Integer; casting a null tag to int
                // throws.
                int mTag = (int) view.getTag();

                switch (mTag) {
                    case 1: //一级评论
                        if (view.getId() == R.id.rl_group) {                                      //回复和滚到底部
                            // First-level rows pass the parent of the tapped view as the scroll
                            // anchor, while second-level rows pass the tapped view itself.
                            initInputTextMsgDialog((View)view.getParent(), true, bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            // Tag 1 marks first-level rows, so the row at this position can be
                            // cast to FirstLevelBean.
                            FirstLevelBean commentBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);    //赞
                            doDianZanPingLunItem(commentBean, "1");
                        }
                        break;
                    case 2: //二级评论
                        if (view.getId() == R.id.rl_group) {
                            initInputTextMsgDialog(view, true, bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            SecondLevelBean secondLevelBean = (SecondLevelBean) bottomSheetAdapter.getData().get(position);
                            doDianZanPingLunItem(secondLevelBean, "1");
                        }
                        break;
                    case 3: //更多
                        // Tag 3 marks the more row; a reply with fixed field values is appended to
                        // the comment at its position and the list rebuilt.
                        CommentMoreBean moreBean = (CommentMoreBean) bottomSheetAdapter.getData().get(position);
                        SecondLevelBean secondLevelBean = new SecondLevelBean();
                        secondLevelBean.setContent("moreBean.getContent()");
                        secondLevelBean.setCreateTime(System.currentTimeMillis());
                        secondLevelBean.setHeadImg("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1918451189,3095768332&fm=26&gp=0.jpg");
                        secondLevelBean.setId("1");
                        secondLevelBean.setIsLike(0);
                        secondLevelBean.setLikeCount(0);
                        secondLevelBean.setUserName("示例用户1");
                        secondLevelBean.setIsReply(0);
                        secondLevelBean.setReplyUserName("示例用户2");
                        secondLevelBean.setTotalCount(moreBean.getTotalCount() + 1);

                        // The position comes back as a number that is cast to int and used as an
                        // index into datas.
                        datas.get((int) moreBean.getPosition()).getSecondLevelBeans().add(secondLevelBean);
                        dataSort(0);
                        bottomSheetAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * A new presenter and view are made per call, so a save from a lesson switch and one from
     * onDestroy do not share callbacks.
     */
    void saveLession(){
        //保存学习进度
        shouyePresenter_save = new ShouyePresenter();
        shouyeView_save = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        shouyePresenter_save.onStart(shouyeView_save);
        // The arguments are read when the call is made, so later changes to lessionId_str do not
        // affect this save. Milliseconds become whole seconds: a currentTime of 125400 is sent as
        // "125" and an AllTime of 600000 as "600".
        shouyePresenter_save.saveStuRecordStart(str_token, lessionId_str, labelId_str, currentTime/1000+"", AllTime/1000+"");
    }

    /**
     *
     *  章节目录
     */
    public class MyEx extends BaseExpandableListAdapter {
        /**
         * Built from the activity so inflated rows use its theme.
         */
        LayoutInflater inflater;

        public MyEx() {
            inflater = LayoutInflater.from(KechengDetailActivity.this);
        }

        @Override
        public int getGroupCount() {
            // One group per chapter; an empty list yields 0 groups, so no child lookups happen.
            if (kechengDetail_zhangjieBeanList.size()>0){
                return kechengDetail_zhangjieBeanList.size();
            }
           return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A chapter whose lesson list is null or empty reports 0 children, so getChildView is
            // never asked for its rows.
            if (kechengDetail_zhangjieBeanList.get(groupPosition).listle!=null && kechengDetail_zhangjieBeanList.get(groupPosition).listle.size()>0){
                return kechengDetail_zhangjieBeanList.get(groupPosition).listle.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The views read chapter data by position straight from
            // kechengDetail_zhangjieBeanList, not through getGroup or getChild.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GViewHolder gViewHolder;
            // Views are recycled: a new row is inflated and its holder stored in the tag only when
            // none is passed in.
            if (convertView == null) {
                gViewHolder = new GViewHolder();
                convertView = inflater.inflate(R.layout.kecheng_keshi_item, null);

                gViewHolder.tx_name = (TextView)convertView.findViewById(R.id.kecheng_detail_item);
                convertView.setTag(gViewHolder);
            } else {
                gViewHolder = (GViewHolder) convertView.getTag();
            }
            if (kechengDetail_zhangjieBeanList.size()>0){
                gViewHolder.tx_name.setText(kechengDetail_zhangjieBeanList.get(groupPosition).name);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.kecheng_keshi_item_child, null);
                childViewHolder.tx_name = (TextView)convertView.findViewById(R.id.kecheng_detail_item_child);
                childViewHolder.lin_item = (LinearLayout)convertView.findViewById(R.id.kecheng_item_click);

                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // listle is non-null here because getChildView runs only for positions below
            // getChildrenCount, which is 0 when listle is null.
            if (kechengDetail_zhangjieBeanList.get(groupPosition).listle.size()>0) {
                childViewHolder.tx_name.setText(kechengDetail_zhangjieBeanList.get(groupPosition).listle.get(childPosition).name);
            }
            // The listener is set again on every bind so a recycled row captures the group and
            // child positions it now shows.
            childViewHolder.lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String titleflag = kechengDetail_zhangjieBeanList.get(groupPosition).listle.get(childPosition).title;
                    long times;
                    if (kechengDetail_zhangjieBeanList.get(groupPosition).listle.get(childPosition).currentPos!=null){
                       times = Double.valueOf(kechengDetail_zhangjieBeanList.get(groupPosition).listle.get(childPosition).currentPos).longValue() * 1000;
                    }else {
                       times = 0;
                    }
                    // The order matters: progress is saved under the old lesson id before
                    // lessionId_str changes and before videoPlay clears the progress fields.
                    saveLession();
                    lessionId_str = kechengDetail_zhangjieBeanList.get(groupPosition).listle.get(childPosition).id;
                    videoPlay(listss, name, titleflag, AppModel.URL + kechengDetail_zhangjieBeanList.get(groupPosition).listle.get(childPosition).files, times );
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable; lesson taps go through the lin_item click listener.
            return false;
        }

        class GViewHolder {
            TextView tx_name;
        }

        class ChildViewHolder {
            TextView tx_name;
            LinearLayout lin_item;
        }

    }



    void doDianZanPingLunItem(FirstLevelBean bean , String sFlag ){
        // The current like state picks the request: 0 sends a like, anything else sends a cancel.
        if (bean.getIsLike() == 0){
            str_dzpl_type = "0";
        }else {
            str_dzpl_type = "1";
        }
        pingLunPresenter_Dz1 = new PingLunPresenter();
        pingLunView_Dz1 = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if (pingLunBean.vld.equals("0")){ //成功
                            //改变数值
                            bean.setLikeCount((bean.getLikeCount() + (bean.getIsLike() == 0?1:-1))) ;
                            bean.setIsLike((bean.getIsLike()!=0?0:1));
                            // The bean goes back in at the index dataSort gave it, then data is
                            // rebuilt.
                            datas.set(bean.getPosition(),bean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();

                            // After a successful like toggle add_jifen runs with the flag the
                            // caller passed.
                            add_jifen(sFlag);

                        }else {
                            if (pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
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
        pingLunPresenter_Dz1.onStart(pingLunView_Dz1);
        if (str_dzpl_type.equals("0")){
            // Comment likes pass "6" where course actions pass "5"; the last argument is "1" to
            // like and "0" to cancel.
            pingLunPresenter_Dz1.doDianzan(bean.getId(), str_userId, str_token , "0" , "6" , "1"); //点赞 参数 赞
        }
        if (str_dzpl_type.equals("1")){
            pingLunPresenter_Dz1.doDianzan(bean.getId(), str_userId, str_token , "0" , "6" , "0"); //点赞 参数 取消赞
        }
        showLoadingDialogNoCancle("");

    }
    void doDianZanPingLunItem(SecondLevelBean bean , String sFlag){
        if (bean.getIsLike() == 0){
            str_dzpl_type_Sec = "0";
        }else {
            str_dzpl_type_Sec = "1";
        }
        pingLunPresenter_Dz2 = new PingLunPresenter();
        pingLunView_Dz2 = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean!=null){
                    if (pingLunBean.vld!=null){
                        if (pingLunBean.vld.equals("0")){ //成功
                            //改变数值
                            bean.setLikeCount((bean.getLikeCount() + (bean.getIsLike() == 0?1:-1)));
                            bean.setIsLike((bean.getIsLike()!=0?0:1));
                            // The reply is written back into its parent's list at childPosition;
                            // data holds the same bean, so notifying the adapter is enough without
                            // dataSort.
                            datas.get(bean.getPosition()).getSecondLevelBeans().set(bean.getChildPosition(),bean);
                            bottomSheetAdapter.notifyDataSetChanged();

                            add_jifen(sFlag);

                        }else {
                            if (pingLunBean.msg!=null){
                                showCustomToast(pingLunBean.msg);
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
        pingLunPresenter_Dz2.onStart(pingLunView_Dz2);
        if (str_dzpl_type_Sec.equals("0")){
            pingLunPresenter_Dz2.doDianzan(bean.getId(), str_userId, str_token , "0" , "6" , "1"); //点赞 参数 赞
        }
        if (str_dzpl_type_Sec.equals("1")){
            pingLunPresenter_Dz2.doDianzan(bean.getId(), str_userId, str_token , "0" , "6" , "0"); //点赞 参数 取消赞
        }
        showLoadingDialogNoCancle("");

    }

    /**
     * Each call makes a new presenter and view; either callback closes the loading dialog, and
     * both success branches show the server message when there is one.
     */
    void add_jifen(String flag){
        shouyePresenter_Dz = new ShouyePresenter();
        shouyeView_Dz = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean!=null){
                    if (shouyeBean.vld.equals("0")){
                        if (shouyeBean.msg!=null){
                            showCustomToast(shouyeBean.msg);
                        }
                    }else {
                        if (shouyeBean.msg!=null){
                            showCustomToast(shouyeBean.msg);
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
        shouyePresenter_Dz.onStart(shouyeView_Dz);
        // Flag "1" sends "5" and flag "2" sends "3", both with "4"; the like handlers here pass
        // only "1", and any other flag sends nothing.
        if (flag.equals("1")){
            shouyePresenter_Dz.add_jifen(str_token , "5","4" ,"" );
        }
        if (flag.equals("2")){
            shouyePresenter_Dz.add_jifen(str_token , "3","4" ,"" );
        }
        // Shown after the request is sent; either callback closes it.
        showLoadingDialogNoCancle("");
    }

}
