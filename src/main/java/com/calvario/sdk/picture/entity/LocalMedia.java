package com.calvario.sdk.picture.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picked or previewed item: its paths, mime type, folder and size.
 */
public class LocalMedia implements Parcelable {
    /**
     * equals and hashCode are Object's, so list lookups find only the same instance. The picker
     * matches by path where instances differ.
     */
    private String path;
    private String realPath;
    private String originalPath;
    private String compressPath;
    private String cutPath;
    private String androidQToPath;
    private String mimeType;
    private String parentFolderName;
    private boolean cut;
    private boolean compressed;
    private int width;
    private int height;

    /**
     * All paths and the mime type are null, and the sizes are 0.
     */
    public LocalMedia() {
    }

    public LocalMedia(String path, String mimeType, String parentFolderName, int width, int height) {
        this.path = path;
        // realPath starts equal to path. The original, compress, cut and androidQ paths stay null
        // here.
        this.realPath = path;
        this.mimeType = mimeType;
        this.parentFolderName = parentFolderName;
        this.width = width;
        this.height = height;
    }

    /**
     * The read order must match writeToParcel exactly. A new field goes into both at the same
     * position.
     */
    protected LocalMedia(Parcel in) {
        path = in.readString();
        realPath = in.readString();
        originalPath = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        androidQToPath = in.readString();
        mimeType = in.readString();
        parentFolderName = in.readString();
        // Each boolean is one byte, and any nonzero value reads as true.
        cut = in.readByte() != 0;
        compressed = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings go through Parcel and come back as null.
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(originalPath);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(androidQToPath);
        dest.writeString(mimeType);
        dest.writeString(parentFolderName);
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeByte((byte) (compressed ? 1 : 0));
        // Sizes can be 0 or -1 when unknown or undecodable, so check them before dividing.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean mimeTypeIsEmpty() {
        // True for both null and "".
        return TextUtils.isEmpty(mimeType);
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
