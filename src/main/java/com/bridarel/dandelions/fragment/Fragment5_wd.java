/*
 * Builds a profile-style screen. It inflates the layout and makes this fragment the single click
 * listener for its rows. It also registers a ZuozheView callback with a ZuozheDetailPresenter,
 * which is asked for details using the inherited str_userId and str_token each time the fragment
 * resumes. The callback fills the name, avatar and tag views and shows or hides their containers.
 * It also saves the photo URL and several flags through the inherited editor. onClick forwards the
 * kept str_photo and str_pphone to the edit and settings screens; other rows start activities
 * directly, pass a level_id, or open a Udesk chat.
 */
package com.bridarel.dandelions.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.fayan.ShenListActivity;
import com.bridarel.dandelions.activity.huiyuan.HuiyuanActivity;
import com.bridarel.dandelions.activity.huiyuan.KabaoActivity;
import com.bridarel.dandelions.activity.shangxueyuan.MessageLiuyanActivity;
import com.bridarel.dandelions.activity.wd.Wd_DingDanActivity;
import com.bridarel.dandelions.activity.wd.Wd_FabuActivity;
import com.bridarel.dandelions.activity.wd.Wd_LearnActivity;
import com.bridarel.dandelions.activity.wd.Wd_ShouCangActivity;
import com.bridarel.dandelions.activity.wd.Wd_Shouyi_Activity;
import com.bridarel.dandelions.activity.wd.Wd_persona_msglActivity;
import com.bridarel.dandelions.activity.wd.Wd_setActivity;
import com.bridarel.dandelions.activity.zixun.LevelDetailActivity;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.view.ZuozheView;

import java.util.UUID;

/**
 * Serves as the View.OnClickListener for every clickable row, so onClick dispatches on the clicked
 * view's id rather than on separate listener objects.
 */
public class Fragment5_wd extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the root inflated in onCreateView, which initView searches for all child views.
     */
    private View myView;
    LinearLayout lin_hy_and_dl, lin_fws, lin_zhuanjia;
    TextView tx_zhuanjia;
    RelativeLayout re_deal_with_huiyuan;
    RelativeLayout re_yonghu, re_huiyuan, re_fws, re_dls, re_shensu;

    TextView tx_hy, tx_dl, tx_fws, tx_name;
    RelativeLayout tx_bianji;
    LinearLayout lin_1, lin_2, lin_3, lin_4, lin_5, lin_6, lin_7, lin_8, lin_9;

    ImageView imageView, imageset;
    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheView zuozheView;
    /**
     * Stays null until a response carries a phone, and is passed as-is to Wd_setActivity, so
     * opening settings before the first response sends a null extra.
     */
    String str_pphone;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself; attaching here would add it twice.
        myView = inflater.inflate(R.layout.fragment5_wd, container, false);
        initView(myView);
        return myView;
    }

    /**
     * Starts empty and is replaced only when a response has a non-null photo, so the edit screen
     * gets an empty string until then.
     */
    String str_photo = "";

    /**
     * Must run before onResume can fetch data, since it creates the presenter that onResume checks
     * for null.
     */
    void initView(View view) {
        lin_hy_and_dl = (LinearLayout) view.findViewById(R.id.lin_huiyuan_and_daili);
        lin_fws = (LinearLayout) view.findViewById(R.id.lin_fuwushang);
        re_deal_with_huiyuan = (RelativeLayout) view.findViewById(R.id.deal_with_huiyuan);
        re_deal_with_huiyuan.setOnClickListener(this);
        lin_zhuanjia = (LinearLayout) view.findViewById(R.id.zhuanjia_lin);
        tx_zhuanjia = (TextView) view.findViewById(R.id.mine_zhuanjia4);
        re_yonghu = (RelativeLayout) view.findViewById(R.id.yonghu_level_re);
        re_huiyuan = (RelativeLayout) view.findViewById(R.id.huiyuan_level_re);
        re_fws = (RelativeLayout) view.findViewById(R.id.fws_level_re);
        re_dls = (RelativeLayout) view.findViewById(R.id.dls_level_re);
        re_yonghu.setOnClickListener(this);
        re_huiyuan.setOnClickListener(this);
        re_fws.setOnClickListener(this);
        re_dls.setOnClickListener(this);
        re_shensu = (RelativeLayout) view.findViewById(R.id.my_shensu);
        re_shensu.setOnClickListener(this);
        tx_hy = (TextView) view.findViewById(R.id.wd_huiyuan);
        tx_dl = (TextView) view.findViewById(R.id.wd_daili);
        tx_fws = (TextView) view.findViewById(R.id.wd_fws);

        tx_bianji = (RelativeLayout) view.findViewById(R.id.wd_bianji);
        tx_bianji.setOnClickListener(this);
        tx_name = (TextView) view.findViewById(R.id.wd_name);
        imageView = (ImageView) view.findViewById(R.id.wd_icon);
        imageset = (ImageView) view.findViewById(R.id.wd_imgicon);

        imageset.setOnClickListener(this);
        lin_1 = (LinearLayout) view.findViewById(R.id.frg_my_wdsy1);
        lin_2 = (LinearLayout) view.findViewById(R.id.frg_my_wdxuexi2);
        lin_3 = (LinearLayout) view.findViewById(R.id.frg_my_wdfabu3);
        lin_4 = (LinearLayout) view.findViewById(R.id.frg_my_wdzx4);
        lin_5 = (LinearLayout) view.findViewById(R.id.frg_my_wdsc5);
        lin_6 = (LinearLayout) view.findViewById(R.id.frg_my_wddd6);
        lin_7 = (LinearLayout) view.findViewById(R.id.frg_my_shensu7);
        lin_8 = (LinearLayout) view.findViewById(R.id.frg_my_liuyan8);
        lin_9 = (LinearLayout) view.findViewById(R.id.frg_my_shensu9);
        lin_1.setOnClickListener(this);
        lin_2.setOnClickListener(this);
        lin_3.setOnClickListener(this);
        lin_4.setOnClickListener(this);
        lin_5.setOnClickListener(this);
        lin_6.setOnClickListener(this);
        lin_7.setOnClickListener(this);
        lin_8.setOnClickListener(this);
        lin_9.setOnClickListener(this);

        // The callback is built and handed to the presenter before any request, so the first
        // getZuozhe call in onResume already has a receiver.
        zuozheDetailPresenter = new ZuozheDetailPresenter();
        zuozheView = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean zuoZheDetailBean) {
                super.onSuccess(zuoZheDetailBean);
                // Guards against a response that arrives after the fragment has been detached,
                // when getActivity returns null and the Glide and view calls below would fail.
                if (null != zuoZheDetailBean && null != getActivity()) {
                    // Applies the response only when vld is exactly "0"; any other value, or null,
                    // leaves every view and stored value unchanged.
                    if (null != zuoZheDetailBean.vld && zuoZheDetailBean.vld.equals("0")) {
                        // Dereferences list without a null check, so a "0" response must always
                        // include list.
                        if (null != zuoZheDetailBean.list.nickname) {
                            tx_name.setText(zuoZheDetailBean.list.nickname);
                        }
                        // Only zjtype "1" shows lin_8; any other value, including null, makes it
                        // INVISIBLE, which keeps its space in the layout rather than collapsing
                        // it.
                        if (null != zuoZheDetailBean.list.zjtype && zuoZheDetailBean.list.zjtype.equals("1")) {
                            lin_8.setVisibility(View.VISIBLE);
                        } else {
                            lin_8.setVisibility(View.INVISIBLE);
                        }
                        if (null != zuoZheDetailBean.list.photo) {
                            str_photo = zuoZheDetailBean.list.photo;
                            // The photo field is a path that is prefixed with AppModel.URL. The
                            // same icon_img1 resource is used as placeholder, error image and
                            // thumbnail, and the result is circle-cropped. The application context
                            // ties the request to the app rather than this fragment's lifecycle.
                            Glide.with(getActivity().getApplicationContext()).load(AppModel.URL + zuoZheDetailBean.list.photo).placeholder(R.mipmap.icon_img1).
                                    error(R.mipmap.icon_img1).
                                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CircleCrop())).thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1)).into(imageView);
                            // Stores the full prefixed URL, not the bare path kept in str_photo,
                            // and commits right away instead of waiting for the commit further
                            // down.
                            editor.putString("the_user_photo", AppModel.URL + zuoZheDetailBean.list.photo);
                            editor.commit();
                        }

                        // Hides tx_hy for both null and empty hyname, while tx_dl and tx_fws below
                        // are hidden only on null, so an empty dlname still shows an empty tx_dl.
                        if (null != zuoZheDetailBean.list.hyname && !zuoZheDetailBean.list.hyname.equals("")) {
                            tx_hy.setText(zuoZheDetailBean.list.hyname);
                            tx_hy.setVisibility(View.VISIBLE);
                        } else {
                            tx_hy.setVisibility(View.GONE);
                        }

                        if (null != zuoZheDetailBean.list.dlname) {
                            tx_dl.setText(zuoZheDetailBean.list.dlname);
                            tx_dl.setVisibility(View.VISIBLE);
                        } else {
                            tx_dl.setVisibility(View.GONE);
                        }


                        if (null != zuoZheDetailBean.list.yztype) {
                            tx_fws.setText(zuoZheDetailBean.list.yztype);
                            tx_fws.setVisibility(View.VISIBLE);
                        } else {
                            tx_fws.setVisibility(View.GONE);
                        }

                        // Collapses the shared container only when both tags are hidden. For
                        // example, hyname "" and dlname null make both GONE, so lin_hy_and_dl goes
                        // GONE; if either is non-empty, the container shows.
                        if (tx_hy.getVisibility() == View.GONE && tx_dl.getVisibility() == View.GONE) {
                            lin_hy_and_dl.setVisibility(View.GONE);
                        } else {
                            lin_hy_and_dl.setVisibility(View.VISIBLE);
                        }

                        // lin_fws follows tx_fws exactly, so the container disappears with its
                        // single tag instead of leaving an empty row.
                        if (tx_fws.getVisibility() == View.GONE) {
                            lin_fws.setVisibility(View.GONE);
                        } else {
                            lin_fws.setVisibility(View.VISIBLE);
                        }


                        if (null != zuoZheDetailBean.list.zjbqname) {
                            tx_zhuanjia.setText(zuoZheDetailBean.list.zjbqname);
                            lin_zhuanjia.setVisibility(View.VISIBLE);
                        } else {
                            lin_zhuanjia.setVisibility(View.GONE);
                        }
                        // A null phone keeps any earlier value in str_pphone rather than clearing
                        // it.
                        if (null != zuoZheDetailBean.list.phone) {
                            str_pphone = zuoZheDetailBean.list.phone;
                        }

                        // These three keys are written only when their values are non-null, so a
                        // missing field leaves the previously stored value in place.
                        if (null != zuoZheDetailBean.list.ltbztype) {
                            editor.putString("ltbztype", zuoZheDetailBean.list.ltbztype);
                        }

                        if (null != zuoZheDetailBean.list.gzrtype) {
                            editor.putString("renOpen_orNot", zuoZheDetailBean.list.gzrtype);
                        }
                        if (null != zuoZheDetailBean.list.gzlttype) {
                            editor.putString("lunTanOpen_orNot", zuoZheDetailBean.list.gzlttype);
                        }

                        // One commit covers the ltbztype, renOpen_orNot and lunTanOpen_orNot
                        // writes above.
                        editor.commit();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors are passed only to the base callback; the views keep whatever the last
                // successful response set.
                super.onError(e);
            }
        };
        zuozheDetailPresenter.onStart(zuozheView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the edit or settings screens refreshes the
        // displayed profile.
        if (null != zuozheDetailPresenter) {
            zuozheDetailPresenter.getZuozhe(str_userId, str_token);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.wd_bianji:
                Intent intent = new Intent(getActivity(), Wd_persona_msglActivity.class);
                // Sends the bare photo path, without the AppModel.URL prefix, or "" if no photo
                // has been received yet.
                intent.putExtra("str_the_photo", str_photo);
                startActivity(intent);

                break;
            case R.id.wd_imgicon:
                Intent intent2 = new Intent(getActivity(), Wd_setActivity.class);
                intent2.putExtra("str_pphone", str_pphone);
                startActivity(intent2);
                break;
            case R.id.frg_my_wdsy1:
                startActivity(new Intent(getActivity(), Wd_Shouyi_Activity.class));
                break;
            case R.id.frg_my_wdxuexi2:
                startActivity(new Intent(getActivity(), Wd_LearnActivity.class));
                break;
            case R.id.frg_my_wdfabu3:
                startActivity(new Intent(getActivity(), Wd_FabuActivity.class));
                break;
            case R.id.frg_my_wdzx4:
                // Shows a loading dialog with no message before entering the chat; it is closed by
                // the timer below, not by the chat opening.
                showLoadingDialogNoCancle("");
                // Reuses the sdktoken stored under init_base_name. If it is missing or empty, a
                // random UUID is used for this call only, since nothing here saves it, so each
                // such tap gets a new token.
                String sdkToken = PreferenceHelper.readString(getActivity().getApplicationContext(), "init_base_name", "sdktoken");
                if (TextUtils.isEmpty(sdkToken)) {
                    sdkToken = UUID.randomUUID().toString();
                }
                UdeskSDKManager.getInstance().entryChat(getActivity().getApplicationContext(), makeBuilder().build(), sdkToken);
                // The Handler is created in onClick on the main thread, so the dismissal runs
                // there 1000 ms later regardless of whether the chat has opened by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                }, 1000);
                break;
            case R.id.frg_my_wdsc5:
                startActivity(new Intent(getActivity(), Wd_ShouCangActivity.class));
                break;
            case R.id.frg_my_wddd6:
                startActivity(new Intent(getActivity(), Wd_DingDanActivity.class));
                break;
            case R.id.frg_my_shensu7:
                startActivity(new Intent(getActivity(), ShenListActivity.class));
                break;
            case R.id.frg_my_shensu9:
                startActivity(new Intent(getActivity(), KabaoActivity.class));
                break;
            case R.id.frg_my_liuyan8:
                startActivity(new Intent(getActivity(), MessageLiuyanActivity.class));
                break;
            // Each level row starts the same LevelDetailActivity and differs only in the level_id
            // extra: yonghu_level_re sends "4", huiyuan_level_re "1", fws_level_re "2" and
            // dls_level_re "3".
            case R.id.yonghu_level_re:
                Intent yoghnu_chitent = new Intent(getActivity(), LevelDetailActivity.class);
                yoghnu_chitent.putExtra("level_id", "4");
                startActivity(yoghnu_chitent);
                break;
            case R.id.huiyuan_level_re:
                Intent huiyuan_chitent = new Intent(getActivity(), LevelDetailActivity.class);
                huiyuan_chitent.putExtra("level_id", "1");
                startActivity(huiyuan_chitent);
                break;
            case R.id.fws_level_re:
                Intent fwd_chitent = new Intent(getActivity(), LevelDetailActivity.class);
                fwd_chitent.putExtra("level_id", "2");
                startActivity(fwd_chitent);
                break;
            case R.id.dls_level_re:
                Intent dls_chitent = new Intent(getActivity(), LevelDetailActivity.class);
                dls_chitent.putExtra("level_id", "3");
                startActivity(dls_chitent);
                break;
            // Unlike the level rows, this opens HuiyuanActivity with no extras.
            case R.id.deal_with_huiyuan:
                Intent deal_chitent = new Intent(getActivity(), HuiyuanActivity.class);
                startActivity(deal_chitent);
                break;

        }
    }


}
