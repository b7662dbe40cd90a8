/*
 * Displays gallery items as a grid of thumbnails, each decoded in the background by an
 * ImageLoadTask while a shared placeholder bitmap is shown. Thumbnail, share and delete taps are
 * passed to an optional ItemClickListener, with the path of the tapped item for share and delete.
 * The adapter keeps the caller's list rather than a copy, so removeItem changes that same list,
 * and the caller must then send the change notification itself.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.util.ImageLoadTask;
import com.snappy.photo.filter.stickers.effect.R;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {

    /**
     * This is the caller's own list, so removals made here or by the caller affect both, and
     * getItemCount reads its current size.
     */
    private List<GalleryItem> items;
    private ItemClickListener listener;
    private Context context;
    /**
     * Decoded once when the adapter is built and reused as the placeholder for every thumbnail
     * load, so binding never decodes this resource again.
     */
    private final Bitmap placeholder;

    public CollectionAdapter(Context context, List<GalleryItem> items) {
        this.items = items;
        this.context = context;
        this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view to the parent
     * itself.
     */
    public CollectionViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_collection, parent, false);
        return new CollectionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A load starts only when ImageLoadTask.shouldStartLoad accepts this id and view. The view
     * first gets a LoadingDrawable that wraps the placeholder together with the task, and then the
     * task runs with the id. The third constructor argument is false here, while the fullscreen
     * pager passes true.
     */
    public void loadThumbnail(long id, ImageView imageView, GalleryItem item) {
        if (ImageLoadTask.shouldStartLoad(id, imageView)) {
            final ImageLoadTask loadTask = new ImageLoadTask(imageView, item, false);
            final ImageLoadTask.LoadingDrawable loadingDrawable =
                    new ImageLoadTask.LoadingDrawable(context.getResources(), placeholder, loadTask);
            imageView.setImageDrawable(loadingDrawable);
            loadTask.execute(new Long[]{id});
        }
    }

    /**
     * The id handed to loadThumbnail is the adapter position, not a media-store id.
     */
    public void bindHolder(CollectionViewHolder holder, int position) {
        loadThumbnail(position, holder.thumbnail, items.get(position));
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Only edits the list and sends no notification, so the caller must call notifyDataSetChanged
     * or a matching notify method afterwards.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position, String path);

        void onShareClick(View view, int position, String path);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageButton shareButton;
        ImageButton deleteButton;

        public CollectionViewHolder(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.item_collection_thumbnail);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read when the tap happens, so setListener takes effect
                    // even for holders created before it was called.
                    if (listener != null) {
                        listener.onItemClick(view, CollectionViewHolder.this.getAdapterPosition());
                    }
                }
            });

            shareButton = (ImageButton) v.findViewById(R.id.imb_collection_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = CollectionViewHolder.this.getAdapterPosition();
                        // getAdapterPosition can be -1 or stale while the item is being removed or
                        // a layout is pending, so the bounds check stops items.get from throwing.
                        if (position >= 0 && position < items.size()) {
                            GalleryItem item = items.get(position);
                            listener.onShareClick(view, CollectionViewHolder.this.getAdapterPosition(), item.getPath());
                        }
                    }
                }
            });
            deleteButton = (ImageButton) v.findViewById(R.id.imb_collection_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = CollectionViewHolder.this.getAdapterPosition();
                        if (position >= 0 && position < items.size()) {
                            GalleryItem item = items.get(position);
                            listener.onDeleteClick(view, CollectionViewHolder.this.getAdapterPosition(), item.getPath());
                        }
                    }
                }
            });
        }
    }

}
