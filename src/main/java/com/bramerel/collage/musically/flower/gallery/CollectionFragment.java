/*
 * Lists images whose MediaStore path contains the configured directory string, grouped into albums
 * by bucket, and shows the newest bucket's images in a two-column grid. onResume rebuilds
 * everything from MediaStore through loadAlbums, creates a new adapter with setupAdapter, and
 * restores the previous scroll state. Taps open a fullscreen pager over the same list, share an
 * image through ACTION_SEND, or delete its MediaStore entry after the user confirms. Back presses
 * close an open fullscreen view first and only then reach the BackCallback.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bramerel.collage.musically.flower.collage.CollageHelper;
import com.bramerel.collage.musically.flower.util.AdSettings;
import com.snappy.photo.filter.stickers.effect.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends Fragment {

    private final static String TAG = CollectionFragment.class.getSimpleName();

    Activity activity;

    /**
     * After loadAlbums there is one Album per bucket in query order, followed by one extra Album
     * whose items summarise each bucket. Index 0 is what the grid and the fullscreen view use.
     */
    List<Album> albums;
    /**
     * Scroll state captured at the start of onResume, before the adapter is replaced, and applied
     * again by ScrollRestoreTask.
     */
    Parcelable layoutState;
    View backButton;
    View.OnClickListener backClickListener = new BackClickListener();
    private RecyclerView recyclerView;
    CollectionAdapter adapter;
    private GridLayoutManager layoutManager;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private AdView adView;

    BackCallback callback;

    /**
     * Removes the MediaStore row whose DATA column equals the file's canonical path.
     * getCanonicalPath throws IOException, in which case the absolute path is used. If no row
     * matched and the absolute path differs from the canonical one, for example through a
     * symlinked storage root, the delete is tried again with the absolute path.
     */
    private void deleteMediaEntry(ContentResolver resolver, File f) {
        String filePath;
        try {
            filePath = f.getCanonicalPath();
        } catch (IOException e) {
            filePath = f.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        if (resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}) == 0) {
            String absPath = f.getAbsolutePath();
            if (!absPath.equals(filePath))
                resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{absPath});
        }
    }

    private void setupAdapter() {
        // With no matching images the grid gets a new empty list. Otherwise it shows the first
        // album, which is the bucket of the most recently modified image.
        if (albums.size() <= 0) {
            adapter = new CollectionAdapter(getActivity(), new ArrayList<GalleryItem>());
        } else {
            adapter = new CollectionAdapter(getActivity(), albums.get(0).items);
        }
        adapter.setListener(new GalleryItemListener());
        recyclerView.setAdapter(adapter);
    }

    class GalleryItemListener implements CollectionAdapter.ItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            openFullscreen(position);
        }

        @Override
        public void onDeleteClick(final View view, final int position, final String path) {
            // The builder is shared, so each delete tap replaces the positive-button handler with
            // one that captures this path and position before a new dialog is created.
            dialogBuilder.setPositiveButton(R.string.collage_lib_context_button_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    File file = new File(path);
                    // Nothing happens if the file is already gone. Otherwise the MediaStore row is
                    // removed, and then the item is removed from the adapter list, which is the
                    // same list as albums.get(0).items.
                    if (file.exists()) {
                        ContentResolver contentResolver = CollectionFragment.this.getActivity().getContentResolver();
                        deleteMediaEntry(contentResolver, file);
                        adapter.removeItem(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            dialog = dialogBuilder.create();
            dialog.show();
        }

        @Override
        public void onShareClick(View view, int position, String path) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK lets the chooser target start in its own task.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("image/jpeg");

                // A null path shares nothing and starts no activity.
                if (path != null) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                    CollectionFragment.this.startActivity(share);
                }
            } catch (Exception ex) {
                // Any exception from building or starting the share intent, such as no app able to
                // handle it, ends up as this toast.
                Toast.makeText(CollectionFragment.this.getActivity(), getString(R.string.no_share_intent), Toast.LENGTH_LONG).show();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only clicks on the header back button are acted on.
            if (view.getId() == R.id.gallery_header_back_button) {
                handleBack();
            }
        }
    }

    class ScrollRestoreTask implements Runnable {

        @Override
        public void run() {
            // Runs from recyclerView.post, so the saved state is applied after the new adapter has
            // been set. A null state leaves the grid at the top.
            if (layoutState != null) {
                layoutManager.onRestoreInstanceState(layoutState);
            }
        }
    }

    private void openFullscreen(int position) {
        // The cast holds because loadAlbums builds every items list as an ArrayList, which the
        // fullscreen fragment needs in order to put it into a Bundle. The position indexes the
        // same list the grid shows.
        CollageHelper.showFullscreen(getActivity(), R.id.fml_collection_fullscreen, (ArrayList<GalleryItem>) albums.get(0).items, position);
    }

    /**
     * Converts density-independent pixels to pixels and rounds, for example 10 dp at density 1.5
     * gives 15 px, and at density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private boolean loadAlbums() {
        albums = new ArrayList<Album>();
        List<Integer> bucketIds = new ArrayList<Integer>();

        // The LIKE pattern wraps the directory string resource in %, so any image path containing
        // it matches. Sorting by date_modified descending puts the newest image of each bucket
        // first, and that image becomes the bucket's cover.
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.ORIENTATION,
                        MediaStore.MediaColumns.DATA},
                MediaStore.Images.Media.DATA + " like ? ",
                new String[]{"%" + getString(R.string.directory) + "%"},
                "date_modified DESC");


        if (cursor != null && cursor.moveToFirst()) {
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            int pathColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            do {
                Album album = new Album();
                album.bucketId = cursor.getInt(bucketColumn);
                // bucketIds runs parallel to albums, so indexOf on it finds the existing album.
                // For example, rows (bucket A, id 5), (B, 4), (A, 3) produce album A with ids [5,
                // 3] and cover 5, and album B with ids [4].
                if (!bucketIds.contains(album.bucketId)) {
                    String name = cursor.getString(bucketNameColumn);
                    bucketIds.add(album.bucketId);
                    album.name = name;
                    album.coverId = cursor.getLong(idColumn);
                    album.ids.add(album.coverId);
                    albums.add(album);
                    album.orientations.add(cursor.getInt(orientationColumn));
                    album.paths.add(cursor.getString(pathColumn));
                } else {
                    int index = bucketIds.indexOf(album.bucketId);
                    Album existing = albums.get(index);
                    existing.ids.add(cursor.getLong(idColumn));
                    existing.orientations.add(cursor.getInt(orientationColumn));
                    existing.paths.add(cursor.getString(pathColumn));
                }
            } while (cursor.moveToNext());

            // One summary item per bucket, built from the bucket's name, image count, cover id and
            // the orientation of its first row.
            List<GalleryItem> list = new ArrayList<GalleryItem>();
            for (int i = 0; i < albums.size(); i++) {
                list.add(new GalleryItem(activity, albums.get(i).name, albums.get(i).ids.size(), true, albums.get(i).coverId,
                        albums.get(i).orientations.get(0)));
            }

            // The summary album is appended last, so the loop below stops at size - 1 and fills
            // only the real buckets with their per-image items.
            albums.add(new Album());
            int size = albums.size();
            albums.get(size - 1).items = list;

            for (int i = 0; i < albums.size() - 1; i++) {
                albums.get(i).items = buildAlbumItems(i);
            }

        } else {
            // Reached when the cursor is null or empty, so albums is still empty here. The result
            // is a single summary album with an empty list, which setupAdapter then shows as index
            // 0.
            List<GalleryItem> list = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                list.add(new GalleryItem(activity, albums.get(i).name, albums.get(i).ids.size(), true, albums.get(i).coverId,
                        albums.get(i).orientations.get(0)));
            }

            albums.add(new Album());
            int size = albums.size();
            albums.get(size - 1).items = list;

            for (int i = 0; i < albums.size() - 1; i++) {
                albums.get(i).items = buildAlbumItems(i);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return true;
    }

    private List<GalleryItem> buildAlbumItems(int index) {
        List<GalleryItem> list = new ArrayList<GalleryItem>();

        Album album = albums.get(index);
        List<Long> ids = album.ids;
        List<Integer> orientations = album.orientations;
        List<String> paths = album.paths;

        for (int i = 0; i < ids.size(); i++) {
            list.add(new GalleryItem(activity, "", 0, false,
                    ids.get(i), orientations.get(i), paths.get(i)));
        }
        return list;
    }

    /**
     * Always returns true, so a back press is reported as handled even when no fullscreen view is
     * visible and no callback is set.
     */
    boolean handleBack() {
        FullscreenFragment fragment = CollageHelper.findFullscreenFragment(getActivity());
        if (fragment != null && fragment.isVisible()) {
            fragment.goBack();
        } else {
            if (callback != null) {
                callback.onBackRequested();
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_collection, container, false);

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(R.string.collage_lib_delete_message);
        dialogBuilder.setNegativeButton(R.string.collage_lib_header_cancel
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        backButton = view.findViewById(R.id.gallery_header_back_button);
        backButton.setOnClickListener(backClickListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_collection);
        // Two columns, with 10 dp spacing converted to pixels for the item decoration.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(layoutManager);

        adView = (AdView) view.findViewById(R.id.adv_collection_fragment);
        // Ads are either hidden or requested once, each time the view is created.
        if (AdSettings.shouldHideAds(getActivity())) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After super.onAttach, getActivity returns the activity being attached, and it is kept
        // for MediaStore queries and GalleryItem construction.
        this.activity = getActivity();
    }

    public void setCallback(BackCallback callback) {
        this.callback = callback;
    }

    public interface BackCallback {
        void onBackRequested();
    }

    public boolean onBackPressed() {
        return handleBack();
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the fragment is torn down.
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the first visible position and the layout state are read before loadAlbums and
        // setupAdapter replace the adapter, which would reset the scroll.
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (layoutManager != null) {
            try {
                layoutState = layoutManager.onSaveInstanceState();
            } catch (Exception ignored) {
            }
        }

        // Images are reloaded on every resume, so files saved or deleted elsewhere show up when
        // the user returns.
        loadAlbums();
        setupAdapter();

        // A scroll restore is queued only when the grid had been scrolled past its first item.
        if (albums != null && firstItemPosition > 0 && recyclerView != null) {
            recyclerView.post(new ScrollRestoreTask());
        }
        adapter.notifyDataSetChanged();
    }
}
