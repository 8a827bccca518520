/*
 * Fragment that shows a HorizontalListView of ten identical rows inflated from kecheng_all_item,
 * with no data bound to them. Item clicks and onClick do nothing, and the adapter holds a selected
 * position that changeSelected updates.
 */
package com.bridarel.dandelions.fragment.kecheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.util.HorizontalListView;

public class KeChengAllFragment1 extends BaseFragment implements View.OnClickListener {
    private View myView;

    HorizontalListView horizontalListView;
    MyAdapterH myAdapterH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView=inflater.inflate(R.layout.kecheng_all_fragment, container, false);

        initView(myView);



        return myView;
    }

    @Override
    public void onClick(View v) {

    }


    void initView(View v){


        // The adapter is created before the lookup and then attached to the list found in the
        // inflated layout.
        myAdapterH=new MyAdapterH();
        horizontalListView= (HorizontalListView) v.findViewById(R.id.kc_all_horiList);
        horizontalListView.setAdapter(myAdapterH);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    class MyAdapterH extends BaseAdapter {
        LayoutInflater  inflater;
        public MyAdapterH() {

            inflater=LayoutInflater.from(getActivity());
        }

        /**
         * Selected position, starting at 0. changeSelected refreshes only when the position
         * changes: calling it with 0 at first does nothing, while calling it with 3 stores 3 and
         * redraws every row.
         */
        int mSelect = 0;
        public void changeSelected(int positon) {
            if (positon != mSelect) {
                mSelect = positon;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {

                // The row count is fixed at 10 and does not depend on any data.
                return 10;

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder=null;

            // The holder is stored as the row's tag so recycled rows skip creating a new one. Its
            // field is never assigned, so each row shows the layout as it was inflated.
            if (convertView==null){

                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.kecheng_all_item,null);



                convertView.setTag(holder);
            }else {

                holder= (ViewHolder) convertView.getTag();
            }

            return convertView;
        }
        class ViewHolder{





            TextView tx_chanpin_miaoshu;


        }

    }

}
