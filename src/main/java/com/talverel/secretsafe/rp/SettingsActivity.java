/*
 * Lets the user change the app lock between PIN and pattern, or open the security question page,
 * and manages an ad container on the same screen. onCreate binds to LockService so the lock-type
 * dialog can show the current choice from the live binder (mService), with onDestroy releasing
 * that binding. Each choice first records its destination in action_name and then starts the
 * matching activity, or runs the interstitial path, whose close callback calls NextScreen to open
 * the same destination. onResume runs the consent check, which either fills the ad_layout
 * container with ads or hides it.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.secretsafe.rp.service.LockService;

public class SettingsActivity extends AppCompatActivity {
    RelativeLayout lock_type,security_question;
    Animation pushanim;

    /**
     * NextScreen matches action_name case-insensitively against the four constants below, so a
     * value matching none of them makes NextScreen do nothing; it starts as "back".
     */
    String action_name = "back";
    String BACK = "back";
    String SECURE_SCREEN = "secure_screen";
    String PIN_SCREEN = "pin_screen";
    String PATTERN_SCREEN = "pattern_screen";
    Activity setting_activity;
    private static final String TAG = "SettingsActivity";

    /**
     * Name of the private SharedPreferences file opened into mPrefs in onCreate.
     */
    private static final String LOCK_ENROLL_STATUS = "com.talverel.secretsafe.rp.LOCK_ENROLL_STATUS";
    private static final String LOCK_ENROLLED = "ENROLLED";

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected, so every reader must
     * handle null.
     */
    private LockService.ServiceBinder mService;
    private SharedPreferences mPrefs;

    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    InterstitialAd ad_mob_interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setting_activity=this;
        // A single Animation instance is shared by all tap handlers and is started on whichever
        // view was tapped.
        pushanim = AnimationUtils.loadAnimation(this, R.anim.view_push);
        lock_type=findViewById(R.id.lock_type);
        security_question=findViewById(R.id.security_question);

        // Bind to the service to get the current lock type.
        bindService(new Intent(SettingsActivity.this, LockService.class), mConnection, Context.BIND_AUTO_CREATE);
        mPrefs = getSharedPreferences(LOCK_ENROLL_STATUS, MODE_PRIVATE);


        lock_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushanim);

                DialogLockType();
            }
        });


        security_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushanim);

                // action_name is set before the branch so that if an interstitial is shown, its
                // onAdClosed callback reaches SecurityScreen through NextScreen.
                action_name = SECURE_SCREEN;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)){
                    FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                    if (1 == 0){
                        ShowAdMobInterstitialAd();
                    }else {
                        SecurityScreen();
                    }
                }else {
                    SecurityScreen();
                }
            }
        });

    }


    private void DialogLockType(){
        // The inflated dialog_type_lock view is attached with setView just before show, at the end
        // of this method.
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.TransparentBackground).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_type_lock, null);

        RelativeLayout pin_layout=dialogView.findViewById(R.id.pin_layout);
        RelativeLayout pattern_layout=dialogView.findViewById(R.id.pattern_layout);
        ImageView ic_selection_pattern=dialogView.findViewById(R.id.ic_selection_pattern);
        ImageView ic_selection_pin=dialogView.findViewById(R.id.ic_selection_pin);

        // mService is null before onServiceConnected and after onServiceDisconnected; the type is
        // then read from the same preferences the service reads.
        int lockType = mService != null ? mService.getLockType() : LockService.getLockType(this);

        // getSelectedPos maps TYPE_PATTERN to 0, which checks the pattern box. TYPE_PIN, and any
        // unknown type (-1), checks the PIN box instead.
        if(getSelectedPos(lockType) == 0){
            ic_selection_pattern.setImageResource(R.drawable.check_box_h);
            ic_selection_pin.setImageResource(R.drawable.check_box);
        }else{
            ic_selection_pattern.setImageResource(R.drawable.check_box);
            ic_selection_pin.setImageResource(R.drawable.check_box_h);
        }


        // Tapping PIN checks the PIN box and unchecks the pattern box, records PIN_SCREEN for
        // NextScreen, starts the PIN enrollment path and then closes the dialog.
        pin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushanim);
                ic_selection_pattern.setImageResource(R.drawable.check_box);
                ic_selection_pin.setImageResource(R.drawable.check_box_h);
                action_name = PIN_SCREEN;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)){
                    FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                    if (1 == 0){
                        ShowAdMobInterstitialAd();
                    }else {
                        EnrollPinScreen();
                    }
                }else {
                    EnrollPinScreen();
                }
                // Dismiss runs after navigation has been started on either branch; dialog is final
                // so this listener can capture it.
                dialog.dismiss();
            }
        });

        // Mirrors the PIN handler: checks the pattern box, records PATTERN_SCREEN, starts the
        // pattern enrollment path and closes the dialog.
        pattern_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushanim);
                ic_selection_pattern.setImageResource(R.drawable.check_box_h);
                ic_selection_pin.setImageResource(R.drawable.check_box);
                action_name = PATTERN_SCREEN;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)){
                    FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                    if (1 == 0){
                        ShowAdMobInterstitialAd();
                    }else {
                        EnrollPatternScreen();
                    }
                }else {
                    EnrollPatternScreen();
                }
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate; this is the only place the binding is
        // released.
        unbindService(mConnection);
    }

    /**
     * Initialised as a field, so it already exists when onCreate passes it to bindService.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {

            // The cast relies on LockService returning its ServiceBinder from onBind, which holds
            // for a binding inside the same process.
            mService = (LockService.ServiceBinder) service;

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

            // Clearing the reference makes DialogLockType fall back to
            // LockService.getLockType(this).
            mService = null;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is handled like the hardware back button, and the result from
        // super is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume re-evaluates the ad container each time the screen returns to
        // the foreground.
        AdMobConsent();
    }

    /**
     * Online EEA users who have not yet set ADS_CONSENT_SET go to EUGeneralClass.DoConsentProcess;
     * other online users go to AdsProcess, and offline users get the container hidden.
     */
    private  void AdMobConsent(){
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (1 == 0){
            if (EUGeneralClass.isOnline(SettingsActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER", false)){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        AdsProcess();
                    }else {
                        EUGeneralClass.DoConsentProcess(SettingsActivity.this, SettingsActivity.this);
                    }
                }else {
                    AdsProcess();
                }
            }else {
                HideViews();
            }
        }else {
            HideViews();
        }
    }

    private void AdsProcess(){
        // Ads are loaded only when GOOGLE_PLAY_STORE_USER_ONLY is set; otherwise the container is
        // hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)){
            LoadAdMobBannerRectangleAd();
            LoadAdMobInterstitialAd();
        }else {
            HideViews();
        }
    }

    private void HideViews(){
        // The container is looked up again on each call and set to GONE, so it takes no layout
        // space.
        rel_ad_layout =findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    private void LoadAdMobBannerRectangleAd(){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // The "npa" = "1" extras are attached only when SHOW_NON_PERSONALIZE_ADS is true;
        // otherwise a plain request is built.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)){
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }else {
            banner_adRequest = new AdRequest.Builder().build();
        }

        rel_ad_layout =findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        // A new MEDIUM_RECTANGLE AdView is created in code with the ad unit id from
        // EUGeneralHelper and appended to the container, which is made visible first.
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_id);
        bannerAdView.loadAd(banner_adRequest);
        rel_ad_layout.addView(bannerAdView);

    }

    private void LoadAdMobInterstitialAd(){
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)){
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // The request follows the same non-personalised rule as the banner; a new
            // InterstitialAd replaces any earlier one in ad_mob_interstitial.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad resumes navigation: NextScreen opens whatever destination
                    // action_name recorded before the ad was shown.
                    NextScreen();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // BACK is recorded so that an interstitial close would also end in BackScreen.
        action_name = BACK;
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (1 == 0){
            ShowAdMobInterstitialAd();
        }else {
            BackScreen();
        }
    }

    /**
     * Navigation never waits for an ad: with no interstitial object, or one not yet loaded,
     * NextScreen runs straight away.
     */
    private void ShowAdMobInterstitialAd(){
        if (ad_mob_interstitial != null){
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            }else {
                NextScreen();
            }
        }else {
            NextScreen();
        }
    }

    /**
     * Dispatches on the recorded destination; for example, action_name "pin_screen" matches
     * PIN_SCREEN and opens EnrollPinActivity.
     */
    private void NextScreen(){
        if (action_name.equalsIgnoreCase(BACK)){
            BackScreen();
        }else if (action_name.equalsIgnoreCase(SECURE_SCREEN)){
            SecurityScreen();
        }else if (action_name.equalsIgnoreCase(PIN_SCREEN)){
            EnrollPinScreen();
        }else if (action_name.equalsIgnoreCase(PATTERN_SCREEN)){
            EnrollPatternScreen();
        }
    }

    private void BackScreen(){
        // Finishing removes this activity from the back stack and returns to the previous screen.
        finish();
    }

    private void SecurityScreen(){
        Intent intent = new Intent(SettingsActivity.this, SecurityPageActivity.class);
        // Starts SecurityPageActivity with securitycheck "false" (a String, as it is read) and
        // From "setting", which identifies this screen as the caller.
        intent.putExtra("securitycheck","false");
        intent.putExtra("From","setting");
        startActivity(intent);
    }


    private void EnrollPinScreen(){
        Intent inIntent = new Intent(SettingsActivity.this,EnrollPinActivity.class);
        // IsFirst is passed as the String "false", not a boolean, marking this as a change of lock
        // rather than the first setup.
        inIntent.putExtra("IsFirst","false");
        startActivity(inIntent);
    }

    private void EnrollPatternScreen(){
        Intent inIntent = new Intent(SettingsActivity.this,EnrollPatternActivity.class);
        // Same String extra as the PIN path, marking a change of lock rather than the first setup.
        inIntent.putExtra("IsFirst","false");
        startActivity(inIntent);
    }

    /**
     * Converts a lock type code to the dialog's selection index: TYPE_PATTERN gives 0, TYPE_PIN
     * gives 1, and anything else gives -1.
     */
    private int getSelectedPos(int type) {
        // The case labels are LockService constants, so they must be compile-time ints; a stored
        // type of, say, an unset value falls through to -1.
        switch (type) {
            case LockService.TYPE_PATTERN:
                return 0;
            case LockService.TYPE_PIN:
                return 1;
        }
        return -1;
    }

}
