/*
 * Stand-in for the file picker library (com.vincent.filepicker), which no registry here serves.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

/**
 * A picked plain file; this stub's parcel creator restores only its path string.
 */
public class NormalFile extends BaseFile {

    public NormalFile(String path) {
        super(path);
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in.readString());
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
