/*
 * Stand-in for the file picker library (com.vincent.filepicker), which no registry here serves.
 */
package com.vincent.filepicker.activity;

import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.VideoFile;

import java.util.Arrays;

public class VideoPickActivity extends BasePickActivity {

    @Override
    protected boolean accepts(String extension) {
        // Matched by extension here; the library queries MediaStore videos.
        return Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "m4v", "wmv").contains(extension);
    }

    @Override
    protected Parcelable picked(String path) {
        return new VideoFile(path);
    }

    @Override
    protected String resultKey() {
        return "ResultPickVideo";
    }
}
