package com.bramerel.collage.musically.flower.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * One MediaStore bucket as CollectionFragment.loadAlbums groups it: ids, orientations and paths
 * share indices, and items is built from them afterwards.
 */
class Album {
    int bucketId;
    String name;
    long coverId;
    List<Long> ids = new ArrayList<Long>();
    List<Integer> orientations = new ArrayList<Integer>();
    List<String> paths = new ArrayList<String>();
    List<GalleryItem> items = new ArrayList<GalleryItem>();
}
