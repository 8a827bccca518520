/*
 * Drives a daily sign-in screen. A seven-day strip for the current week is built first, then a
 * month calendar adapter, then a sign-in request is sent as soon as the screen opens. Every
 * sign-in reply, and each make-up sign-in reply with vld "0" or "3", leads to a monthly record
 * request. That reply fills in points, make-up cards, the streak, the week-strip marks, the
 * calendar's signed days and the avatar. Tapping a calendar day that is today or earlier asks for
 * confirmation and then sends a make-up sign-in for that date. The record month (str_recordMonth),
 * the signed-day list (singDate) and the week lists filled in initView are shared across these
 * calls, so initView must fill the week lists before any record reply arrives.
 */
package com.bridarel.dandelions.activity.qiandao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.fayan.FayanActivity;
import com.bridarel.dandelions.activity.zixun.LevelDetailActivity;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.rili.CaledarAdapter;
import com.bridarel.dandelions.rili.CalendarBean;
import com.bridarel.dandelions.rili.CalendarDateView;
import com.bridarel.dandelions.rili.CalendarUtil;
import com.bridarel.dandelions.rili.CalendarView;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.view.ShouyeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//签到
public class QianDaoActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout lin_check_jifen;
    ImageView img_back;
    ImageView img_turn_up;

    ImageView img_turn_down;
    LinearLayout lin_riliV1, lin_riliV2;
    TextView tx_day1, tx_day2, tx_day3, tx_day4, tx_day5, tx_day6, tx_day7;
    TextView tx_top_day1, tx_top_day2, tx_top_day3, tx_top_day4, tx_top_day5, tx_top_day6, tx_top_day7;
    /**
     * Two-character day-of-month strings ("05", "17") cut from the latest month record. It is
     * refilled on each successful record reply and handed to the calendar view.
     */
    List<String> singDate = new ArrayList<>();
    TextView tx_my_integral;//我的积分
    TextView tx_my_bq;//补签卡
    TextView tx_my_bq_lianxu;//已经连续签到x天
    ImageView img_icontz;//头像
    TextView tx_zhuan0, tx_zhuan1, tx_zhuan2, tx_zhuan3;
    /**
     * Index i here, in days_top_list, qiandaoList and qiandaoDates, always refers to the same
     * weekday of the current week, from 0 (Sunday) to 6.
     */
    List<TextView> days_list = new ArrayList<>();
    List<TextView> days_top_list = new ArrayList<>();
    /**
     * "M.dd" labels of the seven week days, built once in initView and compared by their last two
     * characters against singDate.
     */
    List<String> qiandaoList = new ArrayList<>();
    List<Date> qiandaoDates = new ArrayList<>();
    /**
     * "yyyy-MM" month of the last record request. It is null until the first doYueSigninCord,
     * which then defaults it to str_nowDate.
     */
    String str_recordMonth;
    TextView tx_jifen, tx_qiandao;
    String str_nowDate;

    CalendarDateView mCalendarDateView;
    CaledarAdapter caledarAdapter;
    /**
     * Each presenter is recreated by its do... method on every call, so these fields only hold the
     * most recent request's presenter and view.
     */
    ShouyePresenter shouyePresenter_buqian, shouyePresenter_sign, shouyePresenter_monthData;
    ShouyeView shouyeView_buqian, shouyeView_sign, shouyeView__monthData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiandao_activity);
        initView();
    }

    //获取7天日期
    public static List<Date> dateToWeek(Date now) {
        // Date.getDay() returns the local weekday, from 0 for Sunday to 6 for Saturday, so the
        // week computed here starts on Sunday.
        int d = now.getDay();
        List<Date> dates = new ArrayList<>();
        // Going back d whole days keeps the current time of day. The int product stays small: at
        // most 6 days is 518,400,000 ms, well inside int range. On a Wednesday, d is 3, so the
        // first date is the Sunday three days earlier.
        Long l = now.getTime() - d * 24 * 60 * 60 * 1000;//当前一周第一天日期
        for (int j = 0; j <= 6; j++) {
            Date date1 = new Date();
            // Each later day adds j whole days to that Sunday, giving seven dates from Sunday to
            // Saturday in order.
            date1.setTime(l + j * 24 * 60 * 60 * 1000);
            dates.add(j, date1);
        }
        return dates;
    }

    void initView() {
        lin_check_jifen = findViewById(R.id.check_jifen_guize);
        lin_check_jifen.setOnClickListener(this);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        img_turn_up = findViewById(R.id.turn_up);
        img_turn_down = findViewById(R.id.turn_down);
        img_turn_up.setOnClickListener(this);
        img_turn_down.setOnClickListener(this);
        lin_riliV1 = findViewById(R.id.rili_view1);
        lin_riliV2 = findViewById(R.id.rili_view2);
        lin_riliV2.setVisibility(View.GONE);
        tx_day1 = findViewById(R.id.qd_day1);
        tx_day2 = findViewById(R.id.qd_day2);
        tx_day3 = findViewById(R.id.qd_day3);
        tx_day4 = findViewById(R.id.qd_day4);
        tx_day5 = findViewById(R.id.qd_day5);
        tx_day6 = findViewById(R.id.qd_day6);
        tx_day7 = findViewById(R.id.qd_day7);
        tx_top_day1 = findViewById(R.id.qd_tx_top1);
        tx_top_day2 = findViewById(R.id.qd_tx_top2);
        tx_top_day3 = findViewById(R.id.qd_tx_top3);
        tx_top_day4 = findViewById(R.id.qd_tx_top4);
        tx_top_day5 = findViewById(R.id.qd_tx_top5);
        tx_top_day6 = findViewById(R.id.qd_tx_top6);
        tx_top_day7 = findViewById(R.id.qd_tx_top7);

        days_top_list.add(tx_top_day1);
        days_top_list.add(tx_top_day2);
        days_top_list.add(tx_top_day3);
        days_top_list.add(tx_top_day4);
        days_top_list.add(tx_top_day5);
        days_top_list.add(tx_top_day6);
        days_top_list.add(tx_top_day7);

        days_list.add(tx_day1);
        days_list.add(tx_day2);
        days_list.add(tx_day3);
        days_list.add(tx_day4);
        days_list.add(tx_day5);
        days_list.add(tx_day6);
        days_list.add(tx_day7);

        // "M.dd" gives an unpadded month and a padded day: March 5 becomes "3.05". The last two
        // characters are therefore always the day of the month.
        SimpleDateFormat sdf = new SimpleDateFormat("M.dd");
        Date date = new Date();
        List<Date> dates = dateToWeek(date);
        qiandaoDates = dates;
        // Clearing stops a second initView from appending another seven labels, which would break
        // the index match with the TextView lists.
        if (qiandaoList.size() > 0) {
            qiandaoList.clear();
        }
        for (int i = 0; i < dates.size(); i++) {
            String format = sdf.format(date);
            String s = sdf.format(dates.get(i));
            qiandaoList.add(s);
            // The label carries no year, so only a match on month and day marks the strip cell as
            // "今天" (today) in yellow. Every other day shows its "M.dd" label.
            if (format.equals(s)) {
                days_list.get(i).setText("今天");
                days_list.get(i).setTextColor(getResources().getColor(R.color.bg_yellow, null));
            } else {
                days_list.get(i).setText(s);
                days_list.get(i).setTextColor(getResources().getColor(R.color.text_level_one, null));
            }
        }

        tx_my_integral = findViewById(R.id.my_integral);
        tx_my_bq = findViewById(R.id.qd_buqian);
        tx_my_bq_lianxu = findViewById(R.id.qd_lianxuNum);
        img_icontz = findViewById(R.id.img_qiandao);
        tx_zhuan0 = findViewById(R.id.zhuanjifen_tx1);
        tx_zhuan1 = findViewById(R.id.qiandao_tx_zhuan1);
        tx_zhuan2 = findViewById(R.id.qiandao_tx_zhuan2);
        tx_zhuan3 = findViewById(R.id.qiandao_tx_zhuan3);
        tx_zhuan0.setOnClickListener(this);
        tx_zhuan1.setOnClickListener(this);
        tx_zhuan2.setOnClickListener(this);
        tx_zhuan3.setOnClickListener(this);

        tx_jifen = findViewById(R.id.title_jifen);
        tx_jifen.setOnClickListener(this);
        fullScreen(this);

        // Today's month as "yyyy-MM", the default month for the first record request.
        str_nowDate = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));
        tx_qiandao = findViewById(R.id.title_qiandao);
        mCalendarDateView = (CalendarDateView) findViewById(R.id.calendarDateView);
        // The token is passed on to the calendar view before its adapter is set in doRili.
        mCalendarDateView.setMsg(str_token);


        caledarAdapter = new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean, int tag) {
                // Cells are reused when convertView is supplied, so every branch below sets both
                // text and visibility again rather than relying on how the cell was inflated.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_xiaomi, null);
                }
                TextView chinaText = (TextView) convertView.findViewById(R.id.chinaText);
                TextView chinaText2 = (TextView) convertView.findViewById(R.id.chinaTextx);
                TextView text = (TextView) convertView.findViewById(R.id.text);
                text.setText(bean.moth + "." + bean.day);
                // A signed day shows "√" on a filled background. An unsigned day shows "补"
                // (make-up) on a dashed background.
                if (bean.qianDaoAlready) {
                    chinaText2.setText("√");
                    chinaText2.setBackground(getDrawable(R.drawable.biankuang_rili));
                    chinaText2.setTextColor(getResources().getColor(R.color.white, null));
                } else {
                    chinaText2.setText("补");
                    chinaText2.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                    chinaText2.setBackground(getDrawable(R.drawable.biankuang_rili_xuxian));
                }
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date();
                String format1 = sDateFormat.format(date);
                String moth = bean.moth + "";
                String day = bean.day + "";
                // Zero-padding month and day makes year+month+day an eight-digit yyyyMMdd number.
                // Integer order then matches date order: without padding, month 3 day 12 would
                // give "312" and month 10 day 1 "101", and they would compare wrongly.
                if (bean.moth < 10) {
                    moth = "0" + bean.moth;
                }
                if (bean.day < 10) {
                    day = "0" + bean.day;
                }
                String formats = bean.year + moth + day;
                int dates = Integer.valueOf(format1);
                int dates2 = Integer.valueOf(formats);
                // Any day after today overrides the signed or make-up marking with "+8" on the
                // dashed background. Today itself fails the strict check and keeps "√" or "补".
                if (dates < dates2) {
                    chinaText2.setText("+8");
                    chinaText2.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                    chinaText2.setBackground(getDrawable(R.drawable.biankuang_rili_xuxian));
                }
                // A non-zero mothFlag marks a cell outside the displayed month. INVISIBLE hides
                // its number and badge but keeps its space, so the grid does not shift.
                if (bean.mothFlag != 0) {
                    text.setTextColor(getResources().getColor(R.color.text_level_two_sec,null));
                    text.setVisibility(View.INVISIBLE);
                    chinaText2.setVisibility(View.INVISIBLE);
                } else {
                    text.setVisibility(View.VISIBLE);
                    chinaText2.setVisibility(View.VISIBLE);
                    text.setTextColor(getResources().getColor(R.color.text_level_zero,null));
                }
                return convertView;
            }
        };
        // The adapter must exist before doRili attaches it. doSignin then starts the request chain
        // that fills in the data.
        doRili();
        doSignin();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_jifen_guize://积分规则
                Intent intentJiFen = new Intent(this, LevelDetailActivity.class);
                intentJiFen.putExtra("level_id", "5");
                startActivity(intentJiFen);
                break;
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.turn_up://向上翻
            // Both arrows run one toggle. Whichever of the two rili layouts is visible is swapped
            // for the other, and only the arrow that switches back stays shown.
            case R.id.turn_down://向下翻
                if (lin_riliV1.getVisibility() == View.VISIBLE) {
                    lin_riliV1.setVisibility(View.GONE);
                    lin_riliV2.setVisibility(View.VISIBLE);
                    img_turn_up.setVisibility(View.VISIBLE);
                    img_turn_down.setVisibility(View.GONE);
                } else {
                    lin_riliV1.setVisibility(View.VISIBLE);
                    lin_riliV2.setVisibility(View.GONE);
                    img_turn_up.setVisibility(View.GONE);
                    img_turn_down.setVisibility(View.VISIBLE);
                }
                break;
            // Opens FayanActivity and closes this screen. The three other zhuan entries only close
            // this screen.
            case R.id.zhuanjifen_tx1:
                startActivity(new Intent(this, FayanActivity.class));
                finish();
                break;
            case R.id.qiandao_tx_zhuan1:
                finish();
                break;
            case R.id.qiandao_tx_zhuan2:
                finish();
                break;
            case R.id.qiandao_tx_zhuan3:
                finish();
                break;
            case R.id.title_jifen:
                startActivity(new Intent(this, JiFenDetailActivity.class));
                break;
        }
    }

    void doSignin() {
        shouyePresenter_sign = new ShouyePresenter();
        shouyeView_sign = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // Both branches reload the month record and show the server message. Only the
                    // order differs, so the month record loads whatever vld the sign-in reply
                    // carries.
                    if (bean.vld != null && bean.vld.equals("0")) {
                        doYueSigninCord();
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                        doYueSigninCord();
                    }
                }
                // A null bean skips the reload and the toast, but the loading dialog is still
                // dismissed.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        // The view is attached before the request starts so the reply has a listener. The loading
        // dialog goes up right after the request is sent.
        shouyePresenter_sign.onStart(shouyeView_sign);
        shouyePresenter_sign.toSingin("1", str_token);
        showLoadingDialogNoCancle("");
    }

    public void makeSure(final String signDate, final String rili_month) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要补签吗");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    // The make-up request is sent only after the user confirms. Cancelling just
                    // closes the dialog and leaves the calendar unchanged.
                    public void onClick(DialogInterface dialog, int which) {
                        doBuSignin(signDate, rili_month);
                        showLoadingDialogNoCancle("");
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    void doBuSignin(final String signDate, final String rili_month) {
        shouyePresenter_buqian = new ShouyePresenter();
        shouyeView_buqian = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                // Any vld other than "0" or "3" shows only the server message, and nothing is
                // reloaded.
                if (bean != null) {
                    if (bean.vld != null && bean.vld.equals("0")) {
                        // shouyePresenter_monthData is created through doYueSigninCord when it
                        // does not exist yet. vld "0" and "3" both reload the tapped month's record.
                        reloadMonthRecord(rili_month);
                        showLoadingDialogNoCancle("");
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    } else if (bean.vld != null && bean.vld.equals("3")) {
                        reloadMonthRecord(rili_month);
                        showLoadingDialogNoCancle("");
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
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
                showCustomToast("-error,101");
            }
        };
        shouyePresenter_buqian.onStart(shouyeView_buqian);
        // signDate is the "yyyy-MM-dd" date picked on the calendar.
        shouyePresenter_buqian.toBuSingin("8", str_token, signDate);
        showLoadingDialogNoCancle("");
    }

    /**
     * The month is stored first so that doYueSigninCord, which only falls back to str_nowDate when
     * the field is null, requests this month. The reply's week-strip filter then compares against
     * it as well.
     */
    private void reloadMonthRecord(String month) {
        str_recordMonth = month;
        // Until doYueSigninCord has run once there is no presenter or attached view. After that
        // the existing one is reused with the new month.
        if (shouyePresenter_monthData == null) {
            doYueSigninCord();
        } else {
            shouyePresenter_monthData.toYueSinginrecord(str_token, month);
        }
    }

    //获取月签到记录
    void doYueSigninCord() {
        // A new presenter and view are built on every call, and the new presenter replaces the
        // field that reloadMonthRecord reuses.
        shouyePresenter_monthData = new ShouyePresenter();
        shouyeView__monthData = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    if (bean.vld.equals("0")) {
                        // The list is cleared before it is refilled, so days from a month loaded
                        // earlier do not leak into this one.
                        if (singDate.size() > 0) {
                            singDate.clear();
                        }
                        if (bean.integral != null) {
                            tx_my_integral.setText("我的积分 " + bean.integral);
                        }
                        if (bean.signCard != null) {
                            tx_my_bq.setText("补签卡 " +
                                    bean.signCard + " 张");
                        }
                        if (bean.signNum != null) {
                            tx_my_bq_lianxu.setText("已经连续签到 " +
                                    bean.signNum + " 天");
                        }
                        CalendarUtil.getYMD(new Date());
                        if (bean.qdlist != null && bean.qdlist.size() > 0) {
                            // qdlist is walked from its last entry to its first, so singDate holds
                            // the days in reverse of the server order. Each signDate's last two
                            // characters give its day, for example "05".
                            for (int i = bean.qdlist.size(); i > 0; i--) {
                                String substring = bean.qdlist.get(i - 1).signDate.substring
                                        (bean.qdlist.get(i - 1).signDate.length() - 2, bean.qdlist.get(i - 1).signDate.length());
                                singDate.add(substring);
                            }
                        }
                        // Only week days whose own "yyyy-MM" equals the loaded month are marked.
                        // If the week spans two months, the other month's days keep their previous
                        // marks.
                        for (int i = 0; i < qiandaoList.size(); i++) {
                            if (!new SimpleDateFormat("yyyy-MM").format(qiandaoDates.get(i)).equals(str_recordMonth)) {
                                continue;
                            }
                            for (int j = 0; j < singDate.size(); j++) {
                                // Only the last two characters of each "M.dd" label are compared,
                                // so "3.05" gives "05". Days outside the loaded month are skipped.
                                String s = qiandaoList.get(i).substring(qiandaoList.get(i).length() - 2, qiandaoList.get(i).length());
                                if (s.equals(singDate.get(j))) {
                                    days_top_list.get(i).setText("√");
                                    break;
                                }
                                // The inner loop writes "+8" for each mismatch but stops at the
                                // first match with "√". The final label is therefore "√" if any
                                // signed day matches, and "+8" otherwise. When singDate is empty
                                // the loop does not run and the label is left unchanged.
                                days_top_list.get(i).setText("+8");
                            }
                        }

                        // The calendar receives the same day list and is redrawn, so its cells
                        // pick up the new signed days through the adapter.
                        mCalendarDateView.setcList(singDate);
                        mCalendarDateView.getAdapter().notifyDataSetChanged();
                        // The avatar URL is AppModel.URL followed by the returned photo path. It
                        // is cropped to a circle, with the zhanwei image used while loading and on
                        // error. The application context ties the load to the application's
                        // lifecycle rather than this activity's.
                        Glide.with(getApplicationContext()).load(AppModel.URL + bean.photo)
                                .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .apply(new RequestOptions().transforms(new CircleCrop()))//圆形头像
                                .thumbnail(loadTransform(getApplicationContext(), R.mipmap.icon_img1)) //加载缩略图
                                .into(img_icontz);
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
                showCustomToast("-error,101");
            }

        };
        shouyePresenter_monthData.onStart(shouyeView__monthData);
        // A month set earlier, for example by reloadMonthRecord, is kept. Only the very first
        // request falls back to the current month.
        if (str_recordMonth == null) {
            str_recordMonth = str_nowDate;
        }
        shouyePresenter_monthData.toYueSinginrecord(str_token, str_recordMonth);
        showLoadingDialogNoCancle("");
    }

    void doRili() {
        // The adapter is set before the listener so tapped cells already carry their CalendarBean
        // data.
        mCalendarDateView.setAdapter(caledarAdapter);
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, CalendarBean entity) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String format = sDateFormat.format(date);
                String moth = entity.moth + "";
                String day = entity.day + "";
                // Month and day are padded to two digits so the result is a well-formed
                // "yyyy-MM-dd" string and compares correctly as a number once the dashes are
                // removed.
                if (entity.moth >= 10) {
                    moth = entity.moth + "";
                } else {
                    moth = "0" + entity.moth;
                }
                if (entity.day >= 10) {
                    day = entity.day + "";
                } else {
                    day = "0" + entity.day;
                }
                // formats ("yyyy-MM-dd") is the day sent for the make-up sign-in. rili_month
                // ("yyyy-MM") is the month reloaded afterwards.
                String formats = entity.year + "-" + moth + "-" + day;
                String rili_month = entity.year + "-" + moth;
                tx_qiandao.setText(entity.year + "/" + entity.moth + "/" + entity.day);
                // Removing the dashes turns both dates into eight-digit yyyyMMdd integers, the
                // same comparison the adapter uses.
                format = format.replaceAll("-", "");
                int dates = Integer.valueOf(format);
                int dates2 = Integer.valueOf(formats.replaceAll("-", ""));
                // Only dates after today are refused with "不可提前补签" (no signing in ahead of time).
                // Today and every earlier date go to the confirmation dialog.
                if (dates < dates2) {
                    showCustomToast("不可提前补签");
                } else {
                    makeSure(formats, rili_month);
                }
            }

            @Override
            public void onItemClickSec(View v, int position, CalendarBean entity) {
                // The secondary click only shows the tapped date in the title. It sends no
                // request.
                tx_qiandao.setText(entity.year + "/" + entity.moth + "/" + entity.day);
            }

        });
        // The title starts on today's date. It is read as year, month and day from indices 0, 1
        // and 2, and printed without padding.
        int[] ymd = CalendarUtil.getYMD(new Date());
        tx_qiandao.setText(ymd[0] + "/" + ymd[1] + "/" + ymd[2]);
    }

    @Override
    protected void fullScreen(Activity activity) {
        // Below API 19 the window is left untouched.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // On API 21 and above, the status bar is given a solid color and the navigation
                // bar is made transparent. Layout-stable is the only system-UI flag set.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.bg_loginN_qian,null));
                //导航栏颜色也可以正常设置
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                // On API 19 and 20 there is no setStatusBarColor, so the status bar is made
                // translucent through the window flag instead.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }
}
