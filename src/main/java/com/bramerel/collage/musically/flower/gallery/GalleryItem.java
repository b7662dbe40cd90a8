package com.bramerel.collage.musically.flower.gallery;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image from MediaStore, or with isAlbum set, one bucket's summary (name, image count and
 * the cover's id). Parcelable so a list of items can go into FullscreenFragment's arguments.
 */
public class GalleryItem implements Parcelable {

    String name;
    int count;
    boolean isAlbum;
    long id;
    int orientation;
    String path;

    public GalleryItem(Context context, String name, int count, boolean isAlbum, long id, int orientation) {
        this(context, name, count, isAlbum, id, orientation, null);
    }

    public GalleryItem(Context context, String name, int count, boolean isAlbum, long id, int orientation,
                       String path) {
        this.name = name;
        this.count = count;
        this.isAlbum = isAlbum;
        this.id = id;
        this.orientation = orientation;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Degrees the image must be turned clockwise to show upright. */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeInt(count);
        out.writeInt(isAlbum ? 1 : 0);
        out.writeLong(id);
        out.writeInt(orientation);
        out.writeString(path);
    }

    public static final Creator<GalleryItem> CREATOR = new Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(null, in.readString(), in.readInt(), in.readInt() == 1, in.readLong(),
                    in.readInt(), in.readString());
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };
}
