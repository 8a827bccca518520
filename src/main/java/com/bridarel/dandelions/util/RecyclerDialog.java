/*
 * Bottom-anchored list dialog: show builds a new Dialog around a RecyclerView of the given strings
 * plus a final cancel row, and reports the index of a tapped string to the listener. TextAdapter
 * picks the extra row by position, and TextHolder holds each row's TextView. The dialog, listener
 * and context fields are shared between show and the adapter's click handlers, so each show
 * replaces the ones from the previous call.
 */
package com.bridarel.dandelions.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarel.dandelions.R;

import java.util.ArrayList;

public class RecyclerDialog{
    private Dialog mDialog;
    private RecyclerView mRecycler;
    private int mTop = 0;
    private DialogListener mListener;
    private Context mContext;
    public void show(Context ctx, ArrayList<String> content, DialogListener listener)
    {
        mListener = listener;
        mContext = ctx;
        View root = View.inflate(ctx, R.layout.dialog_list,null);
        mRecycler = (RecyclerView)root.findViewById(R.id.recycler);
        LinearLayoutManager llm = new LinearLayoutManager(ctx);
        mRecycler.setLayoutManager(llm);
        TextAdapter adapter = new TextAdapter();
        adapter.setItems(content);
        mRecycler.setAdapter(adapter);
        // Every call makes a fresh Dialog; the field then points only to the latest one, which the
        // row clicks dismiss.
        mDialog = new Dialog(ctx, R.style.progress_dialog_style);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the sheet span the screen's
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(root);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /* ***************************************************
     * internal class :TextAdapter
     */
    private class TextAdapter extends RecyclerView.Adapter<TextHolder>
    {
        private ArrayList<String> mItems;
        public void setItems(ArrayList<String> items)
        {
            mItems = items;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The last position gets type 1 so it inflates the separate last-row layout; for 3
            // strings, positions 0-2 are type 0 and position 3 is type 1.
            if(position == (getItemCount() -1))
            {
                return 1;
            }
            return 0;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int type)
        {
            if(type == 0)
            {
                View item = View.inflate(parent.getContext(),R.layout.dialog_list_item,null);
                return new TextHolder(item);
            }
            else
            {
                View item1 = View.inflate(parent.getContext(),R.layout.dialog_list_item_last,null);
                return new TextHolder(item1);
            }
        }

        @Override
        public void onBindViewHolder(TextHolder holder, final int position)
        {
            // The cancel row shows the cancel string and only dismisses, without calling the
            // listener.
            if(position == (getItemCount()-1))
            {
                holder.mText.setText(mContext.getString(R.string.cancel));
                holder.mText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            mDialog.dismiss();
                        }
                        catch(Exception e)
                        {

                        }
                    }
                });
            }
            else
            {
                holder.mText.setText(mItems.get(position));
                holder.mText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener gets the adapter position, which equals the index in
                        // content because the cancel row comes last; it is called before
                        // dismissing.
                        mListener.onItemClick(position);
                        try {
                            mDialog.dismiss();
                        }
                        catch(Exception e)
                        {

                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // One more than the list size for the cancel row, so an empty list still shows cancel;
            // content must not be null.
            return mItems.size()+1;
        }
    }

    /* ***************************************************
     * internal class :TextHolder
     */
    private static class TextHolder extends RecyclerView.ViewHolder
    {
        public TextView mText;
        public TextHolder(View view){
            super(view);
            mText = (TextView) view.findViewById(R.id.text);
        }
    }

    /* ***************************************************
     * internal interface :DialogListener
     */
    public interface DialogListener{
        /**
         * index is the position of the tapped string in the list given to show.
         */
        public void onItemClick(int index);
    }

}
