package com.bramerel.collage.musically.flower.collage;

import android.app.Activity;

import com.bramerel.collage.musically.flower.gallery.CollectionFragment;
import com.bramerel.collage.musically.flower.gallery.FullscreenFragment;
import com.bramerel.collage.musically.flower.gallery.GalleryFragment;
import com.bramerel.collage.musically.flower.gallery.GalleryItem;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Adds and finds the collage fragments of the home screen. Each fragment goes in under its own
 * tag, which the find methods look up.
 */
public class CollageHelper {

    static final String TAG_COLLECTION = "collection";
    static final String TAG_GALLERY = "gallery";
    static final String TAG_FULLSCREEN = "fullscreen";

    public static void addCollectionFragment(Activity activity, int containerId,
                                             InterstitialAd ad, boolean showAd) {
        CollectionFragment fragment = new CollectionFragment();
        fragment.setCallback(new RemoveCallback(activity, fragment));
        activity.getFragmentManager().beginTransaction().add(containerId, fragment, TAG_COLLECTION).commit();
        showInterstitial(ad, showAd);
    }

    public static GalleryFragment showGalleryFragment(Activity activity, int containerId,
                                                      InterstitialAd ad, boolean showAd) {
        GalleryFragment fragment = new GalleryFragment();
        activity.getFragmentManager().beginTransaction().add(containerId, fragment, TAG_GALLERY).commit();
        showInterstitial(ad, showAd);
        return fragment;
    }

    public static void showFullscreen(Activity activity, int containerId,
                                      ArrayList<GalleryItem> items, int position) {
        activity.getFragmentManager().beginTransaction()
                .add(containerId, FullscreenFragment.newInstance(items, position), TAG_FULLSCREEN).commit();
    }

    public static GalleryFragment findGalleryFragment(Activity activity) {
        return (GalleryFragment) activity.getFragmentManager().findFragmentByTag(TAG_GALLERY);
    }

    public static CollectionFragment findCollectionFragment(Activity activity) {
        return (CollectionFragment) activity.getFragmentManager().findFragmentByTag(TAG_COLLECTION);
    }

    public static FullscreenFragment findFullscreenFragment(Activity activity) {
        return (FullscreenFragment) activity.getFragmentManager().findFragmentByTag(TAG_FULLSCREEN);
    }

    private static void showInterstitial(InterstitialAd ad, boolean showAd) {
        if (showAd && ad != null && ad.isLoaded()) {
            ad.show();
        }
    }

    /**
     * Back in the collection list removes the list itself.
     */
    static class RemoveCallback implements CollectionFragment.BackCallback {

        private final Activity activity;
        private final CollectionFragment fragment;

        RemoveCallback(Activity activity, CollectionFragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        @Override
        public void onBackRequested() {
            activity.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }
}
