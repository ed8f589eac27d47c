/*
 * Stand-in for the file picker library (com.vincent.filepicker), which no registry here serves.
 */
package com.vincent.filepicker.activity;

import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.NormalFile;

public class NormalFilePickActivity extends BasePickActivity {

    @Override
    protected boolean accepts(String extension) {
        for (String suffix : getIntent().getStringArrayExtra("Suffix"))
            if (suffix.replace(".", "").equalsIgnoreCase(extension))
                return true;
        return false;
    }

    @Override
    protected Parcelable picked(String path) {
        return new NormalFile(path);
    }

    @Override
    protected String resultKey() {
        return "ResultPickFILE";
    }
}
