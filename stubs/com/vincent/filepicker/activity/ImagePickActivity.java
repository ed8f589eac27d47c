/*
 * Stand-in for the file picker library (com.vincent.filepicker), which no registry here serves.
 */
package com.vincent.filepicker.activity;

import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.Arrays;

public class ImagePickActivity extends BasePickActivity {

    @Override
    protected boolean accepts(String extension) {
        // Matched by extension here; the library queries MediaStore images.
        return Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(extension);
    }

    @Override
    protected Parcelable picked(String path) {
        return new ImageFile(path);
    }

    @Override
    protected String resultKey() {
        return "ResultPickImage";
    }
}
