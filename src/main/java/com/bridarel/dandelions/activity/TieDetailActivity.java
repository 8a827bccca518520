/*
 * Shows one forum post with its author header, picture, counters and a bottom-sheet comment
 * thread, and sends the like, favourite, follow, feature, report, delete and comment requests for
 * it. initView gives each presenter its view through onStart and then requests the post detail.
 * That reply fills the header, stores the post id in str_tieZiId_zan and calls getNewPlList, whose
 * reply rebuilds datas and flattens it through dataSort into the rows of data shown by the sheet's
 * adapter. Most actions, once the server accepts them, request the detail again, so the header and
 * the state strings str_gzType, str_dzType, str_scType and str_jingType follow the server. Reply
 * paging and replies saved in this session are tracked in rememberPage, beanMap, secbeansList and
 * secondBeans_ids, which the load-more and reload paths read and write in turn.
 */
package com.bridarel.dandelions.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivitySec;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.other.Hangye;
import com.bridarel.dandelions.bean.pinglun.FirstLevelBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.pinglun.PingLunItemBean;
import com.bridarel.dandelions.bean.pinglun.SecondLevelBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.zuozhedetail.LunTanDetail_ItemBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.util.CommentDialogFragment;
import com.bridarel.dandelions.util.CommentDialogMutiAdapter;
import com.bridarel.dandelions.util.CommentMoreBean;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.util.InputTextMsgDialog;
import com.bridarel.dandelions.util.RecyclerViewUtil;
import com.bridarel.dandelions.util.SoftKeyBoardListener;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;
import com.bridarel.dandelions.view.ZuozheView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles clicks on the header views, supplies the load-more callback for the comment sheet's
 * adapter, and acts as delegate of the picture grid. Of the grid callbacks only a picture click
 * does anything, and both permission callbacks are empty.
 */
public class TieDetailActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * Request code under which onClickNinePhotoItem starts the picture preview.
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Written from a background thread started in the detail reply. It holds the decoded first
     * picture of the post, or null when the download or the decode fails.
     */
    Bitmap bitmapForPic;
    ImageView img_dz;
    ImageView img_sc;
    ImageView img_back;
    ImageView img_delete;
    ImageView img_jubao;
    TextView tx_jiajing;
    LinearLayout ln_dz;
    LinearLayout ln_sc;
    TextView tx_guanzhu;
    TextView tx_title;
    TextView tx_title1;
    TextView tx_title2;
    TextView tx_title3;
    TextView tx_title4;
    ImageView img_share;//分享图标;
    TextView tx_name;
    TextView tx_content;
    TextView tx_sc_1;
    TextView tx_pl_2;
    TextView tx_dz_3;
    TextView tx_detail_fatie;
    TextView tx_detail_dianzan;
    LinearLayout lin_pl;
    /**
     * Picture grid of the post; each detail reply fills it with full URLs built from AppModel.URL
     * and the piclist entries.
     */
    BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Paging state for second-level replies, one PageBean per first-level comment paged through a
     * footer. It is created first in initView because getNewPlListSecMore, initDataNew and the
     * collapse handler all index into its list.
     */
    RememberPage rememberPage;
    CommentDialogFragment commentDialogFragment;

    ImageView img_icontz;
    private BottomSheetDialog bottomSheetDialog;
    private InputTextMsgDialog inputTextMsgDialog;
    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Last offset reported by onSlide. When the sheet starts settling at -0.28 or lower the dialog
     * is dismissed, and show resets this to 0 so an old drag cannot close a newly shown sheet.
     */
    private float slideOffset = 0;
    /**
     * Top of the tapped row. The list scrolls by this amount when the input dialog opens and by
     * its negative when that dialog is dismissed, which restores the earlier position.
     */
    private int offsetY;
    private RecyclerView rv_dialog_lists;
    private String content = "我WD";
    private RecyclerViewUtil mRecyclerViewUtil;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    /**
     * Flat row list handed to the sheet's adapter. It holds the first-level comments, their loaded
     * replies and footer rows, or one placeholder row of type 4 when there are no comments.
     * dataSort rebuilds it in place, and callers then notify the adapter.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    /**
     * First-level comments in display order. dataSort reads it, the like callbacks write back into
     * it by position, and every first-page comment reply clears and refills it.
     */
    private List<FirstLevelBean> datas = new ArrayList<>();
    private long totalCount = 0;
    /**
     * Set from the tapped row's positionCount plus one whenever a reply box is opened or a reply
     * is sent.
     */
    private int positionCount = 0;
    ShouyePresenter shouyePresenter;
    ShouyePresenter shouyePresenter_ren;
    ShouyePresenter shouyePresenter_zuozhe;
    ShouyePresenter shouyePresenter_getJubao;
    ShouyePresenter shouyePresenter_Jubao;
    ShouyeView shouyeView;
    ShouyeView shouyeView_ren;
    ShouyeView shouyeView_zuozhe;
    ShouyeView shouyeView_getJubao;
    ShouyeView shouyeView_Jubao;
    PingLunPresenter pingLunPresenter;
    PingLunPresenter pingLunPresenter_savePinglun;
    PingLunPresenter pingLunPresenter_getPingLun;
    PingLunPresenter pingLunPresenter_Dz1;
    PingLunPresenter pingLunPresenter_Dz2;
    PingLunView pingLunView_savePing;
    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheDetailPresenter zuozheDetailPresenter_newPL;
    ZuozheDetailPresenter zuozheDetailPresenter_newPL_sec;
    ZuozheDetailPresenter zuozheDetailPresenter_newPL_more;
    ZuozheDetailPresenter zuozheDetailPresenter_newPL_more_secMore;
    ZuozheDetailPresenter zuozheDetailPresenter_shuaxinPingLunList_and_plNumbers;
    ZuozheDetailPresenter msgALreadyReadPresenter;

    ZuozheDetailPresenter zuozheDetailPresenter_delete;
    ZuozheView zuozheView_delete;
    PingLunView pingLunView;
    ZuozheView zuozheView;
    ZuozheView zuozheView_newPL;
    ZuozheView zuozheView_newPL_sec;
    ZuozheView zuozheView_newPL_more;
    ZuozheView zuozheView_newPL_more_secMore;
    ZuozheView zuozheView_shuaxinPingLunList_and_plNumbers;
    PingLunView pingLunView_Dz1;
    ZuozheView msgALreadyReadView;

    PingLunView pingLunView_Dz2;
    PingLunView pingLunView_getPingLun;
    String str_postId;
    /**
     * Post id from the intent extra "tiezi_id", or from "postId" when that is absent. It is used
     * for the detail, delete, feature and save-comment requests and is never null after initView.
     */
    String str_tieziId = "";
    String str_plId = "";
    /**
     * Reply returned by the last successful save of a reply. doAddSecondBean copies it into a
     * SecondLevelBean, and initDataNew uses its firstid to put local replies back after a reload.
     */
    public PingLunItemBean pingLunItemBean_Add;
    List<PingLunItemBean> pingLunItemBeansList = new ArrayList<>();
    /**
     * Full picture URLs of the post, emptied and refilled on every detail reply; index 0 is the
     * picture downloaded into bitmapForPic.
     */
    ArrayList<String> imgUrl_str = new ArrayList<>();
    String fanhui_url = "";
    int theBegin_Position = 0;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;

    /**
     * Report picker data: item1_jubao holds the categories and item2_jubao, at the same index, the
     * reason texts of each category. jubaoMap maps a reason text to the id sent with the report,
     * so when two reasons share a text only the id put last is kept.
     */
    List<Hangye> item1_jubao = new ArrayList<Hangye>();
    List<List<String>> item2_jubao = new ArrayList<List<String>>();
    Map<String, String> jubaoMap = new HashMap<>();
    private OptionsPickerView mRelationOp;
    int chushihua_flag = 0;
    List<SecondLevelBean> alreadyRememberSecondBeansList = new ArrayList<>();
    String str_title_flag = "";
    String str_gzType = "";
    String str_dzType = "";
    String str_scType = "";
    /**
     * Post id as returned in the detail reply. Like, favourite, report and all comment-list
     * requests use it, so they carry "" until the first detail reply arrives.
     */
    String str_tieZiId_zan = "";
    /**
     * Author id from the detail reply; it is sent with reports, follow requests and the author's
     * points request, and it is passed to MineActivity.
     */
    String str_authorId = "";
    /**
     * "1" when the detail reply marks the post boutique, otherwise "0"; doTieziJing reads it to
     * choose between marking and unmarking.
     */
    String str_jingType = "";
    String str_moreIdFlag = "";

    //更多状态
    boolean alreadyShouqi = false;
    /**
     * Set by the first load-more request. From then on getNewPlList asks page 1 with loadMoreSize
     * rows, so a refresh keeps every row already paged in.
     */
    boolean alreadyLoadMore = false;
    int loadMoreSize = 5;
    /**
     * Like state of the first-level comment being toggled, "0" for not liked; it chooses the last
     * argument of the like request.
     */
    String str_dzpl_type = "";
    String str_dzpl_type_Sec = "";
    InputMethodManager imm1;
    /**
     * Count of top-level comments saved on this screen. Until load-more starts, getNewPlList adds
     * it to the page size, so the first page still holds ten older comments: after two saves it
     * asks for 12 rows.
     */
    int ganggangPingLun_Number = 0;
    Bitmap dstBit = null;
    String str_height = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tie_detail_activity);
        mRecyclerViewUtil = new RecyclerViewUtil();
        initView();
    }

    private void initData() {
        for (int i = 0; i < 10; i++) {
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setContent("第" + (i + 1) + "人评论内容" + (i % 3 == 0 ? (content + (i + 1) + "次") : ""));
            firstLevelBean.setCreateTime(System.currentTimeMillis());
            firstLevelBean.setHeadImg("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3370302115,85956606&fm=26&gp=0.jpg");
            firstLevelBean.setId(i + "");
            firstLevelBean.setIsLike(0);
            firstLevelBean.setLikeCount(i);
            firstLevelBean.setUserName("星梦缘" + (i + 1));
            firstLevelBean.setTotalCount(i + 10);

            List<SecondLevelBean> secondList = new ArrayList<>();

            for (int j = 0; j < 10; j++) {
                SecondLevelBean secondLevelBean = new SecondLevelBean();
                secondLevelBean.setContent("一级第" + (i + 1) + "人 二级第" + (j + 1) + "人评论内容" + (j % 3 == 0 ? (content + (j + 1) + "次") : ""));
                secondLevelBean.setCreateTime(System.currentTimeMillis());
                secondLevelBean.setHeadImg("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1918451189,3095768332&fm=26&gp=0.jpg");
                secondLevelBean.setId(j + "");
                secondLevelBean.setIsLike(0);
                secondLevelBean.setLikeCount(j);
                secondLevelBean.setUserName("星梦缘" + (i + 1) + "  " + (j + 1));
                secondLevelBean.setIsReply(j % 5 == 0 ? 1 : 0);
                secondLevelBean.setReplyUserName(j % 5 == 0 ? ("闭嘴家族" + j) : "");
                secondLevelBean.setTotalCount(firstLevelBean.getTotalCount());

                secondList.add(secondLevelBean);
                firstLevelBean.setSecondLevelBeans(secondList);
            }


        }
    }

    private void initData(List<PingLunItemBean> bean) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 首先制伟天时间格式
        for (int i = 0; i < bean.size(); i++) {
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setContent(bean.get(i).commet);
            long time = 0;
            try {
                time = sdf.parse(bean.get(i).createDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            firstLevelBean.setCreateTime(time);
            firstLevelBean.setHeadImg(AppModel.URL + bean.get(i).photo);
            firstLevelBean.setId(bean.get(i).id);
            firstLevelBean.setIsLike(Integer.valueOf(bean.get(i).dztype));
            firstLevelBean.setLikeCount(Integer.valueOf(bean.get(i).dzNum));
            firstLevelBean.setUserName(bean.get(i).userName);
            firstLevelBean.setTotalCount(bean.size() + i);
            List<SecondLevelBean> secondList = new ArrayList<>();
            if (bean.get(i).children != null) {
                for (int j = 0; j < bean.get(i).children.size(); j++) {
                    SecondLevelBean secondLevelBean = new SecondLevelBean();
                    secondLevelBean.setContent(bean.get(i).children.get(j).commet);
                    long time2 = 0;
                    try {
                        time2 = sdf.parse(bean.get(i).children.get(j).createDate).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    secondLevelBean.setCreateTime(time2);
                    secondLevelBean.setHeadImg(AppModel.URL + bean.get(i).children.get(j).photo);
                    secondLevelBean.setId(bean.get(i).children.get(j).id);
                    secondLevelBean.setIsLike(Integer.valueOf(bean.get(i).children.get(j).dztype));
                    secondLevelBean.setLikeCount(Integer.valueOf(bean.get(i).children.get(j).dzNum));
                    secondLevelBean.setUserName(bean.get(i).children.get(j).userName);
                    secondLevelBean.setIsReply(1);
                    secondLevelBean.setReplyUserName(bean.get(i).children.get(j).puname);
                    secondLevelBean.setTotalCount(bean.get(i).children.size());

                    secondList.add(secondLevelBean);
                    firstLevelBean.setSecondLevelBeans(secondList);
                }
            } else {

                firstLevelBean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());
            }
            datas.add(firstLevelBean);
        }

    }

    /**
     * Flattens datas into data: each first-level comment, then its loaded replies, then at most
     * one CommentMoreBean footer. Rows for indices below type are skipped, and data is cleared
     * first when type is 0 or less. Every call here passes 0, so data is rebuilt from scratch each
     * time.
     */
    private void dataSort(int type) {
        // With no first-level comments, data holds just one item of view type 4. Tapping that row
        // reaches initRefresh through case 4 in initListener.
        if (datas.isEmpty()) {
            data.clear();
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }
        if (type <= 0) {
            data.clear();
        }

        // addPositionCount starts from the rows already in data and grows only by reply counts.
        // Each reply's positionCount is therefore the number of replies in its own group and in
        // all earlier groups: with 2 replies under comment 0 and 3 under comment 1, the replies of
        // comment 1 get 5.
        int addPositionCount = data.size();
        int firstLevelCount = datas.size();
        for (int i = 0; i < firstLevelCount; i++) {
            if (i < type) {
                continue;
            }

            FirstLevelBean firstLevelBean = datas.get(i);
            if (firstLevelBean == null) {
                continue;
            }
            // The position is the index into datas. The like callbacks use it to write the bean
            // back, and the footer carries it so that collapse and load-more can find the group.
            firstLevelBean.setPosition(i);
            List<SecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
            int secondLevelCount = secondLevelBeans.size();
            addPositionCount += secondLevelCount;
            data.add(firstLevelBean);
            for (int j = 0; j < secondLevelBeans.size(); j++) {
                SecondLevelBean secondLevelBean = secondLevelBeans.get(j);
                secondLevelBean.setChildPosition(j);
                secondLevelBean.setPosition(i);
                secondLevelBean.setPositionCount(addPositionCount);
                data.add(secondLevelBean);
            }

            // The three footer cases compare the replies loaded with the server's reply count
            // taken from plNum. With none loaded but some on the server the footer reads "还有更多"
            // and carries the total; with all loaded it reads "没有更多"; with only part loaded it
            // reads "没有更多s". No footer is added when plNum is 0, or when local replies push the
            // loaded count above it, for example 6 loaded against a count of 5.
            if (secondLevelCount < firstLevelBean.getSecondLevelBeans_Numbers() && secondLevelCount == 0) {
                CommentMoreBean commentMoreBean = new CommentMoreBean();
                commentMoreBean.setPosition(i);
                commentMoreBean.setId(firstLevelBean.getId());
                commentMoreBean.setContent("还有更多");
                commentMoreBean.setNumbers(firstLevelBean.getSecondLevelBeans_Numbers());
                commentMoreBean.setPositionCount(addPositionCount);
                data.add(commentMoreBean);
            }

            if (secondLevelCount == firstLevelBean.getSecondLevelBeans_Numbers() && secondLevelCount > 0) {
                CommentMoreBean commentMoreBean = new CommentMoreBean();
                commentMoreBean.setPosition(i);
                commentMoreBean.setId(firstLevelBean.getId());
                commentMoreBean.setContent("没有更多");
                data.add(commentMoreBean);
            }

            if (secondLevelCount < firstLevelBean.getSecondLevelBeans_Numbers() && secondLevelCount > 0) {
                CommentMoreBean commentMoreBean = new CommentMoreBean();
                commentMoreBean.setPosition(i);
                commentMoreBean.setId(firstLevelBean.getId());
                commentMoreBean.setContent("没有更多s");
                data.add(commentMoreBean);
            }
        }
    }

    /**
     * Builds the bottom sheet the first time a comment page arrives. Later calls return at once,
     * so the sheet, its adapter and its listeners are made only once. initListener runs last
     * because it needs both bottomSheetAdapter and rv_dialog_lists.
     */
    private void showSheetDialog() {
        if (null != bottomSheetDialog) return;
        View view = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView iv_dialog_close = (ImageView) view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = (RecyclerView) view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rlComment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 with no item makes addComment take the new top-level comment path.
                initInputTextMsgDialog(null, false, null, -1);
            }
        });
        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        // All animation durations become 0 and change animations are off, so the frequent
        // notifyDataSetChanged calls redraw rows without animating them.
        closeDefaultAnimator(rv_dialog_lists);
        bottomSheetAdapter.setOnLoadMoreListener(this, rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);

        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height equal to the screen height makes the collapsed state show the sheet at
        // full height.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A full swipe down never leaves the sheet hidden, because it is put back to
                // collapsed. Closing happens instead when the sheet begins settling after a drag
                // to a slide offset of -0.28 or lower, that is, 28 percent of the way from
                // collapsed to hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                TieDetailActivity.this.slideOffset = slideOffset;
            }
        });
        initListener();
    }

    //子控件
    void initView() {
        // rememberPage and its list must exist before any reply-paging code runs.
        rememberPage = new RememberPage();
        rememberPage.pageBeanList = new ArrayList<>();
        tie_qiuzhu = (ImageView) findViewById(R.id.qiuzhu_img_tiedetail);
        imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The report categories are requested once at startup, so the picker has data before the
        // report icon is tapped. Each presenter in this method gets its view through onStart
        // before its first request.
        shouyePresenter_getJubao = new ShouyePresenter();
        shouyeView_getJubao = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.list != null) {
                                item1_jubao = result.list;
                                // One inner list is added for every category, empty when the
                                // category has no reasons, so item2_jubao stays index-aligned with
                                // item1_jubao for the picker. The lists are appended rather than
                                // replaced.
                                for (int i = 0; i < item1_jubao.size(); i++) {
                                    List<String> item_819 = new ArrayList<>();
                                    if (item1_jubao.get(i).lttsList != null) {
                                        for (int j = 0; j < item1_jubao.get(i).lttsList.size(); j++) {
                                            item_819.add(item1_jubao.get(i).lttsList.get(j).tscontent);
                                            jubaoMap.put(item1_jubao.get(i).lttsList.get(j).tscontent, item1_jubao.get(i).lttsList.get(j).id);
                                        }
                                    }
                                    item2_jubao.add(item_819);
                                }

                                mRelationOp.setPicker(item1_jubao, item2_jubao);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                showCustomToast("-error,101");

            }
        };
        shouyePresenter_getJubao.onStart(shouyeView_getJubao);
        shouyePresenter_getJubao.findtslist(str_token);
        shouyePresenter_Jubao = new ShouyePresenter();
        shouyeView_Jubao = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");

            }
        };
        shouyePresenter_Jubao.onStart(shouyeView_Jubao);
        // options1 picks the category and option2 the reason inside it. An empty reason text, for
        // example from a category with no reasons, only shows a toast. Otherwise the report is
        // sent for str_tieZiId_zan and str_authorId, with the reason id looked up in jubaoMap by
        // its text.
        mRelationOp = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx_ss_shuliang = "";
                if (item1_jubao.size() > 0) {
                    tx_ss_shuliang = item1_jubao.get(options1).getTscontent();
                }

                String s1 = "";
                if (item2_jubao.size() > 0) {
                    if (item2_jubao.get(options1).size() > 0)
                        s1 = item2_jubao.get(options1).get(option2);
                }
                String toast = "";
                if (s1.equals("")) {
                    toast = "举报类型错误";
                    showCustomToast(toast);
                } else {
                    shouyePresenter_Jubao.addcomplain(str_token, str_tieZiId_zan, str_authorId, jubaoMap.get(s1));
                    showLoadingDialogNoCancle("");
                }


            }
        }).setCancelColor(getResources().getColor(R.color.text_level_two_sec, null))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary, null))
                .setTitleText("请选择举报类型")
                .setTitleSize(14)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.bg_yellow, null))
                .setTitleColor(getResources().getColor(R.color.bg_yellow, null))
                .build();
        // The grid is set up for display only: max item count 1, not editable and no plus cell.
        // Taps reach onClickNinePhotoItem through the delegate set below.
        mPhotosSnpl = findViewById(R.id.snpl_tiezi_photos_yinhuanshangbao);
        mPhotosSnpl.setMaxItemCount(1);
        mPhotosSnpl.setEditable(false);
        mPhotosSnpl.setPlusEnable(false);
        mPhotosSnpl.setSortable(true);

        mPhotosSnpl.isEditable();
        mPhotosSnpl.isPlusEnable();
        mPhotosSnpl.isSortable();

        mPhotosSnpl.setDelegate(this);
        img_dz = (ImageView) findViewById(R.id.tiezi_detail_img_zan);
        img_sc = (ImageView) findViewById(R.id.tiezi_detail_img_sc);
        img_share = (ImageView) findViewById(R.id.title_img_share);
        img_delete = (ImageView) findViewById(R.id.title_img_delete);
        img_jubao = (ImageView) findViewById(R.id.title_img_jubao);

        img_share.setOnClickListener(this);
        img_share.setVisibility(View.VISIBLE);
        img_delete.setOnClickListener(this);
        img_jubao.setOnClickListener(this);
        ln_dz = (LinearLayout) findViewById(R.id.tiezi_ln_dz);
        ln_sc = (LinearLayout) findViewById(R.id.tiezi_ln_sc);
        img_dz.setOnClickListener(this);
        img_sc.setOnClickListener(this);
        ln_dz.setOnClickListener(this);
        ln_sc.setOnClickListener(this);
        tx_guanzhu = (TextView) findViewById(R.id.tiezi_detail_guanzhu);
        tx_guanzhu.setOnClickListener(this);
        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title1 = (TextView) findViewById(R.id.tiezi_title_tx1);
        tx_title2 = (TextView) findViewById(R.id.tiezi_title_tx2);
        tx_title3 = (TextView) findViewById(R.id.tiezi_title_tx3);
        tx_title4 = (TextView) findViewById(R.id.tiezi_title_tx4);
        str_title_flag = getIntent().getStringExtra("tiezi_id_flag");
        tx_name = (TextView) findViewById(R.id.tiezi_name);
        tx_content = (TextView) findViewById(R.id.tiezi_content);
        tx_sc_1 = (TextView) findViewById(R.id.tiezi_sc_tx1);
        tx_pl_2 = (TextView) findViewById(R.id.tiezi_pl_tx2);
        tx_dz_3 = (TextView) findViewById(R.id.tiezi_dz_tx3);
        tx_detail_fatie = (TextView) findViewById(R.id.tiezi_detail_fatie);
        tx_detail_dianzan = (TextView) findViewById(R.id.tiezi_detail_dianzan);
        tx_jiajing = (TextView) findViewById(R.id.tiezi_detail_jiajing);
        tx_jiajing.setOnClickListener(this);
        // The feature button is shown only when str_ltbztype is "1".
        if (str_ltbztype.equals("1")) {
            tx_jiajing.setVisibility(View.VISIBLE);
        } else {
            tx_jiajing.setVisibility(View.GONE);
        }
        img_icontz = (ImageView) findViewById(R.id.tiezi_detail_img);
        img_icontz.setOnClickListener(this);
        str_tieziId = getIntent().getStringExtra("tiezi_id");
        str_plId = getIntent().getStringExtra("pl_id");

        // The "全文" links send the id as "postId". Missing extras become "", so later equals
        // calls and requests never get null. A pl_id also marks that message as read.
        if (str_tieziId == null) {
            // A missing "tiezi_id" falls back to "postId".
            str_tieziId = getIntent().getStringExtra("postId");
        }
        if (str_tieziId == null) {
            str_tieziId = "";
        }
        if (str_plId == null) {
            str_plId = "";
        } else {
            msgAlreadyRead();
        }


        lin_pl = (LinearLayout) findViewById(R.id.ln_pinglun);
        lin_pl.setOnClickListener(this);
        // Receives the first page of first-level comments requested by getNewPlList. When present,
        // count becomes firstLevel_totalNumber, which bounds load-more. If the reply has no list,
        // firstBean_list keeps its previous contents and is rebuilt again.
        zuozheDetailPresenter_newPL = new ZuozheDetailPresenter();
        zuozheView_newPL = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.list != null) {
                                if (result.list.list != null) {
                                    firstBean_list = result.list.list;
                                    if (result.list.count != null) {
                                        firstLevel_totalNumber = Integer.valueOf(result.list.count);
                                    }
                                }
                            }
                            // datas is emptied first because initDataNew skips ids already
                            // present; without the clear, a reload would keep stale like counts
                            // and reply numbers.
                            if (datas.size() > 0) {
                                datas.clear();
                            }
                            // addSecondBeanTimes is only ever incremented, so exactly one of these
                            // branches runs. Before any reply is saved, the first reply builds the
                            // sheet; after a save, the rows are rebuilt into the sheet that
                            // already exists.
                            if (addSecondBeanTimes == 0) {
                                initDataNew(firstBean_list, 0);
                                dataSort(0);
                                showSheetDialog();
                                // Null once onDestroy has run and a late reply arrives.
                                if (bottomSheetAdapter != null) {
                                    bottomSheetAdapter.notifyDataSetChanged();
                                }
                            }
                            if (addSecondBeanTimes > 0) {
                                initDataNew(firstBean_list, addSecondBeanTimes);
                                dataSort(0);
                                bottomSheetAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        zuozheDetailPresenter_newPL.onStart(zuozheView_newPL);


        // Receives the post detail, first from initView and again after each accepted action. It
        // records the ids the other requests need, fills the header, and sets the state strings
        // that decide what the next tap on follow, like, favourite or feature sends.
        zuozheDetailPresenter = new ZuozheDetailPresenter();
        zuozheView = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.list != null) {
                                if (result.list.id != null) {
                                    // The id must be stored before getNewPlList, because the
                                    // comment request reads str_tieZiId_zan.
                                    str_tieZiId_zan = result.list.id;
                                    getNewPlList();
                                }
                                if (result.list.authorId != null) {
                                    str_authorId = result.list.authorId;
                                }
                                if (result.list.tzTitle != null) {
                                    tx_title1.setText(result.list.tzTitle);
                                }
                                if (result.list.talktitle != null) {
                                    // The topic title is shown with a "#" prefix and hidden when
                                    // the reply has none.
                                    tx_title2.setText("#" + result.list.talktitle);
                                    tx_title2.setVisibility(View.VISIBLE);
                                } else {
                                    tx_title2.setVisibility(View.GONE);
                                }
                                if (result.list.title != null) {
                                    tx_title.setText(result.list.title);
                                }

                                // boutique "1" shows the badge and the text "已加精" and sets
                                // str_jingType to "1"; any other value, null included, gives "0".
                                if (result.list.boutique != null && result.list.boutique.equals("1")) {
                                    tx_title4.setVisibility(View.VISIBLE);
                                    tx_jiajing.setText("已加精");
                                    str_jingType = "1";
                                } else {
                                    tx_title4.setVisibility(View.GONE);
                                    tx_jiajing.setText("加精");
                                    str_jingType = "0";
                                }
                                if (result.list.authorName != null) {
                                    tx_name.setText(result.list.authorName);
                                }
                                if (result.list.authorId != null) {
                                    // For the author's own post the follow and report views are
                                    // hidden and delete is shown; for any other post it is the
                                    // reverse.
                                    if (result.list.authorId.equals(str_userId)) {//不显示关注
                                        tx_guanzhu.setVisibility(View.GONE);
                                        img_delete.setVisibility(View.VISIBLE);
                                        img_jubao.setVisibility(View.GONE);
                                    } else {
                                        tx_guanzhu.setVisibility(View.VISIBLE);
                                        img_delete.setVisibility(View.GONE);
                                        img_jubao.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Only gztype "0" means not followed; null or any other value
                                // counts as followed. The like and favourite flags below follow
                                // the same rule and also switch their icon and counter colour.
                                if (result.list.gztype != null && result.list.gztype.equals("0")) {
                                    tx_guanzhu.setText("+ 关注");
                                    str_gzType = "0";
                                } else {
                                    tx_guanzhu.setText("已关注");
                                    str_gzType = "1";
                                }
                                if (result.list.qztype != null && result.list.qztype.equals("1")) {
                                    tie_qiuzhu.setVisibility(View.VISIBLE);
                                } else {
                                    tie_qiuzhu.setVisibility(View.GONE);
                                }
                                if (result.list.dztype != null && result.list.dztype.equals("0")) {
                                    img_dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                                    str_dzType = "0";
                                    tx_dz_3.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                                } else {
                                    img_dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                                    str_dzType = "1";
                                    tx_dz_3.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                                }
                                if (result.list.sctype != null && result.list.sctype.equals("0")) {
                                    img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                                    str_scType = "0";
                                    tx_sc_1.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                                } else {
                                    img_sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                                    str_scType = "1";
                                    tx_sc_1.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                                }
                                if (result.list.content != null) {
                                    tx_content.setText(result.list.content);
                                }
                                if (result.list.photo != null) {
                                    // The author avatar is loaded circle-cropped, with a
                                    // placeholder shown while loading and on error.
                                    Glide.with(getApplicationContext())
                                            .load(AppModel.URL + result.list.photo)
                                            .placeholder(R.mipmap.zhanwei)
                                            .error(R.mipmap.zhanwei)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .apply(new RequestOptions().transforms(new CircleCrop()))
                                            .thumbnail(BaseActivity.loadTransform(getApplicationContext(), R.mipmap.icon_img1))
                                            .into(img_icontz);

                                }
                                if (result.list.scnum != null) {
                                    tx_sc_1.setText(result.list.scnum);
                                }
                                if (result.list.plnum != null) {
                                    tx_pl_2.setText(result.list.plnum);
                                }
                                if (result.list.dznum != null) {
                                    tx_dz_3.setText(result.list.dznum);
                                }
                                if (result.list.fsnum != null) {
                                    tx_detail_dianzan.setText(result.list.fsnum);
                                }
                                if (result.list.zzftnum != null) {
                                    tx_detail_fatie.setText(result.list.zzftnum);
                                }

                                // The detail is requested again after most actions, so the URL
                                // list is emptied before it is refilled. setData receives the
                                // growing list on each pass, and its last call holds all pictures.
                                if (imgUrl_str.size() > 0) {
                                    imgUrl_str.clear();
                                }
                                if (result.list.piclist != null) {
                                    for (int i = 0; i < result.list.piclist.size(); i++) {
                                        String url = AppModel.URL + result.list.piclist.get(i);
                                        imgUrl_str.add(url);
                                        mPhotosSnpl.setData(imgUrl_str);

                                    }
                                    // The first picture is fetched on a new thread because
                                    // netToLoacalBitmap does network I/O, which Android refuses on
                                    // the main thread.
                                    if (result.list.piclist.size() > 0) {
                                        try {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    bitmapForPic = netToLoacalBitmap(imgUrl_str.get(0));
                                                }
                                            }.start();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }

                        }
                    }
                }


            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);

            }
        };
        zuozheDetailPresenter.onStart(zuozheView);
        // Start of the load chain: the detail, then getNewPlList from the detail reply, then the
        // sheet from the comment reply.
        zuozheDetailPresenter.getTieZiDetail(str_tieziId, str_token);

        // Used after a comment or reply is saved. It refreshes only the three counters and,
        // through getNewPlList, the comment list, and leaves the rest of the header as it is.
        zuozheDetailPresenter_shuaxinPingLunList_and_plNumbers = new ZuozheDetailPresenter();
        zuozheView_shuaxinPingLunList_and_plNumbers = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.list != null) {
                                if (result.list.id != null) {
                                    str_tieZiId_zan = result.list.id;
                                    getNewPlList();
                                }
                                if (result.list.scnum != null) {
                                    tx_sc_1.setText(result.list.scnum);
                                }
                                if (result.list.plnum != null) {
                                    tx_pl_2.setText(result.list.plnum);
                                }
                                if (result.list.dznum != null) {
                                    tx_dz_3.setText(result.list.dznum);
                                }
                            }

                        }
                    }
                }


            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);

            }
        };
        zuozheDetailPresenter_shuaxinPingLunList_and_plNumbers.onStart(zuozheView_shuaxinPingLunList_and_plNumbers);


        pingLunPresenter_getPingLun = new PingLunPresenter();
        pingLunView_getPingLun = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.list != null && result.list.size() > 0) {
                                pingLunItemBeansList = result.list;
                            }
                            if (datas.size() > 0) {
                                datas.clear();
                            }
                            initData(pingLunItemBeansList);
                            dataSort(0);
                            showSheetDialog();
                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter_getPingLun.onStart(pingLunView_getPingLun);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            // Opens the comment sheet, which exists only after the first comment page has built
            // it.
            case R.id.ln_pinglun:
                show(v);
                break;
            case R.id.title_img_jubao:
                // The keyboard is hidden first so that it does not cover the picker.
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                mRelationOp.show();
                break;
            case R.id.title_img_delete:
                makeSure();
                break;
            // One share fragment is reused. Each tap replaces its arguments with type "2" and the
            // current title and body text before showing it.
            case R.id.title_img_share:
                if (commentDialogFragment == null) {
                    commentDialogFragment = new CommentDialogFragment(TieDetailActivity.this);
                }
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("title", tx_title1.getText().toString());
                bundle.putString("content", tx_content.getText().toString());
                commentDialogFragment.setArguments(bundle);
                commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
                break;
            // The icon and its row both toggle the like. The request uses str_tieZiId_zan, so it
            // carries "" before the detail reply.
            case R.id.tiezi_detail_img_zan:
            case R.id.tiezi_ln_dz:
                doDianZan(str_tieZiId_zan);

                break;
            case R.id.tiezi_detail_img_sc:
            case R.id.tiezi_ln_sc:
                doShouCang(str_tieZiId_zan);
                break;
            case R.id.tiezi_detail_guanzhu:
                // str_gzType decides between follow and unfollow, and str_authorId is the account
                // followed.
                doGuanzhu(str_gzType, str_authorId);
                break;
            case R.id.tiezi_detail_img:
                // Tapping the avatar opens MineActivity for the author. str_authorId starts as ""
                // and is only replaced by non-null values, so the extra is always set.
                Intent changeToMineIntent = new Intent(TieDetailActivity.this, MineActivity.class);
                if (str_authorId != null) {
                    changeToMineIntent.putExtra("the_mineNeedId", str_authorId);
                }
                startActivity(changeToMineIntent);
                break;
            case R.id.tiezi_detail_jiajing:
                doTieziJing();

                break;

        }
    }

    /**
     * Refreshes the rows and shows the sheet if it exists. bottomSheetDialog stays null until
     * showSheetDialog first runs from a comment reply, so earlier taps do nothing.
     */
    public void show(View view) {
        if (null != bottomSheetAdapter) {
            bottomSheetAdapter.notifyDataSetChanged();
        }
        slideOffset = 0;
        if (null != bottomSheetDialog) {
            bottomSheetDialog.show();
        }
    }

    /**
     * Opens the text box for a new comment or a reply. Any earlier dialog is discarded first, so a
     * new one is built each time and its send listener captures this call's isReply, item and
     * position. With a row view, the list scrolls up by the row's top and scrolls back when the
     * dialog is dismissed.
     */
    private void initInputTextMsgDialog(final View view,
                                        final boolean isReply, final MultiItemEntity item, final int position) {
        dismissInputDialog();
        if (null != view) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (null == inputTextMsgDialog) {
            inputTextMsgDialog =
                    new InputTextMsgDialog(this, R.style.dialog);

            // For a reply, the hint names the author of the tapped comment or reply, and
            // positionCount becomes that row's positionCount plus one.
            if (position >= 0) {
                String hint = "";
                if (item instanceof FirstLevelBean) {
                    FirstLevelBean firstLevelBean = (FirstLevelBean) item;
                    positionCount = firstLevelBean.getPositionCount() + 1;
                    int position_ = firstLevelBean.getPosition();
                    String id = firstLevelBean.getId();
                    String userName = firstLevelBean.getUserName();
                    hint = userName;
                } else if (item instanceof SecondLevelBean) {
                    SecondLevelBean secondLevelBean = (SecondLevelBean) item;
                    positionCount = secondLevelBean.getPositionCount() + 1;
                    int position_ = secondLevelBean.getPosition();
                    String id = secondLevelBean.getId();
                    String userName = secondLevelBean.getUserName();
                    hint = userName;
                }
                inputTextMsgDialog.getMessageTextView().setHint("回复 :" + hint);
            }
            inputTextMsgDialog
                    .setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            addComment(isReply, item, position, msg);
                        }

                        @Override
                        public void dismiss() {
                            scrollLocation(-offsetY);
                        }
                    });
        }
        showInputTextMsgDialog();
    }

    /**
     * Also called when the keyboard hides, so closing the keyboard closes the text box.
     */
    private void dismissInputDialog() {
        if (null != inputTextMsgDialog) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * Returns at once for a null list. Otherwise it zeroes every duration of the default animator
     * and turns change animations off, so rebuilt rows are swapped in place.
     */
    public void closeDefaultAnimator(RecyclerView recyclerview) {
        if (recyclerview == null) {
            return;
        }
        recyclerview.getItemAnimator().setAddDuration(0);
        recyclerview.getItemAnimator().setChangeDuration(0);
        recyclerview.getItemAnimator().setMoveDuration(0);
        recyclerview.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private int getWindowHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Wires the row buttons of the sheet. The tag on the clicked view holds the row type, and each
     * case casts the row to match: 1 is a FirstLevelBean, 2 a SecondLevelBean, 3 a
     * CommentMoreBean, and 4 the placeholder from dataSort.
     */
    private void initListener() {
        bottomSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                int viewType = (int) view.getTag();
                switch (viewType) {
                    case 1:
                        // A reply to a first-level comment scrolls by the parent row's top,
                        // because the tapped view sits inside that row.
                        if (view.getId() == R.id.rl_group) {
                            initInputTextMsgDialog((View) view.getParent(), true, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            FirstLevelBean firstLevelBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
                            // The "1" flag makes the like callback request points through
                            // add_jifen("1").
                            doDianZanPingLunItem(firstLevelBean, "1");
                        } else if (view.getId() == R.id.ll_group_mine) {
                            // Expanding a comment remembers its adapter position and requests its
                            // first page of replies; getNewPlListSec scrolls back to that position
                            // when the comment turns out to have none. pageNoSec returns to 1 only
                            // when a different comment is expanded, and str_moreIdFlag holds the
                            // last one expanded.
                            theBegin_Position = position;
                            final FirstLevelBean firstLevelBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
                            getNewPlListSec(firstLevelBean.getId(), firstLevelBean);
                            if (!str_moreIdFlag.equals(firstLevelBean.getId())) {
                                pageNoSec = 1;
                            }
                            str_moreIdFlag = firstLevelBean.getId();

                        }
                        break;
                    case 2:
                        if (view.getId() == R.id.rl_group) {
                            initInputTextMsgDialog(view, true, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            SecondLevelBean secondLevelBean = (SecondLevelBean) bottomSheetAdapter.getData().get(position);
                            doDianZanPingLunItem(secondLevelBean, "1");
                        }
                        break;
                    case 3:
                        if (view.getId() == R.id.lin_shouqi) {
                            // Collapsing forgets the locally added reply ids and empties this
                            // group's replies. It then scrolls to the beginPosition of this
                            // comment's entry and resets that entry's page to 1.
                            if (secondBeans_ids.size() > 0) {
                                secondBeans_ids.clear();
                            }
                            CommentMoreBean commentMoreBean1 = (CommentMoreBean) bottomSheetAdapter.getData().get(position);
                            datas.get((int) commentMoreBean1.getPosition()).setSecondLevelBeans(new ArrayList<SecondLevelBean>());

                            int scrollPosition = 0;
                            int pageIndex = findPageIndex(commentMoreBean1.getId());
                            if (pageIndex < 0) {
                                scrollPosition = 0;
                            } else {
                                scrollPosition = rememberPage.pageBeanList.get(pageIndex).beginPosition;
                            }
                            rv_dialog_lists.smoothScrollToPosition(scrollPosition);
                            datas.get((int) commentMoreBean1.getPosition()).setCheckMore(false);
                            if (pageIndex >= 0) {
                                rememberPage.pageBeanList.get(pageIndex).thePage = 1;
                            }
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                        } else {
                            // Any other view in a footer loads the next page of this group's
                            // replies. The footer's id and row position go to getNewPlListSecMore,
                            // which uses position minus one as the group's start when it first
                            // creates the group's record.
                            CommentMoreBean commentMoreBean = (CommentMoreBean) bottomSheetAdapter.getData().get(position);
                            commentMoreBean.setCheckMore(true);
                            getNewPlListSecMore(commentMoreBean.getId(), commentMoreBean, position);
                            iqq = secondBeans_ids.size();
                        }
                        break;
                    case 4:
                        initRefresh();
                        break;
                }
            }
        });
        // The scroll helper and the keyboard listener are set up here together with the sheet, and
        // onDestroy releases them.
        if (null != mRecyclerViewUtil) {
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }
        mKeyBoardListener = new SoftKeyBoardListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        dismissInputDialog();
                    }
                });
    }

    //刷新列表
    private void initRefresh() {
        // Reloads the list from the server. With datas cleared, dataSort leaves only the
        // placeholder row in data until getNewPlList's reply fills datas again.
        datas.clear();
        initData();
        dataSort(0);
        bottomSheetAdapter.setNewData(data);
        getNewPlList();
    }

    /**
     * rv_dialog_lists stays null until the sheet is built, and the catch also absorbs the
     * NullPointerException a scroll raises before then.
     */
    public void scrollLocation(int py) {
        try {
            rv_dialog_lists.smoothScrollBy(0, py);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the scroll helper and the keyboard listener. bottomSheetAdapter becomes null so
     * that replies arriving later can test for it.
     */
    @Override
    protected void onDestroy() {
        if (null != mRecyclerViewUtil) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        if (null != mKeyBoardListener) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener = null;
        }
        bottomSheetAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        alreadyLoadMore = true;

        // On every call, including the call that ends paging, loadMoreSize becomes the rows in
        // datas plus one page: 20 after a first page of 10. Once alreadyLoadMore is set,
        // getNewPlList uses it as the page size, so a refresh fetches the rows already paged in.
        loadMoreSize = datas.size() + pageSize;
        // Paging ends once datas holds as many rows as the total from the first-page reply. With
        // 23 in total, the pages bring datas to 10, 20 and then 23, and the next call ends paging
        // without a request.
        if (datas.size() >= firstLevel_totalNumber) {
            bottomSheetAdapter.loadMoreEnd(false);
            return;
        }
        getNewPlListMore();


    }

    /**
     * Sends a new comment or a reply. A non-negative position means a reply: the tapped row's id
     * goes as the parent, and the first-level id the reply sits under goes as first_pl_id, taken
     * from firstid for a reply to a reply. str_huiFuId_FangzhiCrash keeps that first-level id for
     * getNewPlListSecMore. An empty id sends nothing.
     */
    private void addComment(final boolean isReply, final MultiItemEntity item, final int position, final String msg) {
        String userName = str_nickName;
        if (position >= 0) {
            String hint = "";
            int position_ = 0;
            String id = "未知id";
            String firstLevelId = "未知id";
            if (item instanceof FirstLevelBean) {
                FirstLevelBean firstLevelBean = (FirstLevelBean) item;
                positionCount = firstLevelBean.getPositionCount() + 1;
                position_ = firstLevelBean.getPosition();
                id = firstLevelBean.getId();
                firstLevelId = firstLevelBean.getId();


                hint = firstLevelBean.getUserName();

                str_huiFuId_FangzhiCrash = firstLevelBean.getId();
            } else if (item instanceof SecondLevelBean) {
                SecondLevelBean secondLevelBean = (SecondLevelBean) item;
                positionCount = secondLevelBean.getPositionCount() + 1;
                position_ = secondLevelBean.getPosition();
                id = secondLevelBean.getId();
                firstLevelId = secondLevelBean.getFirstid();

                hint = secondLevelBean.getUserName();

                str_huiFuId_FangzhiCrash = secondLevelBean.getFirstid();
            }

            if (!id.equals("")) {
                doSavePinglun(msg, id, firstLevelId, position_);//回复
            }

        } else {
            // A new top-level comment appears at the top at once, before the save reply. Its local
            // id is one above the adapter's row count, for example "9" with 8 rows, and the reload
            // after the save replaces it with the server's data.
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setUserName(str_nickName);
            firstLevelBean.setId("" + (bottomSheetAdapter.getItemCount() + 1));
            firstLevelBean.setHeadImg(str_photo);
            firstLevelBean.setCreateTime(System.currentTimeMillis());
            firstLevelBean.setContent(msg);
            firstLevelBean.setLikeCount(0);
            firstLevelBean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());
            datas.add(0, firstLevelBean);
            dataSort(0);
            bottomSheetAdapter.notifyDataSetChanged();
            rv_dialog_lists.scrollToPosition(0);


            // pl_id "-1" marks a top-level comment, both in the request and in the save callback.
            doSavePinglun(msg, "-1", "", 0);//保存评论

        }
    }

    /**
     * s is str_gzType. With "0" the follow request goes out at once, and success also requests
     * points. With "1", makeSureSec asks first and sends the unfollow through the pingLunPresenter
     * set up here, so this method must run before that dialog's button. Success requests the
     * detail again, which updates the button.
     */
    void doGuanzhu(String s, String the_String_id) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            zuozheDetailPresenter.getTieZiDetail(str_tieziId, str_token);
                            if (s.equals("0")) {
                                add_jifen_ren();
                            }
                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        pingLunPresenter.onStart(pingLunView);
        if (s.equals("0")) {
            pingLunPresenter.doDianzan(the_String_id, str_userId, str_token, "2", "3", "1");
            showLoadingDialogNoCancle("");

        }
        if (s.equals("1")) {
            makeSureSec(the_String_id);
        }
    }

    /**
     * Toggles the post like: str_dzType "0" sends "1" as the last argument and "1" sends "0".
     * Success requests the detail again and calls add_jifen("1") when str_dzType reads "0" in the
     * callback.
     */
    void doDianZan(String the_String_id) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            zuozheDetailPresenter.getTieZiDetail(str_tieziId, str_token);
                            if (str_dzType.equals("0")) {
                                add_jifen("1");
                            }
                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }

                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        pingLunPresenter.onStart(pingLunView);

        if (str_dzType.equals("0")) {
            pingLunPresenter.doDianzan(the_String_id, str_userId, str_token, "0", "1", "1");
        }
        if (str_dzType.equals("1")) {
            pingLunPresenter.doDianzan(the_String_id, str_userId, str_token, "0", "1", "0");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Toggles the like on a first-level comment, choosing the last argument from isLike as for the
     * post. On success the count changes first, while isLike still holds the old state, so isLike
     * 0 with count 3 becomes count 4 with isLike 1. The bean is then written back at its datas
     * index, the rows are rebuilt, and s goes to add_jifen.
     */
    void doDianZanPingLunItem(FirstLevelBean bean, String s) {
        if (bean.getIsLike() == 0) {
            str_dzpl_type = "0";
        } else {
            str_dzpl_type = "1";
        }
        pingLunPresenter_Dz1 = new PingLunPresenter();
        pingLunView_Dz1 = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            bean.setLikeCount(bean.getLikeCount() + (bean.getIsLike() == 0 ? 1 : -1));
                            bean.setIsLike(bean.getIsLike() == 0 ? 1 : 0);
                            datas.set(bean.getPosition(), bean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                            add_jifen(s);
                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        pingLunPresenter_Dz1.onStart(pingLunView_Dz1);
        if (str_dzpl_type.equals("0")) {
            pingLunPresenter_Dz1.doDianzan(bean.getId(), str_userId, str_token, "0", "4", "1");
        }
        if (str_dzpl_type.equals("1")) {
            pingLunPresenter_Dz1.doDianzan(bean.getId(), str_userId, str_token, "0", "4", "0");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Same toggle for a reply. The bean is written back into its group at getChildPosition, and
     * the rows are only redrawn, without dataSort, because the row count does not change.
     */
    void doDianZanPingLunItem(SecondLevelBean bean, String s) {
        if (bean.getIsLike() == 0) {
            str_dzpl_type_Sec = "0";
        } else {
            str_dzpl_type_Sec = "1";
        }
        pingLunPresenter_Dz2 = new PingLunPresenter();
        pingLunView_Dz2 = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            bean.setLikeCount(bean.getLikeCount() + (bean.getIsLike() == 0 ? 1 : -1));
                            bean.setIsLike(bean.getIsLike() == 0 ? 1 : 0);

                            datas.get(bean.getPosition())
                                    .getSecondLevelBeans()
                                    .set(bean.getChildPosition(), bean);
                            bottomSheetAdapter.notifyDataSetChanged();
                            add_jifen(s);
                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        pingLunPresenter_Dz2.onStart(pingLunView_Dz2);
        if (str_dzpl_type_Sec.equals("0")) {
            pingLunPresenter_Dz2.doDianzan(bean.getId(), str_userId, str_token, "0", "4", "1");
        }
        if (str_dzpl_type_Sec.equals("1")) {
            pingLunPresenter_Dz2.doDianzan(bean.getId(), str_userId, str_token, "0", "4", "0");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Toggles the favourite from str_scType in the same way. Success only requests the detail
     * again, which updates the icon and count, and no points are requested.
     */
    void doShouCang(String the_String_id) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            zuozheDetailPresenter.getTieZiDetail(str_tieziId, str_token);
                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }

                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        pingLunPresenter.onStart(pingLunView);

        if (str_scType.equals("0")) {
            pingLunPresenter.doDianzan(the_String_id, str_userId, str_token, "1", "1", "1");
        }
        if (str_scType.equals("1")) {
            pingLunPresenter.doDianzan(the_String_id, str_userId, str_token, "1", "1", "0");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * str_jingType "0" sends "1" to mark the post and "1" sends "0" to unmark it. This request
     * uses str_tieziId, the intent id, and success reloads the detail, which updates the badge and
     * button text.
     */
    void doTieziJing() {
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            zuozheDetailPresenter.getTieZiDetail(str_tieziId, str_token);
                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        if (str_jingType.equals("0")) {//加精
            faxian_zuiRePresenter.doTieziJing(str_tieziId, str_token, "1");
        }
        if (str_jingType.equals("1")) {//去精
            faxian_zuiRePresenter.doTieziJing(str_tieziId, str_token, "0");
        }

        showLoadingDialogNoCancle("");
    }

    /**
     * Saves a comment (pl_id "-1") or a reply. For a reply, the server's copy in result.data
     * becomes a local SecondLevelBean through doAddSecondBean, and addSecondBeanTimes goes up. In
     * both cases the counters and comment list are then reloaded, and initDataNew puts the local
     * reply back under its first-level comment.
     */
    void doSavePinglun(String pl_content, String pl_id, String first_pl_id, int position) {
        pingLunPresenter_savePinglun = new PingLunPresenter();
        pingLunView_savePing = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (pl_id.equals("-1")) { //表示直接评论
                                add_jifenZuozhe(str_authorId);//作者加积分
                                add_jifen("2");//评论加积分
                                // Raises the page size of later first-page requests by one, so the
                                // new comment does not push an older one off page 1.
                                ganggangPingLun_Number++;//刚刚新增的评论数量
                            } else {
                                add_jifen("2");//评论加积分
                                if (result.data != null) {
                                    pingLunItemBean_Add = result.data;
                                    doAddSecondBean();
                                    addSecondBeanTimes++;//点击回复了！
                                }
                            }
                            shuaxinPingLunList_And_pinglunShuliang();//刷新评论,并且 刷新评论数量



                        } else {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }
                        }
                    }

                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        pingLunPresenter_savePinglun.onStart(pingLunView_savePing);
        pingLunPresenter_savePinglun.savePingLun(str_userId, str_tieziId, pl_content, pl_id, str_token, first_pl_id);
        showLoadingDialogNoCancle("");
    }

    /**
     * funFlag "1" and "2" send different argument pairs to add_jifen, and any other value sends no
     * request. The server's message is shown whether the points were given or refused.
     */
    void add_jifen(String funFlag) {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld.equals("0")) {
                        if (result.msg != null) {
                            showCustomToast(result.msg);
                        }

                    } else {
                        if (result.msg != null) {
                            showCustomToast(result.msg);
                        }

                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");

            }
        };
        shouyePresenter.onStart(shouyeView);
        if (funFlag.equals("1")) {
            shouyePresenter.add_jifen(str_token, "5", "4", "");
        }
        if (funFlag.equals("2")) {
            shouyePresenter.add_jifen(str_token, "3", "4", "");
        }
        showLoadingDialogNoCancle("");
    }

    /**
     * Requests points for the post's author by passing the author id; only a refusal's message is
     * shown.
     */
    void add_jifenZuozhe(String theZuozheId) {
        shouyePresenter_zuozhe = new ShouyePresenter();
        shouyeView_zuozhe = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld.equals("0")) {
                    } else {
                        if (result.msg != null) {
                            showCustomToast(result.msg);
                        }

                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");

            }
        };
        shouyePresenter_zuozhe.onStart(shouyeView_zuozhe);
        shouyePresenter_zuozhe.add_jifen(str_token, "6", "4", theZuozheId);
        showLoadingDialogNoCancle("");
    }

    /**
     * Deletes the post by its intent id and closes the screen once the server accepts.
     */
    void deleteTiezi() {
        zuozheDetailPresenter_delete = new ZuozheDetailPresenter();
        zuozheView_delete = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.msg != null) {
                                showCustomToast(result.msg);
                            }

                            finish();
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        zuozheDetailPresenter_delete.onStart(zuozheView_delete);
        zuozheDetailPresenter_delete.postsDel(str_tieziId, str_token);
        showLoadingDialogNoCancle("");
    }

    /**
     * Asks for confirmation; only the positive button calls deleteTiezi.
     */
    public void makeSure() {
        CommonDialog.Builder builder = new CommonDialog.Builder(TieDetailActivity.this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确定删除帖子吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTiezi();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Points request after a follow, called only from doGuanzhu's success path when the tap was a
     * follow.
     */
    void add_jifen_ren() {
        shouyePresenter_ren = new ShouyePresenter();
        shouyeView_ren = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld.equals("0")) {
                        if (result.msg != null) {
                            showCustomToast(result.msg);
                        }

                    } else {
                        if (result.msg != null) {
                            showCustomToast(result.msg);
                        }

                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");

            }
        };
        shouyePresenter_ren.onStart(shouyeView_ren);
        shouyePresenter_ren.add_jifen(str_token, "4", "3", "");
        showLoadingDialogNoCancle("");
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {

    }

    /**
     * Opens the library's preview over all the post's pictures, starting at the tapped one; the
     * same list is passed as the selected photos.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        BGAPhotoPickerPreviewActivitySec.IntentBuilder photoPickerPreviewIntentBuilder = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false); // 是否是拍完照后跳转过来
        startActivityForResult(photoPickerPreviewIntentBuilder.build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    public void makeSureSec(String the_String_id) {
        CommonDialog.Builder builder = new CommonDialog.Builder(TieDetailActivity.this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确定要取消关注?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pingLunPresenter.doDianzan(the_String_id, str_userId, str_token, "2", "3", "0");
                showLoadingDialogNoCancle("");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Downloads webUrl fully into memory through 1024-byte buffers and decodes the bytes. It
     * returns null when the URL is malformed, since MalformedURLException is an IOException, when
     * the download fails, or when BitmapFactory cannot decode the data. The flush before
     * toByteArray is needed, or up to the last 1024 bytes would stay in the buffered stream.
     */
    public Bitmap netToLoacalBitmap(String webUrl) {
        Bitmap pic = null;
        BufferedInputStream inputStream = null;

        try {
            URL url = new URL(webUrl);
            //打开输入流
            inputStream = new BufferedInputStream(url.openStream(), 1024);
            //对网络资源进行下载转换位图图片
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BufferedOutputStream outputStream1 = new BufferedOutputStream(outputStream, 1024);
            copy(inputStream, outputStream1);
            outputStream1.flush();
            byte[] b = outputStream.toByteArray();
            pic = BitmapFactory.decodeByteArray(b, 0, b.length);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pic;
    }

    /**
     * Copies until read returns -1; each write passes read, so a short final chunk is written at
     * its true length.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Paging record for the replies of one first-level comment, keyed by pageFirstId.
     * beginPosition is the row above the footer first tapped and serves as the scroll target on
     * collapse. thePage is one more than the page last requested, so a record at 2 has requested
     * page 1.
     */
    class PageBean {
        String pageFirstId;
        int beginPosition = 0;
        int thePage = 1;//已经加载了几页面
    }

    class RememberPage {
        List<PageBean> pageBeanList;
    }

    //得到第一级评论
    void getNewPlList() {

        // pageNo returns to 1, so the next load-more asks page 2 again. Before load-more starts,
        // the size is pageSize plus the comments saved here; afterwards it is loadMoreSize, so a
        // refresh returns everything already shown.
        pageNo = 1;
        if (alreadyLoadMore) {
            zuozheDetailPresenter_newPL.getPingLunListNew(str_token, str_tieZiId_zan, pageNo + "", loadMoreSize + "");//刷新
        } else {
            zuozheDetailPresenter_newPL.getPingLunListNew(str_token, str_tieZiId_zan, pageNo + "", (pageSize + ganggangPingLun_Number) + "");//刷新
        }
    }

    //得到第一级评论加载更多
    void getNewPlListMore() {
        // pageNo is raised before the check. With a total of 25 and pageSize 10, pages 2 and 3 are
        // requested because 20 and 30 do not exceed 35; at page 4 the product 40 does, so only a
        // toast is shown. The reply appends the page, skips ids already in datas, and completes
        // the adapter's load-more.
        pageNo++;//先加1
        if (pageNo * pageSize > firstLevel_totalNumber + 10) {
            showCustomToast("no more messages");
            return;
        }
        zuozheDetailPresenter_newPL_more = new ZuozheDetailPresenter();
        zuozheView_newPL_more = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean result) {//请求成功
                super.onSuccess(result);
                if (result != null) {
                    if (result.vld != null) {
                        if (result.vld.equals("0")) {
                            if (result.list != null) {
                                if (result.list.list != null) {
                                    firstBean_list = result.list.list;
                                }
                            }
                            initDataNew(firstBean_list, 0);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                            bottomSheetAdapter.loadMoreComplete();

                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        zuozheDetailPresenter_newPL_more.onStart(zuozheView_newPL_more);
        zuozheDetailPresenter_newPL_more.getPingLunListNew(str_token, str_tieZiId_zan, pageNo + "", pageSize + "");
    }

    //得到第二级评论
    void getNewPlListSec(String firstLevleId, FirstLevelBean bean) {
        // Fetches page pageNoSec of one comment's replies, pageSizeSec per page, and shows at most
        // five of them under the bean. the_limit follows the count field: a count of 3 shows three
        // replies and a count of 9 shows five. A count of 0, or a reply without a list, empties
        // the group, scrolls back to theBegin_Position, clears checkMore and resets pageNoSec to
        // 1.
        zuozheDetailPresenter_newPL_sec = new ZuozheDetailPresenter();
        zuozheView_newPL_sec = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean la_result) {//请求成功
                super.onSuccess(la_result);
                if (la_result != null) {
                    if (la_result.vld != null) {
                        if (la_result.vld.equals("0")) {
                            if (la_result.list != null) {
                                if (la_result.list.list != null) {
                                    SecBean_list = la_result.list.list;
                                    if (la_result.list.count != null) {
                                        SecLevel_totalNumber = Integer.valueOf(la_result.list.count);
                                    }
                                }
                            } else {
                                SecLevel_totalNumber = 0;
                            }

                            bean.setCheckMore(true);//表记
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 首先制伟天时间格式
                            List<SecondLevelBean> secondList = new ArrayList<>();
                            // 最多先显示5条
                            int the_limit = (SecLevel_totalNumber <= 5) ? SecLevel_totalNumber : 5;

                            for (int j = 0; j < the_limit; j++) {

                                long time2 = 0;
                                try {
                                    time2 = sdf.parse(SecBean_list.get(j).createDate).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                SecondLevelBean secondLevelBean = new SecondLevelBean();
                                secondLevelBean.setContent(SecBean_list.get(j).commet);
                                secondLevelBean.setCreateTime(time2);
                                secondLevelBean.setHeadImg(AppModel.URL + SecBean_list.get(j).photo);
                                secondLevelBean.setId(SecBean_list.get(j).id);
                                secondLevelBean.setParentid(SecBean_list.get(j).parentid);
                                secondLevelBean.setFirstid(SecBean_list.get(j).firstid);

                                secondLevelBean.setIsLike(Integer.valueOf(SecBean_list.get(j).dztype));
                                secondLevelBean.setLikeCount(Integer.valueOf(SecBean_list.get(j).dzNum));
                                secondLevelBean.setUserName(SecBean_list.get(j).userName);
                                // Every reply is marked isReply, with puname as the name replied
                                // to.
                                secondLevelBean.setIsReply(1);
                                secondLevelBean.setReplyUserName(SecBean_list.get(j).puname);
                                secondList.add(secondLevelBean);
                                bean.setSecondLevelBeans(secondList);
                            }

                            if (SecLevel_totalNumber <= 0) {
                                bean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());
                                rv_dialog_lists.smoothScrollToPosition(theBegin_Position + 0);
                                bean.setCheckMore(false);//表记
                                pageNoSec = 1;
                            }

                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();

                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        zuozheDetailPresenter_newPL_sec.onStart(zuozheView_newPL_sec);
        zuozheDetailPresenter_newPL_sec.getPingLunListNewSec(str_token, str_tieZiId_zan, pageNoSec + "", pageSizeSec + "", firstLevleId);
    }

    //获取第二级评论，加载更多
    Map<String, List<SecondLevelBean>> beanMap = new HashMap<>();

    /**
     * Loads the next page of replies for one first-level comment. The PageBean for firstLevel_id
     * is found or created, its thePage is raised by one, and page thePage minus one is requested;
     * pageMyFlag records the record's index for the callback.
     */
    void getNewPlListSecMore(String firstLevel_id, CommentMoreBean bean, int position) {
        if (rememberPage.pageBeanList.size() == 0) {
            PageBean pageBean = new PageBean();
            pageBean.pageFirstId = firstLevel_id;
            pageBean.beginPosition = position - 1;
            rememberPage.pageBeanList.add(pageBean);
        }

        // haveIdFlag ends at 100 when a record matches and at 1 otherwise. A new record starts at
        // thePage 1 and is raised to 2 like an existing one, so each group requests page 1 first.
        int flag = 0;
        for (int i = 0; i < rememberPage.pageBeanList.size(); i++) {
            if (rememberPage.pageBeanList.get(i).pageFirstId.equals(firstLevel_id)) {
                flag = i;
                haveIdFlag = 100;
                break;
            } else {
                haveIdFlag = 1;
            }
        }

        if (haveIdFlag == 100) {
            pageMyFlag = flag;
            rememberPage.pageBeanList.get(flag).thePage = rememberPage.pageBeanList.get(flag).thePage + 1;
        }
        if (haveIdFlag == 1) {
            PageBean pageBean = new PageBean();
            pageBean.pageFirstId = firstLevel_id;
            pageBean.beginPosition = position - 1;
            pageBean.thePage = pageBean.thePage + 1;
            rememberPage.pageBeanList.add(pageBean);
            pageMyFlag = rememberPage.pageBeanList.size() - 1;
        }

        zuozheDetailPresenter_newPL_more_secMore = new ZuozheDetailPresenter();
        zuozheView_newPL_more_secMore = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean la_result2) {
                super.onSuccess(la_result2);
                if (la_result2 != null) {
                    if (la_result2.vld != null) {
                        if (la_result2.vld.equals("0")) {
                            if (la_result2.list != null) {
                                if (la_result2.list.list != null) {
                                    SecBean_list = la_result2.list.list;
                                    if (la_result2.list.count != null) {
                                        SecLevel_totalNumber = Integer.valueOf(la_result2.list.count);
                                    }
                                }
                            } else {
                                SecLevel_totalNumber = 0;
                            }

                            // SecLevel_totalNumber becomes the count left before this page. With
                            // 12 replies and pageSizeSec 5, page 1 (thePage 2) leaves 12, page 2
                            // leaves 7, page 3 leaves 2, and page 4 gives -3, which collapses the
                            // group. An empty page sets -1 and also collapses it.
                            SecLevel_totalNumber = SecLevel_totalNumber - (rememberPage.pageBeanList.get(pageMyFlag).thePage - 2) * pageSizeSec;

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 首先制伟天时间格式

                            if (SecBean_list.size() == 0) {
                                SecLevel_totalNumber = -1;
                            }
                            for (int j = 0; j < SecBean_list.size(); j++) {
                                long time2 = 0;
                                try {
                                    time2 = sdf.parse(SecBean_list.get(j).createDate).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                SecondLevelBean secondLevelBean = new SecondLevelBean();
                                secondLevelBean.setContent(SecBean_list.get(j).commet);
                                secondLevelBean.setCreateTime(time2);
                                secondLevelBean.setHeadImg(AppModel.URL + SecBean_list.get(j).photo);
                                secondLevelBean.setId(SecBean_list.get(j).id);
                                secondLevelBean.setParentid(SecBean_list.get(j).parentid);
                                secondLevelBean.setFirstid(SecBean_list.get(j).firstid);
                                secondLevelBean.setIsLike(Integer.valueOf(SecBean_list.get(j).dztype));
                                secondLevelBean.setLikeCount(Integer.valueOf(SecBean_list.get(j).dzNum));
                                secondLevelBean.setUserName(SecBean_list.get(j).userName);
                                secondLevelBean.setIsReply(1);
                                secondLevelBean.setReplyUserName(SecBean_list.get(j).puname);
                                //跳过刚刚添加过的评论
                                if (!secondBeans_ids.contains(SecBean_list.get(j).id)) {
                                    // Appended to the bean's own reply list; when that list is
                                    // secbeansList, handed over by initDataNew, the entry in
                                    // beanMap grows with it.
                                    datas.get((int) bean.getPosition()).getSecondLevelBeans().add(secondLevelBean);
                                }

                            }
                            // Collapsing empties the group, scrolls back to theBegin_Position and
                            // resets the group's record to thePage 1, so the next load-more starts
                            // from page 1.
                            if (SecLevel_totalNumber <= 0) {
                                datas.get((int) bean.getPosition()).setSecondLevelBeans(new ArrayList<SecondLevelBean>());
                                rv_dialog_lists.smoothScrollToPosition(theBegin_Position + 0);
                                datas.get((int) bean.getPosition()).setCheckMore(false);//表记
                                rememberPage.pageBeanList.get(pageMyFlag).thePage = 1;//初始值
                            }

                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {//失败
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        zuozheDetailPresenter_newPL_more_secMore.onStart(zuozheView_newPL_more_secMore);
        // For the comment that last received a local reply and holds more than one, the request
        // changes. With secondBeans_ids cleared by a collapse it pages as usual; otherwise
        // getplListById fetches pageSizeSec replies relative to the last entry of secbeansList,
        // which is the earliest local reply because doAddSecondBean inserts at the front.
        if (firstLevel_id.equals(str_huiFuId_FangzhiCrash) && secbeansList != null && secbeansList.size() > 1) {
            if (secondBeans_ids.size() <= 0) {
                //添加完第一条之后
                zuozheDetailPresenter_newPL_more_secMore.getPingLunListNewSec(str_token, str_tieZiId_zan,
                        (rememberPage.pageBeanList.get(pageMyFlag).thePage - 1) + "", pageSizeSec + "", firstLevel_id);
            } else {//添加完第2条之后
                String refrenceId = secbeansList.get(secbeansList.size() - 1).getId();
                zuozheDetailPresenter_newPL_more_secMore.getplListById(refrenceId, pageSizeSec + "", firstLevel_id, str_token);

            }
        } else {
            zuozheDetailPresenter_newPL_more_secMore.getPingLunListNewSec(str_token, str_tieZiId_zan,
                    (rememberPage.pageBeanList.get(pageMyFlag).thePage - 1) + "", pageSizeSec + "", firstLevel_id);
        }

    }

    /**
     * The index in rememberPage.pageBeanList of the entry for this first-level id, or -1.
     */
    private int findPageIndex(String firstLevelId) {
        for (int i = 0; i < rememberPage.pageBeanList.size(); i++) {
            if (rememberPage.pageBeanList.get(i).pageFirstId.equals(firstLevelId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether datas already holds a first-level comment with this id.
     */
    private boolean hasFirstLevel(String id) {
        for (FirstLevelBean firstLevelBean : datas) {
            if (firstLevelBean != null && firstLevelBean.getId() != null && firstLevelBean.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts one page of first-level comments from the server into FirstLevelBeans and appends
     * those not already in datas. Callers clear datas first when rebuilding from page 1. The type
     * argument is not read.
     */
    private void initDataNew(List<LunTanDetail_ItemBean> bean, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 首先制伟天时间格式
        for (int i = 0; i < bean.size(); i++) {
            // Skipping ids already present keeps rows unique when a page overlaps the previous
            // one, for example after new comments push older ones onto the next page.
            if (hasFirstLevel(bean.get(i).id)) {
                continue;
            }
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setContent(bean.get(i).commet);
            long time = 0;
            try {
                time = sdf.parse(bean.get(i).createDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            firstLevelBean.setCreateTime(time);
            // plNum becomes the reply count the footer compares against. plNum, dztype and dzNum
            // must be numeric strings, or Integer.valueOf throws NumberFormatException; a date
            // that fails to parse leaves createTime at 0.
            int id_toZero = Integer.valueOf(bean.get(i).plNum);
            firstLevelBean.setSecondLevelBeans_Numbers(id_toZero);
            firstLevelBean.setHeadImg(AppModel.URL + bean.get(i).photo);
            firstLevelBean.setId(bean.get(i).id);
            firstLevelBean.setIsLike(Integer.valueOf(bean.get(i).dztype));
            firstLevelBean.setLikeCount(Integer.valueOf(bean.get(i).dzNum));
            firstLevelBean.setUserName(bean.get(i).userName);
            firstLevelBean.setTotalCount(bean.size() + i);

            List<SecondLevelBean> secondList = new ArrayList<>();//初始化不添加二级评论
            firstLevelBean.setSecondLevelBeans(secondList);

            //如果一级评论是刚刚回复的评论的父评论，就加入刚刚新增的二级评论
            if (pingLunItemBean_Add != null && bean.get(i).id.equals(pingLunItemBean_Add.firstid)) {
                // Only the comment the user last replied to (with a saved reply, added to beanMap
                // once when saved) gets its locally added replies back after a reload. Every
                // other group starts collapsed.
                firstLevelBean.setSecondLevelBeans(secbeansList);
                if (rememberPage.pageBeanList.size() > 0) {
                    //如果一级评论只有此评论 加载更多0
                    if (secbeansList.size() == 1) {
                        // With only one local reply, the record at pageMyFlag starts over at
                        // thePage 1, so the next load-more asks page 1.
                        rememberPage.pageBeanList.get(pageMyFlag).thePage = 1;
                    }

                }
            }

            datas.add(firstLevelBean);


        }


    }

    /**
     * Turns the saved reply into a SecondLevelBean marked fromtheEnd and records its id in
     * secondBeans_ids. It then puts the bean at the front of the list for its firstid in beanMap,
     * creating that list when absent, and leaves secbeansList pointing at that list.
     */
    void doAddSecondBean() {
        SecondLevelBean secondLevelBean = new SecondLevelBean();
        secondLevelBean.setReplyUserName(pingLunItemBean_Add.puname);
        secondLevelBean.setIsReply(1);
        secondLevelBean.setContent(pingLunItemBean_Add.commet);
        secondLevelBean.setHeadImg(AppModel.URL + pingLunItemBean_Add.photo);
        secondLevelBean.setCreateTime(System.currentTimeMillis());
        secondLevelBean.setIsLike(0);
        secondLevelBean.setUserName(pingLunItemBean_Add.userName);
        secondLevelBean.setId(pingLunItemBean_Add.id);
        secondLevelBean.setFirstid(pingLunItemBean_Add.firstid);
        secondLevelBean.setParentid(pingLunItemBean_Add.parentid);
        secondLevelBean.setPostsId(pingLunItemBean_Add.postsId);
        secondLevelBean.setFromtheEnd(true);
        if (!secondBeans_ids.contains(pingLunItemBean_Add.id)) {        //记住
            secondBeans_ids.add(pingLunItemBean_Add.id);
        }

        //把刚刚新增的二级评论加入
        if (beanMap.size() > 0) {
            // ifHasIdFlag stays 100 only when no key matches the reply's firstid.
            ifHasIdFlag = 100;
            for (String key : beanMap.keySet()) {
                //在里面
                if (key.equals(pingLunItemBean_Add.firstid)) {
                    secbeansList = beanMap.get(pingLunItemBean_Add.firstid);
                    secbeansList.add(0, secondLevelBean);
                    ifHasIdFlag = 0;
                    break;
                }
            }
            if (ifHasIdFlag == 100) {
                secbeansList = new ArrayList<>();
                secbeansList.add(secondLevelBean);
                beanMap.put(pingLunItemBean_Add.firstid, secbeansList);
            }
        }
        // Runs only when the map was empty on entry, because the branch above always leaves it
        // non-empty.
        if (beanMap.size() == 0) {
            secbeansList = new ArrayList<>();
            secbeansList.add(secondLevelBean);
            beanMap.put(pingLunItemBean_Add.firstid, secbeansList);
        }
    }

    /**
     * The beanMap list for the firstid of the latest saved reply; initDataNew gives this same list
     * to that comment's bean.
     */
    List<SecondLevelBean> secbeansList;
    int iqq;
    /**
     * Set by getNewPlListSecMore to 100 when a paging record matches the id, otherwise to 1.
     */
    int haveIdFlag = 0;
    int ifHasIdFlag = 0;
    /**
     * Ids of replies saved on this screen. Reply load-more skips them so they are not shown twice,
     * and a collapse clears them.
     */
    List<String> secondBeans_ids = new ArrayList<>();
    /**
     * Page of first-level comments last requested; getNewPlList resets it to 1 and
     * getNewPlListMore raises it.
     */
    int pageNo = 1;//加载评论页码
    int pageSize = 10;//加载评论页面条数
    /**
     * Page of replies asked by getNewPlListSec; reset to 1 when another comment is expanded or a
     * group has no replies.
     */
    int pageNoSec = 1;//二级评论加载页码
    int pageSizeSec = 5;//二级评论加载条数
    /**
     * Taken from the count field of a first-page reply; load-more stops once datas reaches it.
     */
    int firstLevel_totalNumber = 0;//一级评论总共有多少条数
    /**
     * Reply count from the last reply-page response, then adjusted to the count left before that
     * page.
     */
    int SecLevel_totalNumber = 0;//二级评论总共有多少条数
    List<LunTanDetail_ItemBean> firstBean_list = new ArrayList<>();//评论
    List<LunTanDetail_ItemBean> SecBean_list = new ArrayList<>();
    /**
     * First-level id under which the latest reply was written; getNewPlListSecMore compares it
     * with the group being paged.
     */
    String str_huiFuId_FangzhiCrash = "";
    /**
     * Number of replies saved; once above 0, the first-page callback only redraws the existing
     * sheet.
     */
    int addSecondBeanTimes = 0;
    /**
     * Index in rememberPage.pageBeanList of the group last paged, read in the reply-page callback
     * and in initDataNew.
     */
    int pageMyFlag = 0;
    ImageView tie_qiuzhu;//求助

    /**
     * Reloads the counters and the comment list after a save; the detail callback calls
     * getNewPlList.
     */
    void shuaxinPingLunList_And_pinglunShuliang() {
        zuozheDetailPresenter_shuaxinPingLunList_and_plNumbers.getTieZiDetail(str_tieziId, str_token);
        showLoadingDialogNoCancle("");
    }

    /**
     * Marks the message from the "pl_id" extra as read. The presenter and view are built on first
     * use and reused, and the reply is ignored apart from closing the loading dialog.
     */
    void msgAlreadyRead() {
        if (msgALreadyReadPresenter == null) {
            msgALreadyReadPresenter = new ZuozheDetailPresenter();
            msgALreadyReadView = new ZuozheView() {
                @Override
                public void onSuccess(ZuoZheDetailBean cw_result) {//请求成功
                    super.onSuccess(cw_result);
                    if (cw_result != null) {
                        String vld = cw_result.vld;
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {//失败
                    super.onError(e);
                    dismissLoadingDialog();

                }
            };
            msgALreadyReadPresenter.onStart(msgALreadyReadView);
        }
        msgALreadyReadPresenter.informationDetails(str_plId, str_token);
    }

    private String getShareImage() {
        return "";
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
