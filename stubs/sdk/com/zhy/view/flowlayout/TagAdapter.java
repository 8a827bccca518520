// Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which no reachable registry
// serves: the adapter a TagFlowLayout asks for one tag view per item of its list.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view that shows item t at position in parent. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
