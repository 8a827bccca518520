/*
 * Shows a pull-to-refresh list of posts loaded through Faxian_zuiRePresenter.wd_fabuSec with the
 * user id and token inherited from BaseFragment, and lets each row open other screens or toggle
 * its sctype and dztype flags. initView wires the refresh listener, the adapter and one ZuireView
 * callback, then sends the first request. Later loads go through the Handler, which reads the
 * shared pageNo, pageSize and islastPage fields that the refresh listener sets just before
 * posting. A successful response with a non-empty list replaces zuireBeanItem2List, and the
 * adapter is then notified, so MyAdapter renders the latest response. The two toggle actions and
 * add_jifen each build a fresh presenter and view, and a successful toggle requests the list again
 * with the current page size so the row is redrawn from the server's data.
 */
package com.bridarel.dandelions.fragment.wdfabu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivitySec;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.SuperWordActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseFragment, from which it inherits str_userId, str_token, the loading-dialog and toast
 * helpers, add_jifen and the loadTransform helper used for Glide thumbnails.
 */
public class Wd_FabuFragmentThird extends BaseFragment implements View.OnClickListener{
    private View myView;
    MyAdapter myAdapter;
    MyListView listView;

    ImageView img_back;
    TextView tx_title;

    ShouyeView shouyeView;
    ShouyePresenter shouyePresenter;

    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * pageNo is only ever set to 1, so paging grows pageSize instead and each request fetches
     * every loaded row again from the start. A header refresh resets the values to 1 and 10.
     */
    int pageNo = 1;
    int pageSize = 10;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Starts empty, so getCount returns 0 before the first response arrives. Each non-empty
     * response replaces it as a whole rather than appending to it.
     */
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();

    /**
     * times counts footer pulls since the last header refresh. total_number holds the count from
     * the latest successful response. islastPage records whether the last footer pull found
     * nothing left to request.
     */
    int times=0;
    int total_number;
    boolean islastPage = false;

    /**
     * Both fields are reassigned on every toggle tap, so they hold only the presenter and view of
     * the newest request.
     */
    PingLunView pingLunView;
    PingLunPresenter pingLunPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.wd_fabu_frag3, container, false);
        // initView binds the views and also sends the first request, so loading starts as soon as
        // the view is created.
        initView(myView);
        return myView;
    }

    void initView(View view){

        pullToRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.wd_fabu_pulltoRefresh);
        // Mode.BOTH enables the pull-down header and the pull-up footer. The listener tells the
        // two gestures apart with isHeaderShown and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down starts again from the first 10 rows. times is cleared so that later
                // footer pulls count from zero again.
                if (refreshView.isHeaderShown()){

                    pageNo = 1;
                    pageSize = 10;
                    times = 0;
                    // The request is not made here. Message 1 always sends a request, while
                    // message 2 checks islastPage first.
                    handler.sendEmptyMessage(1);

                }
                if (refreshView.isFooterShown()){

                    // Each pull asks for up to 10 more rows. Example with total_number 25: the
                    // first pull gives times 1 and remaining 15, so pageSize goes from 10 to 20.
                    // The second pull gives remaining 5, so pageSize becomes 25. The third pull
                    // gives remaining -5, so islastPage is set and no request goes out.
                    times++;
                    int remaining = total_number - times*10;
                    // A remainder of exactly 10 falls into this branch as well: with total_number
                    // 20, the first pull adds 10 to reach pageSize 20, and the next pull gives 0.
                    if (remaining>0&&remaining<=10){
                        pageSize = pageSize + remaining;
                        islastPage = false;
                    }else if (remaining>10){
                        pageSize = pageSize + 10;
                        islastPage = false;
                    }else {
                        // A remainder of zero or less means the rows already requested cover
                        // total_number. pageSize is left as it is, but times has still grown.
                        islastPage = true;
                    }

                    // Message 2 either requests the enlarged page or, when islastPage is set,
                    // shows a toast and ends the refresh animation itself.
                    handler.sendEmptyMessage(2);

                }
            }
        });

        listView = (MyListView)view.findViewById(R.id.wd_fabu_listview);
        // The adapter reads zuireBeanItem2List straight from the field, so replacing that field
        // and then calling notifyDataSetChanged is enough to redraw the list.
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);


        // One presenter and one ZuireView serve every list load: the first load, refreshes, paging
        // and the reloads after a toggle. All of their responses arrive in the same onSuccess.
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView(){
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);

                // Only a response whose vld is "0" updates the rows or the total. Any other vld
                // shows bean.msg when it is present. A null bean or a null vld changes nothing,
                // but the dialog and the refresh animation are still closed below.
                if (bean!=null){
                    if (bean.vld!=null){
                        if (bean.vld.equals("0")){
                            if (bean.list!=null&&bean.list.list!=null){

                                // An empty list keeps the previous rows rather than clearing them.
                                // notifyDataSetChanged still runs either way.
                                if (bean.list.list.size()>0){
                                    zuireBeanItem2List = bean.list.list;
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                            if (bean.list!=null&&bean.list.count!=null){
                                // This overwrites total_number on every successful load, and the
                                // footer branch subtracts times*10 from it into a local remainder
                                // on the next pull. A non-numeric count makes Integer.valueOf throw
                                // NumberFormatException inside this callback.
                                total_number = Integer.valueOf(bean.list.count);
                            }
                        }else {
                            if (bean.msg!=null){
                                showCustomToast(bean.msg);
                            }
                        }
                    }
                }
                // These calls run after every handled response, and the onError path makes the
                // same two calls. This closes the dialog that cannot be cancelled and the pull
                // animation.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        };
        // The view is attached before the request is made. Every presenter in this class follows
        // this same order.
        faxian_zuiRePresenter.onStart(zuireView);

        // Page number and size are sent as strings, and the final "3" is passed unchanged on every
        // wd_fabuSec call in this class.
        faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize, str_userId, str_token, "3");
        // The dialog is opened after the request is sent. The ZuireView callbacks close it.
        showLoadingDialogNoCancle("");

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Renders rows straight from zuireBeanItem2List. getItem and getItemId return fixed values, so
     * row data is read by position inside getView and inside its click listeners.
     */
    class MyAdapter extends BaseAdapter{
        /**
         * The inflater comes from the hosting activity when the adapter is built in initView.
         * initView runs from onCreateView, so the fragment is already attached by then.
         */
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            if (zuireBeanItem2List.size()>0){

                return zuireBeanItem2List.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View  getView(final int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // A new row inflates listitem_zuire and stores each child lookup in a ViewHolder,
            // which is kept as the view's tag. A recycled row reuses that holder, so any view
            // state a row sets stays on the view until the next row to use it sets it again.
            if (convertView == null){

                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_zuire,null);

                viewHolder.tx_name = (TextView)convertView.findViewById(R.id.hot_tx1);
                viewHolder.tx_time = (TextView)convertView.findViewById(R.id.hot_tx2);
                viewHolder.tx_content = (ShowAllTextView)convertView.findViewById(R.id.hot_tx3);
                viewHolder.tx_luntan_zuire = (TextView)convertView.findViewById(R.id.faxian_zuire_luntan);

                viewHolder.img_icon = (ImageView)convertView.findViewById(R.id.zuire_person_icon);
                viewHolder.tx_chaohua = (TextView)convertView.findViewById(R.id.chaohua_of_zuire);
                viewHolder.tx_sc = (TextView)convertView.findViewById(R.id.zuire_shoucang);
                viewHolder.tx_pl = (TextView)convertView.findViewById(R.id.zuire_pinglun);
                viewHolder.tx_dz = (TextView)convertView.findViewById(R.id.zuire_dianzan);

                viewHolder.lin_Sc = (LinearLayout)convertView.findViewById(R.id.tiezi_ln_sc);
                viewHolder.lin_Pl = (LinearLayout)convertView.findViewById(R.id.tiezi_ln_pinglun);
                viewHolder.lin_Dz = (LinearLayout)convertView.findViewById(R.id.tiezi_ln_dz);

                viewHolder.img_Sc = (ImageView)convertView.findViewById(R.id.tiezi_item_img_sc);
                viewHolder.img_Dz = (ImageView)convertView.findViewById(R.id.tiezi_item_img_zan);
                viewHolder.img_qiuzhu = (ImageView)convertView.findViewById(R.id.qiuzhu_img);

                viewHolder.tx_jing = (TextView)convertView.findViewById(R.id.jing_zuire);

                viewHolder.re_wtf = (RelativeLayout)convertView.findViewById(R.id.wtf_is_that);

                viewHolder.all_photos = (LinearLayout)convertView.findViewById(R.id.the_all_three_pic);
                viewHolder.img_pic_1 = (ImageView)convertView.findViewById(R.id.zuire_pic_1);
                viewHolder.img_pic_2 = (ImageView)convertView.findViewById(R.id.zuire_pic_2);
                viewHolder.img_pic_3 = (ImageView)convertView.findViewById(R.id.zuire_pic_3);

                viewHolder.tx_more_pic = (TextView)convertView.findViewById(R.id.plus_more_pic);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            //默认行数是4行，如果确实超过4行，显示折叠，否则不显示，只显示收起，他是单独的
            viewHolder.tx_content.setMaxShowLines(4);

            // Wraps all the data binding. getView is called only for positions below getCount, and
            // getCount is 0 for an empty list.
            if (zuireBeanItem2List.size()>0){

                // More than three pictures shows a badge for the ones that do not fit in the three
                // slots. For example, 5 pictures gives "+2".
                if (zuireBeanItem2List.get(position).piclist!=null&& zuireBeanItem2List.get(position).piclist.size()>3){
                    viewHolder.tx_more_pic.setVisibility(View.VISIBLE);
                    viewHolder.tx_more_pic.setText("+"+(zuireBeanItem2List.get(position).piclist.size()-3));

                }else {
                    viewHolder.tx_more_pic.setVisibility(View.GONE);
                }

                //精华判断
                if (zuireBeanItem2List.get(position).boutique!=null){
                    // tx_jing is shown only when boutique is exactly "1". A null or any other
                    // value hides it, and its visibility is read again by the re_wtf check further
                    // down.
                    if (zuireBeanItem2List.get(position).boutique.equals("1")){
                        viewHolder.tx_jing.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tx_jing.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.tx_jing.setVisibility(View.GONE);
                }

                //图片的判断
                if (zuireBeanItem2List.get(position).piclist != null && zuireBeanItem2List.get(position).piclist.size()>0){
                    // Pictures go into three fixed slots. Three or more fill all three slots from
                    // the first three entries. Two fill two slots and leave the third INVISIBLE so
                    // it keeps its space. One fills only the first slot.
                    viewHolder.all_photos.setVisibility(View.VISIBLE);

                    if (zuireBeanItem2List.get(position).piclist.size() > 2){

                        // Each Glide load puts AppModel.URL in front of the stored path and shows
                        // zhanwei while loading and on error. It caches the transformed result on
                        // disk and uses loadTransform with zhanwww as the thumbnail request.
                        Glide.with(getActivity())
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(BaseFragment.loadTransform(getActivity(),R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_1);

                        Glide.with(getActivity())
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(BaseFragment.loadTransform(getActivity(),R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_2);

                        Glide.with(getActivity())
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(2))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(BaseFragment.loadTransform(getActivity(),R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_3);

                        // Slots two and three are set VISIBLE here because a recycled row may have
                        // hidden them.
                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.VISIBLE);

                    }

                    // With exactly two pictures, the third slot is set INVISIBLE rather than GONE,
                    // so the first two keep the same positions they have in the three-picture
                    // layout.
                    if (zuireBeanItem2List.get(position).piclist.size() == 2){

                        Glide.with(getActivity())
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(BaseFragment.loadTransform(getActivity(),R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_1);

                        Glide.with(getActivity())
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(BaseFragment.loadTransform(getActivity(),R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_2);

                        viewHolder.img_pic_2.setVisibility(View.VISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);

                    }
                    // A single picture loads only into the first slot and hides the other two.
                    if (zuireBeanItem2List.get(position).piclist.size() == 1){

                        Glide.with(getActivity())
                                .load(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(BaseFragment.loadTransform(getActivity(),R.mipmap.zhanwww))
                                .into(viewHolder.img_pic_1);

                        viewHolder.img_pic_2.setVisibility(View.INVISIBLE);
                        viewHolder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // With no pictures the whole strip is GONE, and none of the slot settings
                    // above are applied.
                    viewHolder.all_photos.setVisibility(View.GONE);
                }

                // Each slot opens the preview with every picture of the post and starts at that
                // slot's index: 0, 1 or 2. The URL list is built when the tap happens, from
                // whatever zuireBeanItem2List holds at that position at that moment.
                viewHolder.img_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList list = new ArrayList();
                        for (int i =0;i<zuireBeanItem2List.get(position).piclist.size();i++){
                            list.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));

                        }

                        // previewPhotos and selectedPhotos receive the same list object.
                        // currentPosition chooses which picture is shown first.
                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(list)
                                .selectedPhotos(list)
                                .currentPosition(0)
                                .isFromTakePhoto(false)
                                .build();

                        startActivity(intent);

                    }
                });

                // Same as the first slot, but the preview opens at index 1.
                viewHolder.img_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList list = new ArrayList();
                        for (int i =0;i<zuireBeanItem2List.get(position).piclist.size();i++){
                            list.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));

                        }

                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(list)
                                .selectedPhotos(list)
                                .currentPosition(1)
                                .isFromTakePhoto(false)
                                .build();

                        startActivity(intent);

                    }
                });

                // Same as the first slot, but the preview opens at index 2.
                viewHolder.img_pic_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList list = new ArrayList();
                        for (int i =0;i<zuireBeanItem2List.get(position).piclist.size();i++){
                            list.add(AppModel.URL+zuireBeanItem2List.get(position).piclist.get(i));

                        }

                        Intent intent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(list)
                                .selectedPhotos(list)
                                .currentPosition(2)
                                .isFromTakePhoto(false)
                                .build();

                        startActivity(intent);

                    }
                });

                // setMyText lays the content out under the four-line limit set above. Tapping the
                // show-all span opens TieDetailActivity with the extra postId. The plain click
                // listener set later on this view uses tiezi_id and tiezi_id_flag instead.
                viewHolder.tx_content.setMyText(zuireBeanItem2List.get(position).content);
                viewHolder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),TieDetailActivity.class);
                        if (zuireBeanItem2List.get(position).id!=null){
                            intent.putExtra("postId",zuireBeanItem2List.get(position).id);
                        }
                        startActivity(intent);
                    }
                });

                // The avatar is loaded with the application context and a CircleCrop transform,
                // with icon_img1 as the thumbnail. A null photo skips the load.
                if (zuireBeanItem2List.get(position).photo!=null){
                    Glide.with(getActivity().getApplicationContext()).load(AppModel.URL+zuireBeanItem2List.get(position).photo).placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CircleCrop()))
                            .thumbnail(BaseFragment.loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1)).into(viewHolder.img_icon);
                }
                // Name and time are set only when present.
                if (zuireBeanItem2List.get(position).authorName!=null){
                    viewHolder.tx_name.setText(zuireBeanItem2List.get(position).authorName);
                }
                if (zuireBeanItem2List.get(position).createDate!=null){
                    viewHolder.tx_time.setText(zuireBeanItem2List.get(position).createDate);
                }

                // img_qiuzhu is shown only for a qztype of exactly "1". A null or any other value
                // hides it.
                if (zuireBeanItem2List.get(position).qztype!=null){
                    if (zuireBeanItem2List.get(position).qztype.equals("1")){
                        viewHolder.img_qiuzhu.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.img_qiuzhu.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.img_qiuzhu.setVisibility(View.GONE);
                }

                // The talk title is shown with a "#" in front of it. A null title hides the view,
                // which the next check relies on.
                if (zuireBeanItem2List.get(position).talktitle!=null){
                    viewHolder.tx_chaohua.setText("#"+zuireBeanItem2List.get(position).talktitle);
                    viewHolder.tx_chaohua.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tx_chaohua.setVisibility(View.GONE);
                }

                // re_wtf is hidden only when both tx_chaohua and tx_jing are GONE. This check has
                // to come after both have been set for this row.
                if (viewHolder.tx_chaohua.getVisibility() == View.GONE&&viewHolder.tx_jing.getVisibility() == View.GONE){
                    viewHolder.re_wtf.setVisibility(View.GONE);
                }else {
                    viewHolder.re_wtf.setVisibility(View.VISIBLE);
                }

                if (zuireBeanItem2List.get(position).title!=null){
                    viewHolder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);
                }

                // Each count is copied as a string, unchanged, and only when it is not null.
                if (zuireBeanItem2List.get(position).scnum!=null){
                    viewHolder.tx_sc.setText(zuireBeanItem2List.get(position).scnum);
                }

                if (zuireBeanItem2List.get(position).plnum!=null){
                    viewHolder.tx_pl.setText(zuireBeanItem2List.get(position).plnum);
                }

                if (zuireBeanItem2List.get(position).dznum!=null){
                    viewHolder.tx_dz.setText(zuireBeanItem2List.get(position).dznum);
                }

                // A sctype of exactly "0" draws shoucang_no with the secondary text colour. Null
                // or any other value draws shoucang_yes in bg_yellow. getDrawable and getColor
                // with a theme argument need API 21 and API 23.
                if (zuireBeanItem2List.get(position).sctype!=null&&zuireBeanItem2List.get(position).sctype.equals("0")){
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                }else {
                    viewHolder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                    viewHolder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }

                // dztype follows the same rule: only "0" draws zan_no, and anything else,
                // including null, draws zan_yes in bg_yellow.
                if (zuireBeanItem2List.get(position).dztype!=null&&zuireBeanItem2List.get(position).dztype.equals("0")){
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                }else {
                    viewHolder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                    viewHolder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }
            }

            // This listener and the ones after it are set outside the size check. They read
            // zuireBeanItem2List at the moment of the tap, using the position captured when the
            // row was bound. The avatar opens MineActivity, adding the_mineNeedId only when
            // authorId is not null.
            viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), MineActivity.class);
                    if (zuireBeanItem2List.get(position).authorId!=null){
                        intent.putExtra("the_mineNeedId",zuireBeanItem2List.get(position).authorId);
                    }
                    startActivity(intent);

                }
            });


            // The forum title opens LuntanActivity and passes forumId as luntan_detail_id when it
            // is present.
            viewHolder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(),LuntanActivity.class);
                    if (zuireBeanItem2List.get(position).forumId!=null){
                        intent.putExtra("luntan_detail_id",zuireBeanItem2List.get(position).forumId);
                    }
                    startActivity(intent);
                }
            });

            // Tapping the content opens TieDetailActivity. tiezi_id and tiezi_id_flag, which
            // carries the post title, are both added only when id is not null.
            viewHolder.tx_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(),TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).id!=null){
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).id);
                        intent.putExtra("tiezi_id_flag",zuireBeanItem2List.get(position).title);
                    }
                    startActivity(intent);

                }
            });

            // The talk link opens SuperWordActivity. talkId and talktitle are each added
            // separately, and only when each is not null.
            viewHolder.tx_chaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),SuperWordActivity.class);
                    if (zuireBeanItem2List.get(position).talkId!=null){
                        intent.putExtra("talkId_id",zuireBeanItem2List.get(position).talkId);
                    }
                    if (zuireBeanItem2List.get(position).talktitle!=null){
                        intent.putExtra("talkId_title",zuireBeanItem2List.get(position).talktitle);
                    }
                    startActivity(intent);
                }
            });

            viewHolder.lin_Sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row's current sctype is passed along so doShouCang can choose which flag
                    // to send. After a successful response the list is reloaded.
                    doShouCang(zuireBeanItem2List.get(position).id,zuireBeanItem2List.get(position).sctype);

                }
            });

            viewHolder.lin_Dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ignore repeated taps within one second
                    long currentTime = System.currentTimeMillis();
                    // lastClickTime is a single fragment field shared by the dz area of every row,
                    // so a tap on one row blocks dz taps on all rows for one second. For example,
                    // a tap at 5000 ms is recorded, a tap at 5800 returns early, and a tap at 6100
                    // goes through. The sc and pl areas are not throttled.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                    } else {
                        return;
                    }

                    doDianZan(zuireBeanItem2List.get(position).id,zuireBeanItem2List.get(position).dztype);

                }
            });

            viewHolder.lin_Pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment area opens TieDetailActivity with only tiezi_id, unlike the
                    // content tap, which also sends the title.
                    Intent intent = new Intent(getActivity(),TieDetailActivity.class);
                    if (zuireBeanItem2List.get(position).id !=null){
                        intent.putExtra("tiezi_id",zuireBeanItem2List.get(position).id);
                    }
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holds each row's child views, looked up once when the row is inflated.
         */
        class ViewHolder{
            TextView tx_name;
            TextView tx_time;
            TextView tx_luntan_zuire;
            ShowAllTextView tx_content;

            TextView tx_chaohua;
            TextView tx_sc;
            ImageView img_qiuzhu;
            TextView tx_pl;
            TextView tx_dz;
            TextView tx_jing;

            ImageView img_icon;
            ImageView img_Sc;
            ImageView img_Pl;
            ImageView img_Dz;

            LinearLayout all_photos;
            ImageView img_pic_1;
            ImageView img_pic_2;
            ImageView img_pic_3;

            LinearLayout lin_Sc;
            LinearLayout lin_Pl;
            LinearLayout lin_Dz;

            TextView tx_more_pic;

            RelativeLayout re_wtf;
        }
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * fragment, and handleMessage runs on that thread. The fields are read when the message is
     * handled, not when it is posted.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 comes from a header refresh and always sends a request with the reset page
            // values.
            if (msg.what == 1){
                faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize, str_userId, str_token, "3");

            }
            if (msg.what==2){
                // On the last page no request goes out, so the refresh animation is ended here
                // directly. Otherwise the ZuireView callbacks end it once the request completes.
                if (islastPage){
                    Toast.makeText(getActivity(),"没有数据了",Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }else {
                    faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize, str_userId, str_token, "3");

                }
            }

        }
    };

    /**
     * Starts at 0, so the first dz tap always passes the one-second check.
     */
    private long lastClickTime = 0;


    /**
     * Sends the sc toggle through PingLunPresenter.doDianzan, using "1" as the fourth argument
     * where doDianZan uses "0". When vld is "0", the list is reloaded with the current pageNo and
     * pageSize so the row is redrawn from the server's data. Any other vld shows bean.msg, and an
     * error only closes the dialog.
     */
    void doShouCang(String postId,String scType){

        // A new presenter and view are created on each tap, replacing the previous ones in the
        // fields.
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){

            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);

                if (bean!=null){
                    if (bean.vld!=null){
                        if (bean.vld.equals("0")){
                            faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize, str_userId, str_token, "3");

                        }else {
                            if (bean.msg!=null){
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

        pingLunPresenter.onStart(pingLunView);

        // sctype "0" is the uncollected state, so it sends the last flag "1"; "1" and null, which
        // the list draws as collected, send "0". Any other value starts no request.
        if ("0".equals(scType)){
            pingLunPresenter.doDianzan(postId,str_userId,str_token,"1","1","1");
        }
        if (scType == null || scType.equals("1")){
            pingLunPresenter.doDianzan(postId,str_userId,str_token,"1","1","0");
        }

        // The dialog is shown after the request is sent and is closed by either callback.
        showLoadingDialogNoCancle("");

    }

    /**
     * Sends the dz toggle with the same rule as doShouCang: a flag of "0" sends a final "1", and
     * null or "1" sends a final "0". On success it reloads the list and, for a flag that was "0",
     * also calls add_jifen("1").
     */
    void doDianZan(String postId,String str_dzType){

        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if (bean!=null){
                    if (bean.vld!=null){
                        if (bean.vld.equals("0")){


                            faxian_zuiRePresenter.wd_fabuSec(""+pageNo,""+pageSize, str_userId, str_token, "3");

                            // str_dzType is the value captured when the tap happened. So add_jifen
                            // runs only after a request whose last argument was "1".
                            if ("0".equals(str_dzType)){
                                add_jifen("1");
                            }

                        }else {
                            if (bean.msg!=null){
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

        pingLunPresenter.onStart(pingLunView);

        // The fourth argument "0" is what separates this request from the one doShouCang sends.
        if ("0".equals(str_dzType)){
            pingLunPresenter.doDianzan(postId,str_userId,str_token, "0" ,"1","1");
        }
        if (str_dzType == null || str_dzType.equals("1")){
            pingLunPresenter.doDianzan(postId,str_userId,str_token,"0","1","0");
        }

        showLoadingDialogNoCancle("");

    }


    /**
     * Overrides the BaseFragment method with its own ShouyePresenter and view. jifenType "1" and
     * "2" each map to a fixed set of arguments, and any other value sends no request. This class
     * only ever passes "1".
     */
    @Override
    public void add_jifen(String jifenType) {

        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);

                if (bean!=null){
                    // Both branches only show bean.msg when it is present. The list and the rows
                    // are not touched here.
                    if (bean.vld.equals("0")){

                        if (bean.msg!=null){
                            showCustomToast(bean.msg);
                        }
                    }else {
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
                // The error path closes the dialog and shows a fixed toast text.
                showCustomToast("-error,101");
            }
        };

        shouyePresenter.onStart(shouyeView);
        // The token is the only user value sent. The remaining arguments are fixed for each
        // jifenType.
        if (jifenType.equals("1")){
            shouyePresenter.add_jifen(str_token,"5","1","");
        }
        if (jifenType.equals("2")){
            shouyePresenter.add_jifen(str_token,"3","4","");
        }
        // Shown after the request is sent, and closed by either callback, the same as in the other
        // request methods.
        showLoadingDialogNoCancle("");

    }




}
