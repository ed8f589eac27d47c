/*
 * Stand-in for the file picker library (com.vincent.filepicker), which no registry here serves.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

/**
 * A picked video file; this stub's parcel creator restores only its path string.
 */
public class VideoFile extends BaseFile {

    public VideoFile(String path) {
        super(path);
    }

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in.readString());
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
