/*
 * Shows a list of folder names as rows whose height is a third of the screen width, each with a
 * fixed folder icon and the name as text. Selection is handled by MultiChoiceAdapter, and
 * setActive swaps the row background and refreshes the host HomeActivity's options menu. A plain
 * click plays a push animation, stores the lower-cased folder name in
 * AppConstant.SelectedFolderName and opens HiddenFileListActivity.
 */
package com.talverel.secretsafe.rp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.secretsafe.rp.AppConstant;
import com.talverel.secretsafe.rp.HiddenFileListActivity;
import com.talverel.secretsafe.rp.HomeActivity;
import com.talverel.secretsafe.rp.R;
import com.talverel.secretsafe.rp.multichoice.MultiChoiceAdapter;

import java.util.ArrayList;

public class FolderAdapter extends MultiChoiceAdapter<FolderAdapter.FileHolder> {
    /**
     * Held by reference, so the caller's list and this adapter see the same entries for binding,
     * counting and clicks.
     */
    private ArrayList<String> FolderList;
    Context mcontext;

    /**
     * Loaded once here and reused by every row's click listener.
     */
    Animation viewpush;

    public FolderAdapter(Context context, ArrayList<String> FolderList) {
        this.FolderList = FolderList;
        mcontext = context;
        viewpush = AnimationUtils.loadAnimation(mcontext,
                R.anim.view_push);

    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_list_item, parent, false);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null) {
            // three items per screen width
            int width = ((WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // Example: a 1080 px wide display gives rows 360 px tall; with no layout params the
            // inflated height is kept.
            layoutParams.height = width / 3;
        }
        return new FileHolder(v);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final String FileName = FolderList.get(position);

        // Every row gets the same empty-folder drawable, whatever the folder holds.
        holder.ivFileType.setImageResource(R.drawable.folder_empty);
        holder.tvFileName.setText(FileName);

    }


    @Override
    public int getItemCount() {
        return FolderList.size();
    }


    public class FileHolder extends RecyclerView.ViewHolder {
        ImageView ivFileType;
        TextView tvFileName;
        View shadow;

        public FileHolder(View convertView) {
            super(convertView);
            shadow = convertView.findViewById(R.id.shadow);
            ivFileType = convertView.findViewById(R.id.iv_file_type);
            tvFileName = convertView.findViewById(R.id.tv_file_name);
        }
    }


    @Override
    public void setActive(@NonNull View itemView, boolean state) {
        super.setActive(itemView, state);

        RelativeLayout card = itemView.findViewById(R.id.main_layout);


        // The background changes and the menu refreshes only when the row has main_layout; in that
        // case the context must be a HomeActivity, since it is cast to one.
        if (card != null) {
            if (state) {
                card.setBackgroundResource(R.drawable.selected_item_bg);
            } else {
                card.setBackgroundResource(R.drawable.item_bg);
            }
            ((HomeActivity) mcontext).invalidateOptionsMenu();
        }

    }

    @Override
    protected View.OnClickListener defaultItemViewClickListener(final FileHolder item, final int position) {
       return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewpush);
                // The lower-cased name goes into the shared static field before the activity
                // starts, so it is already set when HiddenFileListActivity is launched.
                AppConstant.SelectedFolderName = FolderList.get(position).toLowerCase();
                hiddenlistScreen();
            }


        };


    }

    private void hiddenlistScreen() {
        Intent in = new Intent(mcontext, HiddenFileListActivity.class);
        mcontext.startActivity(in);
    }
}
