/*
 * Shows the user's folder names in a three-column grid with multi-select, lets the user add names
 * and delete the selected ones, and stores the list in shared preferences as JSON. onCreate runs
 * makeDir, then setToolbar, then init. init fills folder_list from the saved JSON, or, when
 * nothing is saved yet, from the hidden subdirectories of mainFolder or three default names, and
 * saves it at once. folder_list is shared by FolderAdapter, both dialogs and SaveToGson, which
 * rewrites the whole list after each change. Deleting maps each selected name back to a
 * dot-prefixed directory under mainFolder and removes it from disk. On each resume AdMobConsent
 * runs; its flag is fixed to true, so the ad area is hidden.
 */
package com.talverel.secretsafe.rp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talverel.secretsafe.rp.adapter.FolderAdapter;
import com.talverel.secretsafe.rp.multichoice.MultiChoiceAdapter;
import com.talverel.secretsafe.rp.multichoice.MultiChoiceToolbar;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class HomeActivity extends AppCompatActivity  {

    RecyclerView folderRecyclerView;
    /**
     * Folder display names in grid order. It is handed to FolderAdapter, and the delete dialog's
     * selected positions index into it. Its whole content is what SaveToGson writes under the
     * "Set" key.
     */
    ArrayList<String> folder_list;
    SharedPreferences sharedPreferences;
    ImageView img_add;
    Toolbar toolbar;
    ActionBar actionBar;
    FolderAdapter folderAdapter;

    InterstitialAd ad_mob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;

    /**
     * Root under which folder directories live. It is null until makeDir runs, and DialogDelete
     * builds its paths from it.
     */
    File mainFolder = null;

    /**
     * Chooses how onCreate titles the multi-choice toolbar's selection count; NONE matches neither
     * case, so no titles are set.
     */
    private int quantityMode = DEFAULT_QUANTITY_MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, which follows; the flags
        // hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home);

        // makeDir must run before init, because init lists mainFolder's children to seed the first
        // folder list; if storage is not mounted mainFolder is the app's own folder, as in
        // HiddenFileListActivity.
        makeDir();
        setToolbar();
        init();

        MultiChoiceToolbar.Builder builder = new MultiChoiceToolbar.Builder(this, toolbar)
                .setMultiChoiceColours(R.color.colorPrimaryMulti, R.color.colorPrimaryDarkMulti)
                .setDefaultIcon(R.drawable.ic_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        // STRING passes the fixed text "item selected", while PLURALS passes a plurals resource so
        // the count can pick the word form.
        switch (quantityMode) {
            case QuantityMode.STRING:
                builder.setTitles(toolbarTitle(), "item selected");
                break;
            case QuantityMode.PLURALS:
                builder.setTitles(toolbarTitle(), R.plurals.numberOfSelectedItems);
                break;
        }

        final MultiChoiceToolbar multiChoiceToolbar = builder.build();


        // The adapter is built only after init has filled folder_list, and it is given the
        // multi-choice toolbar built above.
        folderAdapter = new FolderAdapter(this, folder_list);

        folderAdapter.setMultiChoiceToolbar(multiChoiceToolbar);

        // Three columns; setHasFixedSize tells RecyclerView that changes to the items don't change
        // its own size.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        folderRecyclerView.setHasFixedSize(true);
        folderRecyclerView.setLayoutManager(gridLayoutManager);
        folderRecyclerView.setAdapter(folderAdapter);

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogAddFolder();
            }
        });


    }

    /**
     * Binds the grid and the add button, then fills folder_list. A saved JSON list always wins
     * when one exists. The filesystem is read only when the "Set" key has no value yet, and that
     * result is saved straight away, so later launches don't rescan mainFolder.
     */
    private void init() {
        folderRecyclerView = findViewById(R.id.rv_folder_list);
        img_add = findViewById(R.id.img_add);
        folder_list = new ArrayList<>();

        // Shared Pref
        sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("Set", "");

        if (json.isEmpty()) {

            // listFiles returns null for a path that is not a directory or on an I/O error; like a
            // null mainFolder, that leads to the default names.
            File[] files = mainFolder != null ? mainFolder.listFiles() : null;

            // With nothing on disk, the grid starts with three default names.
            if (files == null || files.length == 0){

                folder_list.add("Images");
                folder_list.add("Videos");
                folder_list.add("Documents");

            }else {

                for (int i = 0; i < files.length; i++) {

                    // Plain files in mainFolder are skipped; only directories become entries.
                    if (files[i].isDirectory()){

                        // Folders are stored hidden ("." prefix); show them capitalized without the dot
                        String originalFileName = files[i].getName();
                        // Drops the first character and upper-cases the next one. For example,
                        // ".videos" gives "V" + "ideos" = "Videos". DialogDelete turns the name
                        // back into a path with toLowerCase.
                        String capitalizeName = originalFileName.substring(1,2).toUpperCase() + originalFileName.substring(2);
                        folder_list.add(capitalizeName);
                    }

                }
            }
            SaveToGson();
        } else {

            // TypeToken keeps the List<String> element type at runtime so Gson returns strings;
            // entries are copied in their saved order.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> folderlist = gson.fromJson(json, type);

            for (String s : folderlist) {
                folder_list.add(s);
            }
        }
    }

    /**
     * Sets mainFolder. On mounted external storage it is a dot-prefixed (hidden) directory at the
     * storage root, named by AppConstant.Foldername and created if absent. Otherwise it is the
     * private app directory from getDir, which Android creates when needed.
     */
    private void makeDir() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {


            mainFolder = new File(Environment.getExternalStorageDirectory() + "/." + AppConstant.Foldername);

            if (!mainFolder.exists()) {
                mainFolder.mkdirs();
            }

        } else {
            mainFolder = getDir(getString(R.string.app_name), Context.MODE_PRIVATE);
        }
    }

    /**
     * Adds the adapter's selection state to the bundle before the framework saves the rest. The
     * cast needs the adapter set in onCreate to be a MultiChoiceAdapter.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        ((MultiChoiceAdapter) folderRecyclerView.getAdapter()).onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the selection saved above. The framework calls this after onCreate, so the adapter
     * is already set.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        ((MultiChoiceAdapter) folderRecyclerView.getAdapter()).onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Serializes the whole folder_list as a JSON array of strings, e.g.
     * ["Images","Videos","Documents"], under "Set". commit writes synchronously, so the value is
     * stored before the caller goes on.
     */
    private void SaveToGson() {

        Gson gson = new Gson();
        String json = gson.toJson(folder_list);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Set", json);
        editor.commit();


    }

    /**
     * Shows a text-entry dialog. Submit appends the trimmed text to folder_list and saves the
     * list, and Cancel only closes. Only the name is recorded here: no directory is created, and
     * empty or repeated names are appended as typed.
     */
    private void DialogAddFolder() {

        final AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this, R.style.TransparentBackground).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_folder, null);
        final EditText editText = dialogView.findViewById(R.id.edt_comment);
        Button btnSubmit = dialogView.findViewById(R.id.buttonSubmit);
        Button btnCancel = dialogView.findViewById(R.id.buttonCancel);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (folder_list != null) {
                    folder_list.add(editText.getText().toString().trim());
                    SaveToGson();
                }


                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


        dialog.setView(dialogView);
        dialog.show();


    }


    /**
     * Makes the layout's toolbar the action bar, titled "File Manager" with a back icon. Tapping
     * the navigation icon runs onBackPressed.
     */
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
            actionBar.setTitle("File Manager");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
    }

    /**
     * Confirmation dialog for deleting the selected folders. OK removes each selected folder's
     * directory from disk, drops its name from folder_list, saves and refreshes the grid. Cancel
     * only closes.
     */
    private void DialogDelete() {

        final AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this, R.style.TransparentBackground).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        Button btnSubmit = dialogView.findViewById(R.id.btn_ok);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (folder_list != null && folderAdapter != null) {
                    List<Integer> positions = folderAdapter.getSelectedItemList();
                    // Highest position first, so each removal leaves the positions still to go
                    // in place.
                    Collections.reverse(positions);

                    for (int position: positions) {

                        // Rebuilds the on-disk path from the display name; for example, "Videos"
                        // becomes mainFolder + "/.videos".
                        String absolutePath = mainFolder.getAbsolutePath()+"/."+ folder_list.get(position).toLowerCase();
                        deleteDirectory(absolutePath);
                        folderAdapter.deselectAll();

                        // position is an unboxed int, so this is remove(int index) and not
                        // remove(Object).
                        folder_list.remove(position);
                        SaveToGson();
                        folderAdapter.notifyDataSetChanged();
                    }
                }


                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


        dialog.setView(dialogView);
        dialog.show();


    }

    /**
     * Deletes the directory and everything under it through Commons IO. A failure is logged and
     * swallowed, so the delete loop still drops the name from the list.
     */
    public void deleteDirectory(String path) {
        File fileOrDirectory = new File(path);
        try {
            FileUtils.deleteDirectory(fileOrDirectory);
        }catch (IOException e){
            Log.e("Exception", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

            MenuInflater inflater = getMenuInflater();
            // Picks the menu by selection: the blank menu when nothing is selected, otherwise the
            // one with the delete action. The choice reflects the selection at the moment the menu
            // is built.
            if (folderAdapter.getSelectedItemList().size() == 0){
                inflater.inflate(R.menu.blank_menu, menu);
            }else {
                inflater.inflate(R.menu.delete_menu, menu);
            }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The delete action opens the confirmation dialog instead of deleting straight away.
            case R.id.delete:

                DialogDelete();
                return true;

            // Selects the first grid item, then leaves the switch and returns false.
            case R.id.txt_delete:
                folderAdapter.select(0);

        }

        return false;

    }


    /**
     * The ad area is re-evaluated every time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Decides the ad area. Online EEA users with stored consent and all online non-EEA users go to
     * AdsProcess. EEA users without consent are sent to EUGeneralClass.DoConsentProcess, and
     * nothing more happens here. Offline, the area is hidden. RemoveAdsSetup is set to true, so
     * the first branch runs on every call.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        boolean RemoveAdsSetup = true;

        if (RemoveAdsSetup) //Ads are always disabled
        {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(HomeActivity.this)) {
                boolean EEA_User = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (EEA_User) {
                    boolean ConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ConsentSet) //Consent was set before, go with what user selected
                    {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, HomeActivity.this);
                        return;
                    }
                } else {
                    AdsProcess(); //Not EEA user, show personalized AdMob by default
                }
            } else {
                HideViews(); //Offline
            }
        }
    }
    /**
     * Loads both ads only when the GOOGLE_PLAY_STORE_USER_ONLY flag is stored as true; otherwise
     * the ad area is hidden.
     */
    private void AdsProcess() {
        boolean GooglePlayStoreAppOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (GooglePlayStoreAppOnly) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();

        } else {
            HideViews();
            return;
        }
    }

    /**
     * GONE collapses the ad container so it takes no layout space.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds a banner request and attaches the "npa" = "1" extra, which asks AdMob for
     * non-personalized ads, only when SHOW_NON_PERSONALIZE_ADS is true. It then shows the
     * container and adds a new AdView sized by getAdSize.
     */
    private void LoadAdMobBannerAd() {

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean NonPersonalizedAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (NonPersonalizedAds) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            //Non-personalized ads, only
        } else {

            banner_adRequest = new AdRequest.Builder()
                    .build();
        }

        //Ads are shown
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);


        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.addView(adView);

    }

    /**
     * Returns an adaptive banner size whose width in dp is the pixel width divided by density,
     * truncated. For example, 1080 px at density 2.75 gives 392.7, so 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Uses the same npa choice as the banner, then creates the interstitial and starts loading it.
     * Its onAdClosed calls BackScreen, so dismissing a shown ad ends the activity. Any exception
     * here is caught and printed.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean NonPersonalizedAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (NonPersonalizedAds) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {

                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            ad_mob_interstitial = new InterstitialAd(HomeActivity.this);
            ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {

                public void onAdLoaded() {
                }

                public void onAdFailedToLoad(int i) {
                }



                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                public void onAdOpened() {
                    super.onAdOpened();
                }


            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Runs the default back handling first. DoNotShowAdsAgain is set to true, so the activity then
     * finishes through BackScreen without showing the interstitial.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        boolean DoNotShowAdsAgain = true;

        if (DoNotShowAdsAgain) //Ads are always disabled
        {
            BackScreen();
        } else {
            ShowInterstitialAd();
        }
    }

    /**
     * Shows the interstitial when one exists and has loaded, leaving finish to its onAdClosed
     * callback; in every other case it finishes at once.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        finish();

    }


    /**
     * Title passed to the multi-choice toolbar builder in onCreate.
     */
    @NonNull
    private String toolbarTitle() {
        return "FileManager";
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({QuantityMode.NONE, QuantityMode.STRING, QuantityMode.PLURALS})
    public @interface QuantityMode {
        int NONE = 0;
        int STRING = 1;
        int PLURALS = 2;
    }

    /**
     * STRING, so the selection toolbar shows the fixed "item selected" text.
     */
    private static final int DEFAULT_QUANTITY_MODE = QuantityMode.STRING;

}
