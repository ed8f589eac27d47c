/*
 * Hides the user's picked images, videos or documents, and lists them in a three-column
 * multi-select grid. It moves each picked file under a dot-named folder tree in external storage,
 * or under an app-private directory when storage is not mounted, and wraps each name in
 * AppConstant's prefix and suffix. onCreate builds the toolbar, resolves destination, fills the
 * static HiddenFileArray from disk and binds the adapter. Picker results go through
 * onActivityResult into AddHiddenFile, which moves, renames and rebinds. Share, delete and unhide
 * read paths from HiddenFileArray by the adapter's selected positions, so they capture them before
 * the list is rebuilt. seekEmpty prunes emptied folders, and onResume decides whether the banner
 * area shows.
 */
package com.talverel.secretsafe.rp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talverel.secretsafe.rp.adapter.HiddenImageAdapter;
import com.talverel.secretsafe.rp.multichoice.MultiChoiceAdapter;
import com.talverel.secretsafe.rp.multichoice.MultiChoiceToolbar;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class HiddenFileListActivity extends AppCompatActivity{
    Toolbar toolbar;
    ActionBar actionBar;
    HiddenImageAdapter hidden_img_adpt;
    RecyclerView rv_hidden_image;
    /**
     * Holds the cache copies made by the latest shareFiles call; every share replaces it with a
     * new list.
     */
    ArrayList<File> SharefileArrayList = null;
    ImageView  add_images;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    /**
     * Lets the single select_all menu item alternate between selecting and deselecting everything;
     * only that menu item changes it.
     */
    boolean isselectall = false;
    /**
     * Root of the hidden tree for the current folder name. makefiledirectory sets it, and listing,
     * adding, unhiding and pruning all read it.
     */
    File destination;
    /**
     * Chooses which setTitles overload bindrecycleview passes to the multi-choice toolbar builder.
     */
    @QuantityMode
    private int quantityMode = QuantityMode.STRING;
    /**
     * Static, so the list outlives this instance; bindrecycleview clears and refills it and hands
     * this same list to the adapter, which makes adapter positions equal list indexes.
     */
    public static ArrayList<String> HiddenFileArray = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hidden_file_list);
        setToolbar();
        init();
        bindrecycleview();
        clickListener();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        ((MultiChoiceAdapter) rv_hidden_image.getAdapter()).onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        ((MultiChoiceAdapter) rv_hidden_image.getAdapter()).onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @SuppressLint("RestrictedApi")
    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            if (toolbarTitle().equals(AppConstant.SelectedFolderName.toUpperCase())){
                actionBar.setTitle(toolbarTitle());
            }
            // The toolbar's back arrow goes through onBackPressed, so it closes the screen the
            // same way as the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
    private static final int DEFAULT_QUANTITY_MODE = QuantityMode.STRING;

    /**
     * The upper-cased folder name serves as both the action bar title and the multi-choice
     * toolbar's default title.
     */
    private String toolbarTitle() {
        return AppConstant.SelectedFolderName.toUpperCase();

    }
    private void init(){
        add_images = findViewById(R.id.img_add);
        rv_hidden_image = findViewById(R.id.rv_image_list);
        rv_hidden_image.setHasFixedSize(true);
        // Three columns per row; the grid layout manager must be in place before bindrecycleview
        // sets the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(HiddenFileListActivity.this,3);
        rv_hidden_image.setHasFixedSize(true);
        rv_hidden_image.setLayoutManager(gridLayoutManager);
        makefiledirectory();
    }
    /**
     * Builds destination as <external root>/.<Foldername>/.<SelectedFolderName> when storage is
     * mounted. For example, folder name "images" gives a final segment ".images". The leading dots
     * follow the Unix convention that hides dot-named entries from ordinary listings. mkdirs
     * creates any missing levels.
     */
    private void makefiledirectory(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File Basefolder = new File(Environment.getExternalStorageDirectory() + "/." + AppConstant.Foldername);
            if (!Basefolder.exists()) {
                Basefolder.mkdirs();
            }
            destination = new File(Basefolder + "/" +"."+ AppConstant.SelectedFolderName);
            if (!destination.exists()) {
                destination.mkdirs();
            }


        } else {
            // Without mounted external storage, an app-private directory named after the app
            // replaces the base folder; getDir creates it if needed.
            final File Basefolder = getDir(getString(R.string.app_name), Context.MODE_PRIVATE);
            destination = new File(Basefolder + "/" +"."+ AppConstant.SelectedFolderName);
            if (!destination.exists()) {
                destination.mkdirs();
            }
        }
    }
    /**
     * seekEmpty deletes empty directories, including destination itself, so callers use this check
     * to know whether to rebuild the tree or skip listing.
     */
    private boolean ismaindir_avail(){
        if (destination.exists()){
        return true;
    }else{
        return false;
    }
    }
    /**
     * Rebuilds the grid from disk: a new multi-choice toolbar, a fresh scan into HiddenFileArray
     * and a new adapter. Any earlier selection is therefore dropped. It is called after every add,
     * delete and unhide so the grid matches the files.
     */
    private void bindrecycleview(){
            MultiChoiceToolbar.Builder builder = new MultiChoiceToolbar.Builder(HiddenFileListActivity.this, toolbar)
                    .setMultiChoiceColours(R.color.colorPrimaryMulti, R.color.colorPrimaryDarkMulti)
                    .setDefaultIcon(R.drawable.ic_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });

            // The static list survives earlier calls and instances, so without this clear a rescan
            // would append duplicates.
            if (HiddenFileArray.size() > 0) {
                HiddenFileArray.clear();
            }
            // If destination was pruned away, the list stays empty instead of scanning a missing
            // directory.
            if (ismaindir_avail()){
            GetListHiddenFile(destination);
        }

            switch (quantityMode) {
                case QuantityMode.STRING:
                    builder.setTitles(toolbarTitle(), "item selected");
                    break;
                case QuantityMode.PLURALS:
                    builder.setTitles(toolbarTitle(), R.plurals.numberOfSelectedItems);
                    break;
                // NONE leaves the builder without titles.
                default:
                    // no item count mode selected.
            }
            MultiChoiceToolbar multiChoiceToolbar = builder.build();
            hidden_img_adpt = new HiddenImageAdapter(this, HiddenFileArray);
            hidden_img_adpt.setMultiChoiceToolbar(multiChoiceToolbar);
            rv_hidden_image.setAdapter(hidden_img_adpt);
            // Makes the menu be rebuilt; with the new adapter's selection empty,
            // onCreateOptionsMenu inflates reset_menu.
            invalidateOptionsMenu();

    }
    private void clickListener(){
        add_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three known folder names open their matching picker directly; any other
                // folder lets the user choose the kind of file through showAlert.
                switch (AppConstant.SelectedFolderName) {
                    case "images":
                        ImagepickerScreen();
                        break;
                    case "videos":
                        VideopickerScreen();
                        break;
                    case "documents":
                        DocumentpickerScreen();
                        break;
                    default:
                        showAlert();
                        break;
                }
            }
        });
    }
    /**
     * Request code 1024 is matched in onActivityResult. MaxNumber caps one pick at nine files, and
     * Suffix limits the list to these document extensions.
     */
    private void DocumentpickerScreen(){
        Intent documentintent = new Intent(HiddenFileListActivity.this, NormalFilePickActivity.class);
        documentintent.putExtra("MaxNumber", 9);
        documentintent.putExtra("Suffix", new String[] {"xlsx", "xls", "doc", "docX", "ppt", "pptx", "pdf", "txt"});
        documentintent.putExtra("isNeedFolderList",true);
        startActivityForResult(documentintent, 1024);
    }
    /**
     * Request code 512 pairs with the video branch of onActivityResult, which reads the
     * "ResultPickVideo" extra.
     */
    private void VideopickerScreen() {
        Intent videointent = new Intent(HiddenFileListActivity.this, VideoPickActivity.class);
        videointent.putExtra("IsNeedCamera", true);
        videointent.putExtra("MaxNumber", 9);
        videointent.putExtra("isNeedFolderList", true);
        startActivityForResult(videointent, 512);
    }
    /**
     * Request code 256 pairs with the image branch of onActivityResult, which reads the
     * "ResultPickImage" extra.
     */
    private void ImagepickerScreen() {
        Intent imageintent = new Intent(HiddenFileListActivity.this, ImagePickActivity.class);
        imageintent.putExtra("IsNeedCamera", true);
        imageintent.putExtra("MaxNumber", 9);
        imageintent.putExtra("isNeedFolderList",true);
        startActivityForResult(imageintent, 256);
    }
    /**
     * Moves one picked file into a copy of its original folder chain under destination, wrapping
     * each folder name in prefix and suffix. After a successful move it renames every file under
     * destination that is not yet hidden and rebinds the grid. On failure the file stays where it
     * was and the grid is not rebuilt.
     */
    private void AddHiddenFile(String path){
        File mypath = new File(path);
        String[] parts = path.split("/");
        String Parentpath="";
        // The first split part (empty, before the leading slash) and the last (the file name) are
        // skipped. For example, "/storage/emulated/0/DCIM/a.jpg" gives "/P storage S/P emulated
        // S/P 0 S/P DCIM S", where P and S stand for toPrefix and toSuffix.
        for (int i = 1; i < parts.length - 1; i++) {
            Parentpath = Parentpath+"/"+ AppConstant.toPrefix+parts[i]+AppConstant.toSuffix;
        }
        // Recreates destination in case seekEmpty removed it after the last delete or unhide.
        if (!ismaindir_avail()){
            makefiledirectory();
        }
        File dir = new File(destination,Parentpath);
        if (!dir.exists()){
            dir.mkdirs();
        }
        // The file keeps its plain name after the move; the hideFileArray pass renames it inside
        // its new folder.
        if (movefileToDirectory(mypath.getAbsolutePath(),dir.getAbsolutePath())){
            hideFileArray(CreateFileArray(destination));
            bindrecycleview();

        }

    }
    /**
     * Collects every file under Path, depth first, leaving out the directories themselves. Path is
     * expected to be an existing directory.
     */
    private ArrayList<File> CreateFileArray(File Path) {
        ArrayList<File> filelist = new ArrayList<File>();
        for (File f : Path.listFiles()) {
            if (f.isDirectory()) {
                filelist.addAll(CreateFileArray(f));
            }
            else {
                filelist.add(f);
            }
        }
        return filelist;
    }
    /**
     * Shows a dialog with one button per file kind; each button starts its picker and then
     * dismisses the dialog.
     */
    private void showAlert(){
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.TransparentBackground).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_choices, null);
        final EditText edt_comment = view.findViewById(R.id.edt_comment);
        final Button image_select = view.findViewById(R.id.image_select);
        final Button video_select = view.findViewById(R.id.video_select);
        final Button document_select = view.findViewById(R.id.document_select);
        image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagepickerScreen();
                dialog.dismiss();
            }
        });
        video_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideopickerScreen();
                dialog.dismiss();
            }
        });
        document_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentpickerScreen();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }
    /**
     * Walks the tree depth first, recursing into subdirectories before looking at the entry
     * itself. A subdirectory whose path contains the shown Android folder path ends the scan of
     * the current level.
     */
    private void GetListHiddenFile(File parentdir) {
        File[] FileList = parentdir.listFiles();
        if(FileList.length != 0){
            for (int i = 0; i < FileList.length; i++) {
                if (FileList[i].isDirectory()) {
                    if(FileList[i].getAbsolutePath().contains("/storage/emulated/0/Android/")){
                        return ;
                    }
                    GetListHiddenFile(FileList[i]);
                }
                String name = FileList[i].getAbsolutePath();
                // Only paths that contain toSuffix are considered. Folder entries can match too,
                // because AddHiddenFile wraps folder names, so the isDirectory check keeps only
                // files.
                if (name.contains(AppConstant.toSuffix)) {
                    name.replace(AppConstant.toSuffix, "");
                    File check = new File(name);
                    if (! check.isDirectory()) {
                        HiddenFileArray.add(name);
                    }
                }
            }
        }
    }

    /**
     * Renames each file that does not yet end with toSuffix to prefix + name + suffix in the same
     * folder; for example ".../a.jpg" becomes ".../Pa.jpgS". Files already ending with the suffix
     * are skipped, so running it over the whole tree on every add is repeat-safe. A failed rename
     * is only logged.
     */
    private static void hideFileArray(ArrayList<File> FileArray){
        for (int i = 0; i < FileArray.size(); i++) {
            if (!FileArray.get(i).getAbsolutePath().endsWith(AppConstant.toSuffix)) {
                File parent = FileArray.get(i).getParentFile();
                if(!parent.exists() && parent.mkdir()) {
                    Log.v("LOG_TAG", "Created directory " + parent.getAbsolutePath());
                }

                // Rename file (or directory)
                String pathname = FileArray.get(i).getPath();
                int lastseparatorposition = pathname.lastIndexOf("/");
                String filename = pathname.substring(lastseparatorposition+1);
                File newPathname = new File(parent, AppConstant.toPrefix+filename+AppConstant.toSuffix);
                boolean rv = FileArray.get(i).renameTo(newPathname);
                if(!rv) {
                    // File failed to rename
                    Log.w("LOG_TAG", "Couldn't rename file to " + newPathname.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Reverses hideFileArray's renaming on one file by cutting toPrefix's length from the front of
     * the last path segment and toSuffix's length from its end, so "Pa.jpgS" becomes "a.jpg". A
     * file not ending with the suffix comes back unchanged. Otherwise the new path is returned
     * whether or not the rename succeeded.
     */
    private static File unhideFile(File Selectedfile){
        if (Selectedfile.getAbsolutePath().endsWith(AppConstant.toSuffix)) {
        File parent = Selectedfile.getParentFile();
        if(!parent.exists() && parent.mkdir()) {
            Log.v("LOG_TAG", "Created directory " + parent.getAbsolutePath());
        }

        // Rename file (or directory)
        String pathname = Selectedfile.getPath();
        int lastseparatorposition = pathname.lastIndexOf("/");
        String filename = pathname.substring(lastseparatorposition+1);
        // This assumes the name really starts with toPrefix, as names written by hideFileArray do;
        // only the end is checked above.
        filename = filename.substring(AppConstant.toPrefix.length(), filename.length() - AppConstant.toSuffix.length());
        File newPathname = new File(parent, filename);
        boolean rv = Selectedfile.renameTo(newPathname);
        if(!rv) {
            // File failed to rename
            Log.w("LOG_TAG", "Couldn't rename file to " + newPathname.getAbsolutePath());
        }
        Selectedfile = newPathname;
        }
        return Selectedfile;
    }

    /**
     * Moves with commons-io, whose final argument creates the target directory when it is missing,
     * then tells the media scanner about the old path so the gallery drops it. It returns true
     * only when no exception was thrown; any failure is logged and gives false.
     */
    public boolean movefileToDirectory(String SourcePath, String DirectoryPath){
        File Sourcefile = new File(SourcePath);
        File Directory = new File(DirectoryPath);
        boolean isfileMove = false;
        try {
            FileUtils.moveFileToDirectory(Sourcefile, Directory, true);
            Sourcefile.delete();
            RefreshGallery(SourcePath);
            isfileMove = true;
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return isfileMove;
    }
    /**
     * Recursively deletes the directory and its contents; an IOException is logged, not thrown.
     */
    public void deleteDirectory(String DirectoryPath) {
        File file = new File(DirectoryPath);
        try {
            FileUtils.deleteDirectory(file);
        } catch (IOException e) {
            Log.e("Exception", e.toString());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 256:
                if(resultCode == RESULT_OK){
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                    for (ImageFile file : list) {
                        AddHiddenFile(file.getPath());
                    }
                }
                break;
            case 512:
                if(resultCode == RESULT_OK){
                    ArrayList<VideoFile> list = data.getParcelableArrayListExtra("ResultPickVideo");
                    for (VideoFile file : list) {
                        AddHiddenFile(file.getPath());
                    }
                }
                break;
            case 1024:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                    for (NormalFile file : list) {
                        AddHiddenFile(file.getPath());
                    }
                }
                break;
            default:
                break;
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate a different menu depending on whether any items are selected.
        if (hidden_img_adpt.getSelectedItemList().size()==0){
            inflater.inflate(R.menu.reset_menu, menu);
        }else{
            inflater.inflate(R.menu.selected_menu, menu);
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.select_all:
                // One menu item toggles through isselectall, while selectAll and deselectAll below
                // set the selection directly without touching that flag.
                if (!isselectall){
                    hidden_img_adpt.selectAll();
                    isselectall = true;
                }else{
                    hidden_img_adpt.deselectAll();
                    isselectall = false;
                }
                return true;
            case R.id.selectAll:
                hidden_img_adpt.selectAll();
                return true;
            case R.id.deselectAll:
                hidden_img_adpt.deselectAll();
                return true;
            case R.id.multi_share:
                shareFiles();
                return true;
            case R.id.multi_delete:
                DialogDelete();
                return true;
            case R.id.multi_reset:
                DialogBeforeUnhide();
                return true;
            // Both the single share and the single delete items only select position 0.
            case R.id.share:
                hidden_img_adpt.select(0);
                return true;
            case R.id.delete:
                hidden_img_adpt.select(0);
                return true;
        }
        return false;
    }
    /**
     * Shares the selected hidden files through the system chooser. Each file is copied into the
     * cache, the copy gets its original name back and a URI for it is added to the intent. The
     * hidden originals are never renamed or moved.
     */
    private void shareFiles(){
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<String> pathslists = new ArrayList<String>();
        if (HiddenFileArray!= null) {
            if (hidden_img_adpt != null) {
                for (int selectedItem : hidden_img_adpt.getSelectedItemList()) {
                    pathslists.add(HiddenFileArray.get(selectedItem));
                }
                Log.e("Result list:", pathslists.toString());
            }
        }

        ArrayList<Uri> filesToSend=new ArrayList<>();
        SharefileArrayList = new ArrayList<>();
        // Copies under the original names are shared, so the hidden files stay hidden and the
        // receiving app can read them at any time; the next share replaces them.
        File sharedir = new File(getCacheDir(), "share");
        // Deletes the previous share's copies first, so the cache holds only the current
        // selection.
        FileUtils.deleteQuietly(sharedir);
        for (int i=0; i<pathslists.size(); i++) {
            String selectedFile = pathslists.get(i);
            // A numbered subfolder per file keeps copies with the same name from overwriting each
            // other; two selected "Pa.jpgS" files land in share/0 and share/1 and both become
            // a.jpg.
            File sharedFile = new File(sharedir, i + "/" + new File(selectedFile).getName());
            try {
                FileUtils.copyFile(new File(selectedFile), sharedFile);
            } catch (IOException e) {
                Log.e("Exception", e.toString());
            }
            sharedFile = unhideFile(sharedFile);
            SharefileArrayList.add(sharedFile);
            // Below API 19 a plain file URI is used. Otherwise a FileProvider content URI with
            // authority package name + ".provider" is used, and the read grant lets the receiving
            // app open it.
            if (Build.VERSION.SDK_INT < 19) {
                filesToSend.add(Uri.fromFile(sharedFile));
            }else{
                filesToSend.add(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", sharedFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,filesToSend);
        startActivity(Intent.createChooser(intent, "Share using"));
    }
    /**
     * Deletes the selected hidden files from disk, rebuilds the grid and prunes folders left
     * empty.
     */
    private void DeleteFiles(){
        ArrayList<String> pathslists = new ArrayList<String>();
        if (HiddenFileArray!= null) {
            if (hidden_img_adpt != null) {
                for (int selectedItem : hidden_img_adpt.getSelectedItemList()) {
                    pathslists.add(HiddenFileArray.get(selectedItem));
                }
                Log.e("Result list:", pathslists.toString());
            }
        }
        // The paths were captured first because deselecting clears the selected positions the loop
        // above depends on.
        hidden_img_adpt.deselectAll();
        for (int i=0; i<pathslists.size(); i++) {
            String selectedFile = pathslists.get(i);
            File myselectedfile = new File(selectedFile);
            try {
                // forceDelete raises an IOException when a file cannot be removed; that file is
                // skipped and the rest continue.
                FileUtils.forceDelete(myselectedfile);
                Log.e("Delete file:",selectedFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bindrecycleview();
        // Runs after the rebind, so folders emptied by the deletion are removed up to the base
        // folder.
        seekEmpty(destination);
    }
    /**
     * Restores the selected files to their original location and name. The relative path under
     * destination is turned back into the original folder chain, the file is moved there, then
     * renamed with unhideFile and rescanned for the gallery.
     */
    private void unlockFile(){
        ArrayList<String> pathslists = new ArrayList<String>();
        if (HiddenFileArray!= null) {
            if (hidden_img_adpt != null) {
                for (int selectedItem : hidden_img_adpt.getSelectedItemList()) {
                    pathslists.add(HiddenFileArray.get(selectedItem));
                }
                Log.e("Result list:", pathslists.toString());
            }
        }
        hidden_img_adpt.deselectAll();
        for (int i=0; i<pathslists.size(); i++) {
            String selectedFile = pathslists.get(i);
            // For example, with root D, "D/PstorageS/P0S/Pa.jpgS" becomes
            // "/PstorageS/P0S/Pa.jpgS". It splits into "", "PstorageS", "P0S" and "Pa.jpgS", and
            // the loop below yields "/storage/0".
            String CreateParent = selectedFile.replace(destination.getAbsolutePath(),"");
            String[] ParentList = CreateParent.split("/");
            String Parentpath ="";
            for (int j =1; j<ParentList.length-1; j++){
                // Each folder segment is expected to carry prefix and suffix exactly as
                // AddHiddenFile wrote them; the last segment, the file name, is excluded by the
                // loop bound.
                String eachFolder = "/" + ParentList[j].substring(AppConstant.toPrefix.length(), ParentList[j].length() - AppConstant.toSuffix.length());
                Parentpath = Parentpath+eachFolder;
            }
            Log.e("Parentpath:",Parentpath);
            if (movefileToDirectory(selectedFile, Parentpath)){
                String filename = "/"+ParentList[ParentList.length-1];
                File selectedNewfile = new File(Parentpath+filename);
                File myselectedfile = unhideFile(selectedNewfile);
                RefreshGallery(myselectedfile.getPath());
                // Rebinding inside the loop is harmless for the remaining files, because their
                // paths were copied into pathslists before any change.
                bindrecycleview();
            }
        }
        seekEmpty(destination);
    }

    /**
     * Asks for confirmation; only the yes button runs unlockFile, and both buttons close the
     * dialog.
     */
    private void DialogBeforeUnhide() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.TransparentBackground).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm, null);

        final Button btn_yes = view.findViewById(R.id.btn_yes);
        final Button btn_no = view.findViewById(R.id.btn_no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockFile();
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Same confirmation pattern as DialogBeforeUnhide, but the OK button runs DeleteFiles.
     */
    private void DialogDelete() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.TransparentBackground).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);

        final Button btn_ok = view.findViewById(R.id.btn_ok);
        final Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFiles();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Deletes a directory that has no entries, then climbs to its parent unless its path ends with
     * Foldername. A chain of empty mirrored folders therefore collapses up to the base folder. The
     * loop then recurses into each subdirectory from the listing taken at entry.
     */
    private void seekEmpty(File myfile){
        File[] FileList = myfile.listFiles();
        if(FileList.length == 0){
            myfile.delete();
            if (!myfile.getAbsolutePath().endsWith(AppConstant.Foldername)) {
                seekEmpty(new File(myfile.getParent()));
            }
        }
        for(File myOtherFile1:FileList){
            if(myOtherFile1.isDirectory()){
                seekEmpty(myOtherFile1);
            }
        }
    }
    /**
     * Asks the media scanner to rescan the given paths so the gallery index matches moved files.
     * The scan finishes asynchronously, and the callback only logs the result.
     */
    public void RefreshGallery(String... paths){
        MediaScannerConnection.scanFile(HiddenFileListActivity.this,
                paths, null,
                new MediaScannerConnection.OnScanCompletedListener(){

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }
@Override
protected void onResume() {
    super.onResume();
    /********************************************
     * Get Consent process for GDPR if enabled or existing system if disabled
     *********************************************/
    AdMobConsent();
}


    /********************************************
     * Get Consent Status and if online start ads process
     *********************************************/
    private void AdMobConsent() {
        boolean remove_ad_purchased_status = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are disabled regardless of the stored purchase status
        remove_ad_purchased_status = true;
        if (remove_ad_purchased_status) {
            // Ads are disabled, so we Hide Views
            HideViews();
        } else {
            // Remove Ad is not Purchased so we proceed for Advertisement

            /****************************************************
             * Check if Internet is on to Load Ads
             *****************************************************/
            if (EUGeneralClass.isOnline(this)) {
                // Internet is on so we check if enabled consent dialog for
                // EEA(European Economic Area) user
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    // checking if consent status is set i.e. true/false else
                    // available means not set
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        // Consent for Ads And Tracking is received, so we go for
                        // Ads
                        AdsProcess();
                    } else {
                        // No Consent Info or previous decision found for Ads we
                        // open Consent Dialog
                        EUGeneralClass.DoConsentProcess(this, this);
                    }
                } else {
                    // Not A European Economic Area (EEA) user so go for Ads
                    AdsProcess();
                }
            } else {
                // Internet is not on so we do not show Ads
                HideViews();
            }
        }
    }

    /********************************************
     * Load Ads if Internet is on and any consent is received for European
     * Economic Area user or not a EEA user
     *********************************************/
    private void AdsProcess() {
        // The banner loads only when the stored GOOGLE_PLAY_STORE_USER_ONLY flag is true;
        // otherwise the ad area is hidden.
        boolean isGooglePlayUser = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (isGooglePlayUser) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the ad container took in the layout.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * "npa" set to "1" in the AdMob network extras requests non-personalized ads. The bundle is
     * attached only when the stored SHOW_NON_PERSONALIZE_ADS flag is true. The AdView is created
     * in code so its adaptive size can be computed from the screen width.
     */
    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        boolean nonPersonalizeAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (nonPersonalizeAds) {
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            banner_adRequest = new AdRequest.Builder().build();
        }

        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_id);
        mAdView.loadAd(banner_adRequest);
        rel_ad_layout.addView(mAdView);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, as the adaptive banner API expects. For
        // example, 1080 px at density 2.625 gives 411.4, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }
    private void BackScreen(){
        finish();
    }
    /**
     * IntDef lets lint check that quantityMode holds one of these three values; SOURCE retention
     * keeps the annotation out of the compiled class.
     */
    @IntDef({QuantityMode.NONE, QuantityMode.STRING, QuantityMode.PLURALS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface QuantityMode {
        int NONE    = 0;
        int STRING  = 1;
        int PLURALS = 2;
    }
}
