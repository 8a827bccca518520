// Stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker), which no reachable
// registry serves in the version the app calls: a grid (3 columns) of the chosen photos (paths
// or URLs, loaded with Glide), each with a "×" delete mark when editable, and a "+" cell while
// fewer than the maximum are chosen; photos can be dragged into another order when sortable.
// Taps are reported to the Delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class BGASortableNinePhotoLayout extends RecyclerView {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private static final int COLUMNS = 3;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_PLUS = 1;

    private final ArrayList<String> mData = new ArrayList<>();
    private final PhotoAdapter mAdapter = new PhotoAdapter();
    private Delegate mDelegate;
    private int mMaxItemCount = 9;
    private boolean mEditable = true;
    private boolean mPlusEnable = true;
    private boolean mSortable = true;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(mAdapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
        mAdapter.notifyDataSetChanged();
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    /** Editable: photos show a delete mark and the "+" cell may show. */
    public void setEditable(boolean editable) {
        mEditable = editable;
        mAdapter.notifyDataSetChanged();
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        mAdapter.notifyDataSetChanged();
    }

    public boolean isPlusEnable() {
        return mPlusEnable;
    }

    /** Sortable (and editable): a long press drags a photo to another place. */
    public void setSortable(boolean sortable) {
        mSortable = sortable;
    }

    public boolean isSortable() {
        return mSortable;
    }

    /** The photos shown, in their order (the layout's own list). */
    public ArrayList<String> getData() {
        return mData;
    }

    /** Shows these photos instead of the current ones (null: none). */
    public void setData(ArrayList<String> photos) {
        mData.clear();
        if (photos != null) {
            mData.addAll(photos);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** Adds these photos after the current ones. */
    public void addMoreData(ArrayList<String> photos) {
        if (photos != null && !photos.isEmpty()) {
            mData.addAll(photos);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** How many photos are shown. */
    public int getItemCount() {
        return mData.size();
    }

    private boolean plusShown() {
        return mEditable && mPlusEnable && mData.size() < mMaxItemCount;
    }

    private class PhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return mData.size() + (plusShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < mData.size() ? TYPE_PHOTO : TYPE_PLUS;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            SquareCell cell = new SquareCell(context);
            cell.setPadding(pad, pad, pad, pad);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewType == TYPE_PLUS) {
                TextView plus = new TextView(context);
                plus.setText("+");
                plus.setTextSize(32);
                plus.setTextColor(0xFF999999);
                plus.setGravity(Gravity.CENTER);
                plus.setBackgroundColor(0xFFEEEEEE);
                plus.setContentDescription("添加图片");
                cell.addView(plus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFFDDDDDD);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView delete = new TextView(context);
                delete.setText("×");
                delete.setTextColor(Color.WHITE);
                delete.setGravity(Gravity.CENTER);
                GradientDrawable round = new GradientDrawable();
                round.setShape(GradientDrawable.OVAL);
                round.setColor(0x99000000);
                delete.setBackground(round);
                delete.setContentDescription("删除图片");
                int size = pad * 6;
                cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final SquareCell cell = (SquareCell) holder.itemView;
            if (getItemViewType(position) == TYPE_PLUS) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDelegate != null) {
                            mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v,
                                    holder.getAdapterPosition(), mData);
                        }
                    }
                });
                return;
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            View delete = cell.getChildAt(1);
            Glide.with(getContext()).load(mData.get(position)).into(image);
            delete.setVisibility(mEditable ? VISIBLE : GONE);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (mDelegate != null && at >= 0 && at < mData.size()) {
                        mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, at, mData.get(at), mData);
                    }
                }
            });
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (mDelegate != null && at >= 0 && at < mData.size()) {
                        mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, at, mData.get(at), mData);
                    }
                }
            });
        }
    }

    /** Long-press drag between photo cells (never the "+" cell) when editable and sortable. */
    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() != TYPE_PHOTO) {
                return makeMovementFlags(0, 0);
            }
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mEditable && mSortable && mData.size() > 1;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
            if (target.getItemViewType() != TYPE_PHOTO) {
                return false;
            }
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
                return false;
            }
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }
            mAdapter.notifyItemMoved(from, to);
            if (mDelegate != null) {
                mDelegate.onNinePhotoItemExchanged(BGASortableNinePhotoLayout.this, from, to, mData);
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }
    }

    private static class SquareCell extends FrameLayout {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
