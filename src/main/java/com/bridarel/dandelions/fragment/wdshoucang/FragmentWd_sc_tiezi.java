/*
 * Shows a pull-to-refresh list of posts fetched with Faxian_zuiRePresenter.wd_sc_tiezi, and lets
 * the user open, like or toggle each post. onResume sends the request, and the ZuireView callback
 * replaces zuireBeanItem2List and tells MyAdapter to redraw. A header pull shrinks the request
 * back to ten rows and a footer pull grows pageSize; both go through handler, which sends the same
 * request again. Row taps start other activities or call doShouCang and doDianZan, which send a
 * toggle through PingLunPresenter and fetch the list again on success. The list, pageNo and
 * pageSize, total_number, islastPage and lastClickTime are shared by the callbacks, the adapter
 * and the handler.
 */
package com.bridarel.dandelions.fragment.wdshoucang;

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
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.MyListView;
import com.bridarel.dandelions.util.ShowAllSpan;
import com.bridarel.dandelions.util.ShowAllTextView;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class FragmentWd_sc_tiezi extends BaseFragment implements View.OnClickListener
{

    private View myView;
    MyListView listView;
    MyAdapter myAdapter;
    /**
     * Within this class pageNo is only ever set to 1, so a request always starts at the first row
     * and pageSize alone sets how many rows come back. Loading more therefore fetches a larger
     * first page rather than a next page.
     */
    int pageNo = 1, pageSize = 10;
    PullToRefreshScrollView pullToRefreshScrollView;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    List<ZuireBeanItem2> zuireBeanItem2List = new ArrayList<>();
    /**
     * times counts footer pulls. The footer arithmetic uses pageSize, not times.
     */
    int times = 0;
    /**
     * Holds the server's total count, parsed from model.list.count in onSuccess. It stays 0 until
     * a successful response carries a count, and a footer pull made while it is 0 sets islastPage.
     */
    int total_number;
    /**
     * Written only by the footer branch of the refresh listener and read only by the handler's
     * message 2, which then shows a toast instead of sending a request.
     */
    boolean islastPage = false;
    /**
     * Shown in place of the scroll view whenever the list is empty or the request failed, and
     * hidden again when rows arrive.
     */
    TextView tx_tz_kejian;


    /**
     * Inflates the layout without attaching it to the container, since the framework attaches the
     * fragment's view itself, and then wires every child view before returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        myView = inflater.inflate(R.layout.fragment_one_sc_tiezi, container, false);

        initView(myView);

        return myView;
    }

    /**
     * Sets up the empty-state label, the pull-to-refresh listener, the adapter and the response
     * callback, then shows a loading dialog. No request is sent here; onResume sends it after this
     * has run, and the dialog is dismissed only by the callback.
     */
    void initView(View view)
    {
        tx_tz_kejian = (TextView) view.findViewById(R.id.sc_tz_tx);
        tx_tz_kejian.setVisibility(View.GONE);

        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.fragment_one_pulltoRefresh);
        // BOTH enables the header pull for a fresh start and the footer pull for loading more
        // rows.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // A header pull resets pageSize to 10 before posting message 1, so a list grown to
                // 30 rows comes back with only its first ten.
                if (refreshView.isHeaderShown())
                {
                    pageNo = 1;
                    pageSize = 10;
                    handler.sendEmptyMessage(1);

                }

                // Worked example with count = 25. On the first pull, 25 - 10 = 15 remain, which
                // is over 10, so pageSize goes from 10 to 20. On the second pull, 25 - 20 = 5, so
                // pageSize becomes 25. On the third pull, 25 - 25 = 0, so islastPage is set.
                if (refreshView.isFooterShown())
                {
                    times++;
                    // The gap between the total and what is already requested decides the next
                    // pageSize. For example, with total_number 20 and pageSize 10, remain is 10,
                    // which falls in the first branch, so pageSize becomes 20.
                    int remain = total_number - pageSize;

                    if (remain > 0 && remain <= 10)
                    {
                        pageSize = pageSize + remain;
                        islastPage = false;

                    } else if (remain > 10)
                    {
                        pageSize = pageSize + 10;
                        islastPage = false;

                    } else
                    {
                        // Reached when remain is 0 or negative, including when total_number is
                        // still 0. pageSize is left unchanged.
                        islastPage = true;
                    }

                    // Message 2 is sent in every footer case, so the handler decides between
                    // fetching and showing the toast.
                    handler.sendEmptyMessage(2);

                }
            }

        });


        listView = (MyListView) view.findViewById(R.id.hot_listview_one);

        myAdapter = new MyAdapter();

        // The adapter reads zuireBeanItem2List directly, so replacing that field and calling
        // notifyDataSetChanged is all a response needs to do to redraw.
        listView.setAdapter(myAdapter);


        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // Shared by onResume, the handler and the like and toggle callbacks, so every list request
        // lands here, whatever started it.
        zuireView = new ZuireView()
        {
            @Override
            public void onSuccess(ZuireBean model)
            {
                super.onSuccess(model);

                // A vld of "0" is the only value treated as success. A null model or null vld
                // skips every branch but still dismisses the dialog and ends the refresh below.
                if (model != null && model.vld != null)
                {
                    if (model.vld.equals("0"))
                    {
                        if (model.list != null && model.list.list != null)
                        {
                            if (model.list.list.size() > 0)
                            {
                                // The whole list is replaced rather than appended to, which suits
                                // the requests here because each one starts at page 1 with the
                                // full pageSize.
                                zuireBeanItem2List = model.list.list;
                                tx_tz_kejian.setVisibility(View.GONE);
                                pullToRefreshScrollView.setVisibility(View.VISIBLE);
                            } else
                            {
                                // An empty result shows the label and hides the scroll view, but
                                // the previous zuireBeanItem2List is left in place.
                                tx_tz_kejian.setVisibility(View.VISIBLE);
                                pullToRefreshScrollView.setVisibility(View.GONE);
                            }

                            // Runs whether or not the list was replaced, so the list view redraws
                            // against whatever zuireBeanItem2List now holds.
                            myAdapter.notifyDataSetChanged();
                        } else
                        {
                            tx_tz_kejian.setVisibility(View.VISIBLE);
                            pullToRefreshScrollView.setVisibility(View.GONE);
                        }

                        if (model.list != null && model.list.count != null)
                        {
                            // Integer.valueOf throws NumberFormatException if count is not a
                            // decimal integer string, and that would leave the dialog open and the
                            // refresh running.
                            total_number = Integer.valueOf(model.list.count);
                        }

                    } else
                    {
                        // A non-"0" vld is treated as a failure: the empty-state label is shown,
                        // and the server message, if any, appears as a toast.
                        tx_tz_kejian.setVisibility(View.VISIBLE);
                        pullToRefreshScrollView.setVisibility(View.GONE);

                        if (model.msg != null)
                        {
                            showCustomToast(model.msg);
                        }

                    }
                }
                // These two run on every success path, so the dialog from initView or from a
                // toggle is dismissed and any header or footer spinner stops.
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            // A failed request also stops the spinner and swaps the scroll view for the
            // empty-state label.
            @Override
            public void onError(Throwable error)
            {
                super.onError(error);
                dismissLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
                tx_tz_kejian.setVisibility(View.VISIBLE);
                pullToRefreshScrollView.setVisibility(View.GONE);
            }
        };

        // The dialog opened here stays up until the first response or error arrives through
        // zuireView.
        showLoadingDialogNoCancle("");
    }

    /**
     * Sends the list request each time the fragment resumes, with the current pageNo and pageSize,
     * so returning from a detail screen fetches the same number of rows again.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (faxian_zuiRePresenter != null)
        {
            // The view is attached before the request so the presenter has a callback to deliver
            // the response to.
            faxian_zuiRePresenter.onStart(zuireView);
            faxian_zuiRePresenter.wd_sc_tiezi("" + pageNo, "" + pageSize, "1", str_token);
        }
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Binds rows from the fragment's zuireBeanItem2List field, read on each call rather than
     * copied, so a response that replaces the field shows up on the next notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter
    {
        LayoutInflater inflater;

        public MyAdapter()
        {
            inflater = LayoutInflater.from(getActivity());
        }

        /**
         * Returns the list size. An empty list gives 0 rows.
         */
        @Override
        public int getCount()
        {
            if (zuireBeanItem2List.size() > 0)
            {
                return zuireBeanItem2List.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Uses the view holder pattern: a row's child views are looked up once when it is inflated
         * and then reused. Every visibility toggle below sets both outcomes, so a recycled row
         * does not keep a badge or picture from the row it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            View v;
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder stored as the tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.listitem_zuire, null);
                holder.tx_name = (TextView) v.findViewById(R.id.hot_tx1);
                holder.tx_time = (TextView) v.findViewById(R.id.hot_tx2);
                holder.tx_content = (ShowAllTextView) v.findViewById(R.id.hot_tx3);
                holder.tx_luntan_zuire = (TextView) v.findViewById(R.id.faxian_zuire_luntan);
                holder.img_icon = (ImageView) v.findViewById(R.id.zuire_person_icon);

                holder.tx_chaohua = (TextView) v.findViewById(R.id.chaohua_of_zuire);

                holder.tx_sc = (TextView) v.findViewById(R.id.zuire_shoucang);
                holder.tx_pl = (TextView) v.findViewById(R.id.zuire_pinglun);
                holder.tx_dz = (TextView) v.findViewById(R.id.zuire_dianzan);
                holder.lin_Sc = (LinearLayout) v.findViewById(R.id.tiezi_ln_sc);
                holder.lin_Pl = (LinearLayout) v.findViewById(R.id.tiezi_ln_pinglun);
                holder.lin_Dz = (LinearLayout) v.findViewById(R.id.tiezi_ln_dz);

                holder.img_Sc = (ImageView) v.findViewById(R.id.tiezi_item_img_sc);
                holder.img_Dz = (ImageView) v.findViewById(R.id.tiezi_item_img_zan);

                holder.img_qiuzhu = (ImageView) v.findViewById(R.id.qiuzhu_img);

                holder.tx_jing = (TextView) v.findViewById(R.id.jing_zuire);

                holder.re_wtf = (RelativeLayout) v.findViewById(R.id.wtf_is_that);

                holder.all_photos = (LinearLayout) v.findViewById(R.id.the_all_three_pic);
                holder.img_pic_1 = (ImageView) v.findViewById(R.id.zuire_pic_1);
                holder.img_pic_2 = (ImageView) v.findViewById(R.id.zuire_pic_2);
                holder.img_pic_3 = (ImageView) v.findViewById(R.id.zuire_pic_3);

                holder.tx_more_pic = (TextView) v.findViewById(R.id.plus_more_pic);

                v.setTag(holder);

            } else
            {
                // A recycled row already carries the holder that was stored when it was first
                // inflated.
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            // Caps the post body at four lines. The span click listener set further down handles
            // taps on the expand marker.
            holder.tx_content.setMaxShowLines(4);

            if (zuireBeanItem2List.size() > 0)
            {
                if (zuireBeanItem2List.get(position).piclist != null)
                {
                    // More than three pictures shows a counter for the ones not displayed. For
                    // example, 5 pictures give "+" followed by 5 - 3, which is "+2".
                    if (zuireBeanItem2List.get(position).piclist.size() > 3)
                    {
                        holder.tx_more_pic.setVisibility(View.VISIBLE);
                        holder.tx_more_pic.setText("+" + (zuireBeanItem2List.get(position).piclist.size() - 3));
                    } else
                    {
                        holder.tx_more_pic.setVisibility(View.GONE);
                    }
                } else
                {
                    holder.tx_more_pic.setVisibility(View.GONE);
                }


                // The tx_jing badge shows only for boutique exactly "1". Null or any other value
                // hides it.
                if (zuireBeanItem2List.get(position).boutique != null)
                {
                    if (zuireBeanItem2List.get(position).boutique.equals("1"))
                    {
                        holder.tx_jing.setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.tx_jing.setVisibility(View.GONE);
                    }

                } else
                {
                    holder.tx_jing.setVisibility(View.GONE);
                }

                // A null or empty piclist hides the whole picture strip. Otherwise the size picks
                // one of the three branches below, which are mutually exclusive.
                if (zuireBeanItem2List.get(position).piclist != null && zuireBeanItem2List.get(position).piclist.size() > 0)
                {
                    holder.all_photos.setVisibility(View.VISIBLE);
                    // Three or more pictures load the first three into the three slots and make
                    // the second and third visible again, undoing an earlier INVISIBLE on a
                    // recycled row.
                    if (zuireBeanItem2List.get(position).piclist.size() > 2)
                    {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);

                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_2);

                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(2))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_3);
                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.VISIBLE);
                    }

                    // With exactly two pictures the third slot is made INVISIBLE rather than GONE,
                    // so it keeps its layout space and the other two keep their size.
                    if (zuireBeanItem2List.get(position).piclist.size() == 2)
                    {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);

                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(1))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_2);

                        holder.img_pic_2.setVisibility(View.VISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }

                    if (zuireBeanItem2List.get(position).piclist.size() == 1)
                    {
                        Glide.with(getActivity().getApplicationContext())
                                .load(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(0))
                                .placeholder(R.mipmap.zhanwei)
                                .error(R.mipmap.zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.zhanwww))
                                .into(holder.img_pic_1);

                        // With one picture the second and third slots are both made INVISIBLE.
                        holder.img_pic_2.setVisibility(View.INVISIBLE);
                        holder.img_pic_3.setVisibility(View.INVISIBLE);
                    }
                } else
                {
                    holder.all_photos.setVisibility(View.GONE);
                }

                // The click listener is set again on each bind, and position is captured as final,
                // so a recycled row opens the pictures of the post it now shows.
                holder.img_pic_1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ArrayList<String> imgUrls = new ArrayList<>();

                        // Builds the full URL list from every picture, not just the three shown,
                        // so the preview can page through all of them starting at this slot's
                        // index.
                        for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++)
                        {
                            imgUrls.add(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(i));
                        }

                        // The same list is passed as both the preview and the selection. Only the
                        // start index differs between the three slots: 0, 1 or 2.
                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(imgUrls) // 当前预览的图片路径集合
                                .selectedPhotos(imgUrls) // 当前已选中的图片路径集合
                                .currentPosition(0) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                holder.img_pic_2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ArrayList<String> imgUrls = new ArrayList<>();

                        for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++)
                        {
                            imgUrls.add(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(i));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(imgUrls) // 当前预览的图片路径集合
                                .selectedPhotos(imgUrls) // 当前已选中的图片路径集合
                                .currentPosition(1) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });

                holder.img_pic_3.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ArrayList<String> imgUrls = new ArrayList<>();

                        for (int i = 0; i < zuireBeanItem2List.get(position).piclist.size(); i++)
                        {
                            imgUrls.add(AppModel.URL + zuireBeanItem2List.get(position).piclist.get(i));
                        }

                        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivitySec.IntentBuilder(getActivity())
                                .previewPhotos(imgUrls) // 当前预览的图片路径集合
                                .selectedPhotos(imgUrls) // 当前已选中的图片路径集合
                                .currentPosition(2) // 当前预览图片的索引
                                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                                .build();
                        startActivity(photoPickerPreviewIntent);
                    }
                });


                // Sets the text that the four-line cap above truncates.
                holder.tx_content.setMyText(zuireBeanItem2List.get(position).content);

                // A tap on the expand marker opens the detail screen with the extra "postId",
                // while a tap on the body itself, further down, sends "tiezi_id" instead.
                holder.tx_content.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        Intent to_tiezi_detail = new Intent(getActivity(), TieDetailActivity.class);

                        if (zuireBeanItem2List.get(position).id != null)
                        {
                            to_tiezi_detail.putExtra("postId", zuireBeanItem2List.get(position).id);
                        }

                        startActivity(to_tiezi_detail);
                    }
                });


                // The avatar is cropped to a circle through RequestOptions. When photo is null no
                // load starts, so the image view keeps its current drawable.
                if (zuireBeanItem2List.get(position).photo != null)
                {
                    Glide.with(getActivity().getApplicationContext())
                            .load(AppModel.URL + zuireBeanItem2List.get(position).photo)
                            .placeholder(R.mipmap.zhanwei)
                            .error(R.mipmap.zhanwei)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .apply(new RequestOptions().transforms(new CircleCrop()))
                            .thumbnail(loadTransform(getActivity().getApplicationContext(), R.mipmap.icon_img1))
                            .into(holder.img_icon);
                }

                if (zuireBeanItem2List.get(position).authorName != null)
                {
                    holder.tx_name.setText(zuireBeanItem2List.get(position).authorName);
                }

                if (zuireBeanItem2List.get(position).createDate != null)
                {
                    holder.tx_time.setText(zuireBeanItem2List.get(position).createDate);
                }


                // The qiuzhu icon shows only for qztype exactly "1".
                if (zuireBeanItem2List.get(position).qztype != null)
                {
                    if (zuireBeanItem2List.get(position).qztype.equals("1"))
                    {
                        holder.img_qiuzhu.setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.img_qiuzhu.setVisibility(View.GONE);
                    }
                } else
                {
                    holder.img_qiuzhu.setVisibility(View.GONE);
                }

                // A non-null talktitle shows it with a "#" prefix and makes the label tappable.
                // The listener set further down opens SuperWordActivity.
                if (zuireBeanItem2List.get(position).talktitle != null)
                {
                    holder.tx_chaohua.setText("#" + zuireBeanItem2List.get(position).talktitle);
                    holder.tx_chaohua.setVisibility(View.VISIBLE);
                } else
                {
                    holder.tx_chaohua.setVisibility(View.GONE);
                }

                // Must run after both tx_chaohua and tx_jing have had their visibility set for
                // this row. The re_wtf container is hidden only when both are hidden, so it never
                // shows empty.
                if (holder.tx_chaohua.getVisibility() == View.GONE && holder.tx_jing.getVisibility() == View.GONE)
                {
                    holder.re_wtf.setVisibility(View.GONE);
                } else
                {
                    holder.re_wtf.setVisibility(View.VISIBLE);
                }

                if (zuireBeanItem2List.get(position).title != null)
                {
                    holder.tx_luntan_zuire.setText(zuireBeanItem2List.get(position).title);
                }

                if (zuireBeanItem2List.get(position).scnum != null)
                {
                    holder.tx_sc.setText(zuireBeanItem2List.get(position).scnum);
                }

                if (zuireBeanItem2List.get(position).plnum != null)
                {
                    holder.tx_pl.setText(zuireBeanItem2List.get(position).plnum);
                }

                if (zuireBeanItem2List.get(position).dznum != null)
                {
                    holder.tx_dz.setText(zuireBeanItem2List.get(position).dznum);
                }


                // Only sctype "0" shows the shoucang_no icon and grey count. Null or any other
                // value shows shoucang_yes, which matches doShouCang treating null like "1".
                if (zuireBeanItem2List.get(position).sctype != null && zuireBeanItem2List.get(position).sctype.equals("0"))
                {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_no, null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else
                {
                    holder.img_Sc.setBackground(getResources().getDrawable(R.mipmap.shoucang_yes, null));
                    holder.tx_sc.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }

                // Only dztype "0" shows the zan_no icon. Every other value, null included, shows
                // zan_yes, in line with doDianZan.
                if (zuireBeanItem2List.get(position).dztype != null && zuireBeanItem2List.get(position).dztype.equals("0"))
                {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_no, null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.text_level_two_sec, null));
                } else
                {
                    holder.img_Dz.setBackground(getResources().getDrawable(R.mipmap.zan_yes, null));
                    holder.tx_dz.setTextColor(getResources().getColor(R.color.bg_yellow, null));
                }

            }


            // Sends authorId under the extra "the_mineNeedId". If it is null, MineActivity starts
            // without it.
            holder.img_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), MineActivity.class);

                    if (zuireBeanItem2List.get(position).authorId != null)
                    {
                        intent.putExtra("the_mineNeedId", zuireBeanItem2List.get(position).authorId);
                    }

                    startActivity(intent);
                }
            });

            holder.tx_luntan_zuire.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), LuntanActivity.class);
                    if (zuireBeanItem2List.get(position).forumId != null)
                    {
                        intent.putExtra("luntan_detail_id", zuireBeanItem2List.get(position).forumId);
                    }
                    startActivity(intent);
                }
            });

            // Sends the post id under "tiezi_id" along with title under "tiezi_id_flag", and only
            // when id is non-null.
            holder.tx_content.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), TieDetailActivity.class);

                    if (zuireBeanItem2List.get(position).id != null)
                    {
                        intent.putExtra("tiezi_id", zuireBeanItem2List.get(position).id);
                        intent.putExtra("tiezi_id_flag", zuireBeanItem2List.get(position).title);
                    }

                    startActivity(intent);
                }
            });

            // Each of talkId and talktitle is added only when it is non-null, so the activity may
            // get one, both or neither.
            holder.tx_chaohua.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), SuperWordActivity.class);

                    if (zuireBeanItem2List.get(position).talkId != null)
                    {
                        intent.putExtra("talkId_id", zuireBeanItem2List.get(position).talkId);
                    }
                    if (zuireBeanItem2List.get(position).talktitle != null)
                    {
                        intent.putExtra("talkId_title", zuireBeanItem2List.get(position).talktitle);
                    }
                    startActivity(intent);
                }
            });

            // Passes the row's current sctype, so the toggle direction follows the state shown
            // after the last refresh. No click-time limit applies here.
            holder.lin_Sc.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    doShouCang(zuireBeanItem2List.get(position).id, zuireBeanItem2List.get(position).sctype);
                }
            });


            // lastClickTime is a fragment field, not a per-row one, so within 1000 ms of any
            // accepted like tap every like tap is ignored, on any row. The first tap always passes
            // because the field starts at 0.
            holder.lin_Dz.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    long currentTime = System.currentTimeMillis();

                    if ((currentTime - lastClickTime) > 1000)
                    {
                        lastClickTime = currentTime;
                        doDianZan(zuireBeanItem2List.get(position).id, zuireBeanItem2List.get(position).dztype);
                    }
                }
            });


            // Opens the detail screen with "tiezi_id" only, without the title extra that the body
            // tap adds.
            holder.lin_Pl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent_detail = new Intent(getActivity(), TieDetailActivity.class);

                    if (zuireBeanItem2List.get(position).id != null)
                    {
                        intent_detail.putExtra("tiezi_id", zuireBeanItem2List.get(position).id);
                    }
                    startActivity(intent_detail);
                }
            });

            return v;
        }

        /**
         * Holds the looked-up child views of one row and is stored as that row's tag. img_Pl is
         * never assigned in getView.
         */
        class ViewHolder
        {
            TextView tx_name;
            TextView tx_time;
            ShowAllTextView tx_content;
            ImageView img_icon;
            TextView tx_luntan_zuire;
            ImageView img_qiuzhu;
            TextView tx_chaohua;
            TextView tx_sc;
            TextView tx_dz;
            TextView tx_pl;

            ImageView img_Sc;
            ImageView img_Dz;
            ImageView img_Pl;

            LinearLayout lin_Sc;
            LinearLayout lin_Dz;
            LinearLayout lin_Pl;

            TextView tx_jing;

            RelativeLayout re_wtf;

            LinearLayout all_photos;
            ImageView img_pic_1;
            ImageView img_pic_2;
            ImageView img_pic_3;

            TextView tx_more_pic;
        }
    }

    /**
     * Replaced by a new pair on each call to doShouCang or doDianZan, so only the most recent
     * toggle's callback is held in these fields.
     */
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;

    /**
     * Sends one toggle request and shows a blocking loading dialog. On success the list is fetched
     * again with the current pageNo and pageSize, so counts and icons come from the server.
     */
    void doShouCang(String moidID, String scstyle)
    {
        pingLunPresenter = new PingLunPresenter();

        pingLunView = new PingLunView()
        {

            @Override
            public void onSuccess(PingLunBean model)
            {
                super.onSuccess(model);

                if (model != null && model.vld != null)
                {
                    if (model.vld.equals("0"))
                    {
                        // The list request reuses zuireView, whose onSuccess replaces the list and
                        // redraws the rows with the new state.
                        faxian_zuiRePresenter.wd_sc_tiezi("" + pageNo, "" + pageSize, "1", str_token);
                    } else
                    {
                        if (model.msg != null)
                        {
                            showCustomToast(model.msg);
                        }
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error)
            {
                super.onError(error);
                dismissLoadingDialog();
            }
        };

        // Attaches the new view before either request below, so the response reaches this call's
        // callback.
        pingLunPresenter.onStart(pingLunView);

        // A null scstyle counts as "1", matching the collected icon. "0" sends a last argument of
        // "1" and "1" sends "0". Any other value sends no request.
        if ("0".equals(scstyle))
        {
            // This goes through the same doDianzan call as doDianZan. The fourth argument is "1"
            // here and "0" there, and that is what separates a shoucang toggle from a like.
            pingLunPresenter.doDianzan(moidID, str_userId, str_token, "1", "1", "1");
        }

        if (scstyle == null || scstyle.equals("1"))
        {
            pingLunPresenter.doDianzan(moidID, str_userId, str_token, "1", "1", "0");
        }
        // Shown after the request is sent and dismissed by the callback. If neither branch above
        // sent anything, nothing dismisses it.
        showLoadingDialogNoCancle("");
    }


    /**
     * Works like doShouCang, but with "0" as the fourth argument. On success it also calls
     * add_jifen("1"), but only when the post was not liked before.
     */
    void doDianZan(String moiidId, String dztyle)
    {
        pingLunPresenter = new PingLunPresenter();

        pingLunView = new PingLunView()
        {

            @Override
            public void onSuccess(PingLunBean model)
            {
                super.onSuccess(model);

                if (model != null && model.vld != null)
                {
                    if (model.vld.equals("0"))
                    {
                        // Fetches the list again so the count and zan icon reflect the server
                        // state.
                        faxian_zuiRePresenter.wd_sc_tiezi("" + pageNo, "" + pageSize, "1", str_token);

                        // dztyle is the value captured when the tap happened, so "0" here means
                        // the tap changed not-liked to liked. Unliking calls no add_jifen.
                        if ("0".equals(dztyle))
                        {
                            add_jifen("1");
                        }

                    } else
                    {
                        if (model.msg != null)
                        {
                            showCustomToast(model.msg);
                        }
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable error)
            {
                super.onError(error);
                dismissLoadingDialog();
            }
        };

        pingLunPresenter.onStart(pingLunView);

        // A null dztyle counts as "1", matching the liked icon. "0" sends a last argument of "1"
        // and "1" sends "0". Any other value sends no request.
        if ("0".equals(dztyle))
        {
            pingLunPresenter.doDianzan(moiidId, str_userId, str_token, "0", "1", "1");
        }

        if (dztyle == null || dztyle.equals("1"))
        {
            pingLunPresenter.doDianzan(moiidId, str_userId, str_token, "0", "1", "0");
        }

        showLoadingDialogNoCancle("");
    }

    /**
     * Last accepted like-tap time in milliseconds, shared by every row's like listener.
     */
    private long lastClickTime = 0;


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. The refresh listener only posts message codes here, and the requests
     * are sent from handleMessage.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Message 1 comes from a header pull, after pageNo and pageSize have been reset to 1
            // and 10.
            if (msg.what == 1)
            {
                faxian_zuiRePresenter.wd_sc_tiezi("" + pageNo, "" + pageSize, "1", str_token);
            }

            // Message 2 comes from a footer pull, after pageSize has already been grown. If
            // islastPage is set, no request is sent and the spinner must be stopped here, since no
            // response will arrive to stop it.
            if (msg.what == 2)
            {
                if (islastPage)
                {
                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                } else
                {
                    faxian_zuiRePresenter.wd_sc_tiezi("" + pageNo, "" + pageSize, "1", str_token);
                }

            }
        }
    };
}
