/*
 * Stand-in for the file picker library (com.vincent.filepicker), which no registry here serves.
 * A picked file, handed back to the caller as a Parcelable.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseFile implements Parcelable {
    private final String path;

    protected BaseFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the path; the library's file carries more fields.
        dest.writeString(path);
    }
}
