/*
 * Stand-in for the file picker library (com.vincent.filepicker), which no registry here serves.
 * Lists the files of one kind found under the external storage directory (hidden files and
 * folders left out), lets the user tick up to "MaxNumber" of them and returns them, RESULT_OK,
 * as a ParcelableArrayList extra.
 */
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BasePickActivity extends Activity {

    private final ArrayList<File> files = new ArrayList<>();
    private ListView listView;

    protected abstract boolean accepts(String extension);

    protected abstract Parcelable picked(String path);

    protected abstract String resultKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        collect(Environment.getExternalStorageDirectory());
        ArrayList<String> names = new ArrayList<>();
        for (File file : files)
            names.add(file.getName());

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxNumber)
                    listView.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Parcelable> result = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++)
                    if (checked.get(i))
                        result.add(picked(files.get(i).getAbsolutePath()));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(resultKey(), result));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(listView);
        setContentView(layout);
    }

    /**
     * Walks the storage folders itself and picks by extension; the library instead lists media and
     * files through Android's MediaStore.
     */
    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith("."))
                continue;
            if (child.isDirectory())
                collect(child);
            else if (accepts(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)))
                files.add(child);
        }
    }
}
