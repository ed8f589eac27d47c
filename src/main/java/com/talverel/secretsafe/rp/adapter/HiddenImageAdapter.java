/*
 * Lists hidden files as rows a third of the screen width tall. Office, PDF and text names get a
 * document icon, and every other file gets a Glide-loaded thumbnail. The displayed name is cut
 * from the path by dropping the directory, one leading character and AppConstant.toSuffix. Tapping
 * the checkbox toggles selection through the MultiChoiceAdapter state, and setActive mirrors that
 * state with a checked icon and a shadow while refreshing HiddenFileListActivity's menu. A plain
 * row click reads the original extension from the path and opens an image or video preview, or
 * shows a toast for other types.
 */
package com.talverel.secretsafe.rp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talverel.secretsafe.rp.AppConstant;
import com.talverel.secretsafe.rp.HiddenFileListActivity;
import com.talverel.secretsafe.rp.ImagePreviewActivity;
import com.talverel.secretsafe.rp.R;
import com.talverel.secretsafe.rp.VideoPreviewActivity;
import com.talverel.secretsafe.rp.multichoice.MultiChoiceAdapter;

import java.util.ArrayList;

public class HiddenImageAdapter extends MultiChoiceAdapter<HiddenImageHolder> {
    private final ArrayList<String> mList;
    private final Context mContext;

    public HiddenImageAdapter(Context context, ArrayList<String> imageList) {
        mList = imageList;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public HiddenImageHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {


        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hidden_image, parent, false);


        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null) {
            // three items per screen width
            int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // Example: a 720 px display width gives rows 240 px tall; without layout params the
            // inflated height stays.
            layoutParams.height = width / 3;
        }

        return new HiddenImageHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(HiddenImageHolder holder, final int position) {

        super.onBindViewHolder(holder, position);


        final String filepath = mList.get(position);

        // skip the separator and the leading character of the hidden file name
        String fileName = filepath.substring((filepath.lastIndexOf("/")+2));
        // Example: a path ending in /.report.pdf followed by the suffix leaves report.pdf here,
        // which then picks the pdf icon.
        fileName = fileName.replace(AppConstant.toSuffix, "");

        // The checks are case-sensitive and run in order, so report.PDF falls through to the Glide
        // branch. The xlsx, docx and pptx names are tested separately because they do not end with
        // the shorter extension.
        if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
            holder.img_bg.setImageResource(R.drawable.excel);
        }else if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
            holder.img_bg.setImageResource(R.drawable.word);
        } else if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
            holder.img_bg.setImageResource(R.drawable.ppt);
        }else if (fileName.endsWith("pdf")) {
            holder.img_bg.setImageResource(R.drawable.pdf);
        }else if(fileName.endsWith("txt")) {
            holder.img_bg.setImageResource(R.drawable.text);
        }else{

            Glide.with(mContext).load("file://"+filepath)
                    .apply(new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher))
                    .into(holder.img_bg);

        }

            holder.txt_file_name.setText(fileName);


        // The listener captures the position given to this bind and acts on that position until
        // the row is bound again.
        holder.ic_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // state 1 means the item is not selected yet
                if (getState(position) == 1)
                    select(position);
                else
                    deselect(position);
            }
        });

    }


    /**
     * Forwards to the base class unchanged.
     */
    @Override
    public int getState(int position) {
        return super.getState(position);
    }

    @Override
    public void setActive(@NonNull View itemView, boolean state) {
        // The row's look for a state comes only from the checkbox image and the shadow view; the
        // item_card lookup just decides whether they are changed.
        RelativeLayout card = itemView.findViewById(R.id.item_card);

        ImageView ic_selection = itemView.findViewById(R.id.ic_selection);
        View shadow = itemView.findViewById(R.id.shadow);
        // The context is cast to HiddenFileListActivity so its menu can reflect the new selection,
        // so the adapter must be built with that activity.
        if (card != null) {
            if (state) {
                ic_selection.setImageResource(R.drawable.check_box_h);
                shadow.setVisibility(View.VISIBLE);

            } else {
                ic_selection.setImageResource(R.drawable.check_box);
                shadow.setVisibility(View.GONE);
            }
            ((HiddenFileListActivity) mContext).invalidateOptionsMenu();
        }
    }

    @Override
    protected View.OnClickListener defaultItemViewClickListener(final HiddenImageHolder holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filepath = mList.get(position);
                // drop the hidden suffix, then take the original extension
                String pathWithoutSuffix = filepath.substring(0, filepath.lastIndexOf('.'));
                String fileExtension = pathWithoutSuffix.substring(pathWithoutSuffix.lastIndexOf("."));
                Log.e("File Extension", fileExtension);

                // Matching ignores case, so .JPG and .webp also open the image preview.
                if (fileExtension.equalsIgnoreCase(".jpg") ||
                        fileExtension.equalsIgnoreCase(".jpeg") ||
                        fileExtension.equalsIgnoreCase(".png") ||
                        fileExtension.equalsIgnoreCase(".bmp") ||
                        fileExtension.equalsIgnoreCase(".svg") ||
                        fileExtension.equalsIgnoreCase(".WEBP")) {

                    Intent next = new Intent(mContext, ImagePreviewActivity.class);
                    next.putExtra("Filepath", filepath);
                    mContext.startActivity(next);

                } else if (fileExtension.equalsIgnoreCase(".MP4") ||
                        fileExtension.equalsIgnoreCase(".MP3") ||
                        fileExtension.equalsIgnoreCase(".M4P") ||
                        fileExtension.equalsIgnoreCase(".M4V") ||
                        fileExtension.equalsIgnoreCase(".AVI") ||
                        fileExtension.equalsIgnoreCase(".FLV") ||
                        fileExtension.equalsIgnoreCase(".3gp") ||
                        fileExtension.equalsIgnoreCase(".mkv")) {

                    // The audio extensions in this list, such as .MP3 and .M4P, go to the video
                    // preview too, and the full hidden path is passed along.
                    Intent i = new Intent(mContext, VideoPreviewActivity.class);
                    i.putExtra("Filepath", filepath);
                    mContext.startActivity(i);
                }
                else {
                    // Any other extension ends here, including documents that get an icon in the
                    // list.
                    Toast.makeText(mContext, "Can't open this hidden file because no permission for read", Toast.LENGTH_SHORT).show();
                }
            }


        };
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
}
