// Stand-in for the support library's RecyclerView: a scrolling android.widget.GridView whose
// column count is the GridLayoutManager's span count. A bridge BaseAdapter creates and binds the
// view holders. With item decorations, each itemView sits in a thin FrameLayout whose padding is
// the sum of the decorations' offsets, so the gaps show; without any, the itemView itself is the
// grid's child.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {

    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layoutManager.recyclerView = this;
        if (layoutManager instanceof GridLayoutManager) {
            setNumColumns(((GridLayoutManager) layoutManager).spanCount);
        }
    }

    public void setAdapter(Adapter adapter) {
        holders.clear();
        adapter.bridge = new Bridge(adapter);
        setAdapter(adapter.bridge);
        adapter.onAttachedToRecyclerView(this);
    }

    /** Items change without animation here. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Call it before setAdapter, as only cells made after it show the offsets. */
    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    /** The adapter position of an itemView, or of a view inside one; -1 when none. */
    public int getChildAdapterPosition(View view) {
        // Walks up from a nested view and gives -1 for an unknown one. RecyclerView instead throws
        // unless the view is its direct child.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            for (ViewHolder holder : holders) {
                if (holder.itemView == v) {
                    return holder.position;
                }
            }
        }
        return -1;
    }

    /** The holder bound at an adapter position while its view is shown, else null. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return holderOf(getChildAt(position - getFirstVisiblePosition()));
    }

    /** The holder whose view the grid holds as child, or null. */
    private ViewHolder holderOf(View child) {
        for (ViewHolder holder : holders) {
            if (child != null && holder.cell == child) {
                return holder;
            }
        }
        return null;
    }

    private class Bridge extends BaseAdapter {

        private final Adapter adapter;

        Bridge(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = holderOf(convertView);
            if (holder == null) {
                // viewType is always 0 here, whereas RecyclerView passes the adapter's
                // getItemViewType.
                holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                holder.cell = holder.itemView;
                if (!decorations.isEmpty()) {
                    FrameLayout cell = new FrameLayout(getContext());
                    cell.addView(holder.itemView);
                    holder.cell = cell;
                }
                holders.add(holder);
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (holder.cell != holder.itemView) {
                Rect sum = new Rect();
                for (ItemDecoration decoration : decorations) {
                    Rect offsets = new Rect();
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this);
                    sum.set(sum.left + offsets.left, sum.top + offsets.top,
                            sum.right + offsets.right, sum.bottom + offsets.bottom);
                }
                holder.cell.setPadding(sum.left, sum.top, sum.right, sum.bottom);
            }
            return holder.cell;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        BaseAdapter bridge;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Called when the adapter is set on a RecyclerView. */
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            if (bridge != null) {
                bridge.notifyDataSetChanged();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        // The view handed to the grid: the itemView, or its wrapper when decorations apply.
        View cell;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class ItemDecoration {

        /** Offsets around the item; view is its itemView, whose position is parent.getChildAdapterPosition(view). */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
    }
}
