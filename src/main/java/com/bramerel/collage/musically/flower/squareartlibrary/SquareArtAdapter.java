/*
 * RecyclerView adapter that shows one image resource per entry of filterIds and highlights one
 * selected position. The adapter is the click listener of every inflated item view. On a tap it
 * clears the previous highlight, records the position, notifies the selection listener, paints the
 * tapped view and then reports the click. selectItem does the same from code without the click
 * callback, and bindItem reapplies backgrounds as views are recycled. Both listeners must be set
 * before any selection, and the recycler reference is captured only on attach.
 */
package com.bramerel.collage.musically.flower.squareartlibrary;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.snappy.photo.filter.stickers.effect.R;

/**
 * Browse filters to give effect to the image
 */


@SuppressLint("InflateParams")
public class SquareArtAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * Drawable resource ids for the unselected and selected item backgrounds.
     */
    int normalBackground;
    int selectedBackground;
    //adapter can switch after this id
    int proThreshold = 1000;
    //what to show after proThreshold
    boolean showProItems = false;


    /**
     * Starts at 0, so the first item is drawn highlighted before any selection is made.
     */
    private int selectedPosition;

    /**
     * One drawable resource per item; its length is the item count.
     */
    public int[] filterIds;

    OnItemClickedListener clickListener;
    //notify when item at newPosition selected

    OnItemSelectedListener itemSelectedListener;



    public SquareArtAdapter(int[] filterIds, OnItemClickedListener clickListener, int normalBackground, int selectedBackground, int proThreshold, boolean showProItems) {
        this.filterIds = filterIds;
        this.clickListener = clickListener;
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;

        this.proThreshold = proThreshold;
        this.showProItems = showProItems;
    }

    @Override
    public int getItemCount() {
        return filterIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FilterViewHolder) viewHolder, position);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept for mapping views to positions in onClick and selectItem, so both need the adapter
        // attached first.
        this.recyclerView = recyclerView;
    }

    RecyclerView recyclerView;

    /**
     * Last view painted as selected; recycled views get their correct background back from
     * bindItem.
     */
    View selectedView;

    public void setItemSelectedListener(OnItemSelectedListener l) {
        itemSelectedListener = l;
    }

    /**
     * An item is pro only when showProItems is set and the position is strictly above
     * proThreshold; with a threshold of 1000, position 1000 is not pro but 1001 is. The background
     * is set on every bind so recycled views do not keep an old highlight.
     */
    public void bindItem(FilterViewHolder viewHolder, int position) {
        boolean proItem = false;
        if (showProItems) {
            proItem = position > proThreshold;
        }
        viewHolder.bindImage(
                filterIds[position], proItem
        );
        if (selectedPosition == position) {
            viewHolder.itemView.setBackgroundResource(selectedBackground);
        } else {
            viewHolder.itemView.setBackgroundResource(normalBackground);
        }


    }

    public FilterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the item root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_library_viewitem, null);
        FilterViewHolder viewHolder = new FilterViewHolder(view);
        viewHolder.setClickListener(clickListener);
        // The adapter itself receives every item tap.
        view.setOnClickListener(this);
        return viewHolder;
    }



    //set selected item to newPosition
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        itemSelectedListener.onItemSelected(selectedPosition);


    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    //select item programmatically
    public void selectItem(int position) {
        if (selectedView != null) {
            selectedView.setBackgroundResource(normalBackground );
        }
        // The view holder at the adapter position; when its view is not shown, the highlight is
        // skipped and bindItem marks it once it is bound.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        selectedView = holder == null ? null : holder.itemView;

        if (selectedView != null) {
            selectedView.setBackgroundResource(selectedBackground );
        }

        setSelectedPosition(position);

    }



    @Override
    public void onClick(View v) {
        // The position is read from the tapped view at click time, so it reflects any items that
        // have shifted since binding.
        int position = recyclerView.getChildAdapterPosition(v);

        // The old highlight is cleared through the holder at selectedPosition, which is null when
        // that item is off screen.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        //deselect previous frame
        if (vh != null) {
            View prev = vh.itemView;
            if (prev != null) {
                prev.setBackgroundResource(normalBackground);
            }
        }
        if (selectedView != null) {

            selectedPosition = position;
            itemSelectedListener.onItemSelected(selectedPosition);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            clickListener.onItemClicked(position);

        }else {
            selectedPosition = position;
            itemSelectedListener.onItemSelected(selectedPosition);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            clickListener.onItemClicked(position);
        }
    }


    public static interface OnItemClickedListener {
        public void onItemClicked(int position);
    }

    public static interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }


    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, proImageView;

        OnItemClickedListener clickListener;

        public FilterViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.filter_image);
            proImageView = (ImageView) view.findViewById(R.id.pro_imageview);



        }

        public void setClickListener(OnItemClickedListener listener) {
            clickListener = listener;
        }



        /**
         * Sets the item image, and the pro badge for pro items.
         */
        public void bindImage(int resId, boolean pro) {
            imageView.setImageResource(resId);
            if (pro) {
                proImageView.setImageResource(R.drawable.pro);

            }
        }


    }
}
