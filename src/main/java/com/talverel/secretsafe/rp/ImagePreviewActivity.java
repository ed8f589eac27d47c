/*
 * Shows one image, read from a file path passed in the "Filepath" intent extra, under a toolbar
 * with a back icon and a custom "Preview" title. onCreate hands all setup to SetView. The image is
 * decoded only when the path is non-null and the file exists; otherwise the view stays empty. A
 * public static field refers to the live instance so other code can reach it while the screen is
 * up. The ad handling matches HomeActivity: AdMobConsent runs on each resume, its flag is fixed to
 * true so the ad area is hidden, and back presses finish the activity.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * Static field that keeps the instance on screen; cleared when it is destroyed.
     */
    public static Activity image_preview_activity;
    Animation push_animation;
    TextView txt_actionTitle;
    ActionBar actionBar;
    ImageView img_preview;
    RelativeLayout rel_ad_layout;

    InterstitialAd ad_mob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * setContentView has to come first so that setUpActionBar and findViewById can find the
     * layout's views.
     */
    private void SetView() {
        setContentView(R.layout.activity_image_preview);
        // Set as soon as the layout is in place, so the field refers to this instance for the rest
        // of its life.
        image_preview_activity = this;
        // An empty VmPolicy builder installs a policy with no checks enabled, replacing the VM
        // policy for the whole process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();

        // A missing extra gives null, which leaves the image view empty.
        String path = getIntent().getStringExtra("Filepath");


        img_preview = findViewById(R.id.view_img_story);

        if (path != null){
            File imageFile = new File(path);

            if (imageFile.exists()) {
                // Decoded at full resolution with no sampling options. decodeFile returns null for
                // a file it can't decode, and a null bitmap leaves the view blank.
                Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                img_preview.setImageBitmap(myBitmap);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance that is destroyed late from clearing a newer
        // instance's reference.
        if (image_preview_activity == this) {
            image_preview_activity = null;
        }
    }

    /**
     * The built-in title is turned off and the text goes on the layout's own TextView; the home
     * button gets the back icon.
     */
    private void setUpActionBar() {

        final Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Preview");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow goes through onBackPressed, which finishes the activity; the item is still
     * passed to the default handler afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * The ad decision is re-run each time the screen returns to the foreground, as in
     * HomeActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Same chain as in HomeActivity. Online EEA users without stored consent go to
     * EUGeneralClass.DoConsentProcess, and other online users go to AdsProcess; offline, the area
     * is hidden. RemoveAdsSetup is true, so HideViews runs.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        boolean RemoveAdsSetup = true;

        if (RemoveAdsSetup) //Ads are always disabled
        {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(ImagePreviewActivity.this)) {
                boolean EEA_User = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (EEA_User) {
                    boolean ConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ConsentSet) //Consent was set before, go with what user selected
                    {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, ImagePreviewActivity.this);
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
     * Ads load only when GOOGLE_PLAY_STORE_USER_ONLY is stored as true; otherwise the ad container
     * is collapsed.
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

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Adds a fresh AdView to the container on each call; the npa extra is included only when
     * non-personalized ads are chosen.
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
     * For example, 720 px wide at density 2.0 gives 360 dp for the adaptive banner.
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
     * Closing the interstitial calls BackScreen, so the preview finishes once the ad is dismissed;
     * exceptions are printed and not rethrown.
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
            ad_mob_interstitial = new InterstitialAd(ImagePreviewActivity.this);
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
     * Default back handling runs first; DoNotShowAdsAgain is true, so BackScreen follows without
     * the interstitial.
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
     * Finishes at once when no interstitial exists or it has not loaded yet.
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

    /**
     * Single exit point shared by the back path and the interstitial's close callback.
     */
    private void BackScreen() {
        finish();
    }

}
