/*
 * Looks up the thumbnail, name label and selection checkbox of one hidden-file row once, so
 * HiddenImageAdapter binds them through public fields.
 */
package com.talverel.secretsafe.rp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.secretsafe.rp.R;

public class HiddenImageHolder extends RecyclerView.ViewHolder{

    public ImageView img_bg;
    public TextView txt_file_name;
    public ImageView ic_selection;

    public HiddenImageHolder(View v) {
        super(v);
        try {
            // Setting an OnClickListener on the root later turns clickable back on.
            v.setClickable(false);
            v.setFocusable(false);
            img_bg = v.findViewById(R.id.img_bg);
            txt_file_name = v.findViewById(R.id.txt_file_name);
            ic_selection = v.findViewById(R.id.ic_selection);

        } catch (Exception exception) {
            exception.toString();
        }

    }
}
