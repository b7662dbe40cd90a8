/*
 * Feeds the sticker grid from an array of StickerItem, decoding each thumbnail off the main thread
 * at half size. loadBitmap puts a placeholder AsyncDrawable on the cell, which holds a weak
 * reference to its BitmapLoaderTask, so that a recycled cell can find and cancel a load meant for
 * another sticker. When a task finishes, it sets its bitmap only if the cell still points at that
 * task. getView also shows or hides each cell's badge from the sticker's selectedCount.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.async.AsyncLoader;
import com.snappy.photo.filter.stickers.effect.R;

import java.lang.ref.WeakReference;

public class StickerGridAdapter extends BaseAdapter {

	LayoutInflater inflater;
	StickerItem[] stickers;
	Bitmap placeholder;
	Context context;
	GridView gridView;

	/**
	 * Shared by every task. inSampleSize 2 halves width and height, so a 200 by 200 resource
	 * decodes to 100 by 100.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	public StickerGridAdapter(Context context, StickerItem[] stickers, GridView gridView)
	{
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridView = gridView;
		// Decoded once and shared as the image of every placeholder drawable.
		this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
		this.context = context;
		
		decodeOptions.inSampleSize = 2;
		this.stickers = stickers;
	}
	
	/**
	 * A task for a different id is cancelled. stickerId stays -1 until doInBackground starts, so a
	 * task that has not started yet is also cancelled and replaced.
	 */
	public static boolean needsNewLoad(long stickerId, ImageView view)
	{
		BitmapLoaderTask loaderTask = getLoaderTask(view);
		if (loaderTask != null)
		{
			long taskStickerId = loaderTask.stickerId;
			if (taskStickerId == -1 || taskStickerId != stickerId)
			{
				loaderTask.cancel(true);
			}
			else
				return false; // loading is already in progress
		}

		return true; // no load running for the 'stickerId'
	}

    /**
     * Returns the {@link BitmapLoaderTask} associated to Image View.
     * @param imageView The ImageView to be checked
     * @return If the ImageView has an associated BitmapLoaderTask, then that task, else null
     */
    private static BitmapLoaderTask getLoaderTask(ImageView imageView)
    {
    	if (imageView != null)
    	{
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable)
			{
				final AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
				return asyncDrawable.getTask();
			}
    	}
		return null;
    }
	
	public StickerItem getSticker(int position)
	{
		return this.stickers[position];
	}
	
	/**
	 * getView passes the grid position as stickerId. When needsNewLoad reports a load already
	 * running for this id, the call does nothing.
	 */
	public void loadBitmap(long stickerId, ImageView imageView, int resId)
	{
		if (needsNewLoad(stickerId, imageView))
		{
			final BitmapLoaderTask task = new BitmapLoaderTask(imageView, this.context.getResources(), resId);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(this.context.getResources(), this.placeholder, task);
			// The drawable is set on the view before execute, so getLoaderTask can find the task
			// from the start.
			imageView.setImageDrawable(asyncDrawable);
			task.execute(stickerId);
		}
	}
	
	/**
	 * Only swaps the array; the caller follows with notifyDataSetChanged to redraw.
	 */
	public void setStickers(StickerItem[] stickers)
	{	
		this.stickers = stickers;
	}
	
	class BitmapLoaderTask extends AsyncLoader<Long, Void, Bitmap>
	{
		private final WeakReference<ImageView> imageRef;    
		/**
		 * Stays -1 until doInBackground runs, which needsNewLoad reads as a task that has not yet
		 * started.
		 */
		private long stickerId = -1;
		private int resId;
		private Resources resources;
		
		public BitmapLoaderTask(ImageView imageView, Resources resources, Integer resId)
		{
			this.imageRef = new WeakReference<ImageView>(imageView);
			this.resId = resId;
			this.resources = resources;
		}
		
		@Override
		protected Bitmap doInBackground(Long... params) {
			this.stickerId = params[0];
			Bitmap thumbnailBitmap = BitmapFactory.decodeResource(resources, this.resId, decodeOptions);
			
			return thumbnailBitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			// A cancelled task drops its result, so the view keeps whatever it shows now.
			if (isCancelled())
				bitmap = null;
			
	        if (this.imageRef != null && bitmap != null)
	        {
	            final ImageView imageView = this.imageRef.get();
	            BitmapLoaderTask attachedTask = getLoaderTask(imageView);
	            // Only set the bitmap if this task is still the one attached to the view
	            if (this == attachedTask && imageView != null)
	            {
	                imageView.setImageBitmap(bitmap);                    
	            }
	        }
		}
	}
	
    static class AsyncDrawable extends BitmapDrawable
    {
        /**
         * A weak reference, so holding the drawable does not keep the task reachable; getTask then
         * returns null.
         */
        private final WeakReference<BitmapLoaderTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapLoaderTask task)
        {
            super(res, bitmap);
            taskRef = new WeakReference<BitmapLoaderTask>(task);
        }

        public BitmapLoaderTask getTask()
        {
            return taskRef.get();
        }
    }

	@Override
	public int getCount() {
		return this.stickers.length;
	}

	@Override
	public Object getItem(int position) {
		return this.getSticker(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    static class GridViewHolder {
        ImageView image;
        ImageView selectedBadge;
    }

    GridViewHolder holder;
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.item_sticker_grid, null);
			holder = new GridViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.imageView);
			holder.selectedBadge = (ImageView) convertView.findViewById(R.id.image_view_item_selected);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (GridViewHolder)convertView.getTag();
		}

		// Only stickers not marked as loaded start a decode.
		if (!stickers[position].loaded)
		     loadBitmap(position, holder.image, stickers[position].resId);
		
		// Both branches set the badge because a recycled cell still shows the state of the sticker
		// it held last.
		if (stickers[position].selectedCount > 0)
		{
			if (holder.selectedBadge.getVisibility() == View.INVISIBLE)
				holder.selectedBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			if (holder.selectedBadge.getVisibility() == View.VISIBLE)
				holder.selectedBadge.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
