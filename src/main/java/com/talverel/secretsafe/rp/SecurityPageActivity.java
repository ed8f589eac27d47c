/*
 * Lets the user save a security question answer, change it, or prove they know it before resetting
 * a PIN or pattern lock, all backed by the "block" SharedPreferences file. onCreate loads the
 * stored answer and the "questionset" flag first, then init wires the question spinner and the
 * button, whose handler branches on that flag and on the "securitycheck" intent extra. A correct
 * answer in check mode opens EnrollPinActivity or EnrollPatternActivity depending on the "From"
 * extra. First-time setup stores the answer and opens StartActivity. onResume runs the ad consent
 * path, which as written always hides the ad layout.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class SecurityPageActivity extends Activity {

    /**
     * The index of the chosen entry is what gets saved as "spos", so reordering this array changes
     * the meaning of positions already stored.
     */
    String[] question = {
            "What is your pet name?",
            "What is your favorite subject?",
            "who is your best friend?"
    };
    SharedPreferences prefs;
    /**
     * Holds "yes" or "no". It is read once in getPreference and is not refreshed after the click
     * handler writes new values.
     */
    String questionset;
    /**
     * scheck comes from the "securitycheck" extra, and only the exact string "true" selects
     * verification mode. sanswer is the stored answer, or null when none was saved.
     */
    String scheck, sanswer;
    Spinner spin_que;
    /**
     * Stays 0 until the spinner reports a selection. Because the spinner starts on its first item,
     * 0 maps to the first question.
     */
    int spinpos;
    EditText edt_answer;
    Button btn_set;
    Animation pushanim;

    private static final String LOCK_ENROLLED = "ENROLLED";

    /**
     * Ad state. unified_native_ad is set only once an ad has loaded and is released in onPause and
     * onDestroy.
     */
    AdRequest native_ad_request;
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_page);
        // Must run before init, because the click handler compares against the sanswer and
        // questionset values read here.
        getPreference();
        init();
    }

    /**
     * A missing flag defaults to "no", so a fresh install is treated as having no question set. A
     * missing answer reads as null.
     */
    public void getPreference() {
        prefs = getSharedPreferences("block", MODE_PRIVATE);
        sanswer = prefs.getString("sanswer", null);
        questionset = prefs.getString("questionset", "no");
    }

    /**
     * Writes the same values getPreference treats as "no question set": a null answer, an empty
     * position and a "no" flag.
     */
    public void setPreference() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sanswer", null);
        editor.putString("spos", "");
        editor.putString("questionset", "no");
        editor.apply();
    }

    public void init() {
        Intent iv = getIntent();
        scheck = iv.getStringExtra("securitycheck");

        pushanim = AnimationUtils.loadAnimation(this, R.anim.view_push);
        spin_que = findViewById(R.id.spin_que);
        // Closed items use the platform list layout and open dropdown rows use
        // R.layout.spinner_item.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, question);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spin_que.setAdapter(adapter);

        spin_que.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selected item's view may not exist yet; any exception is swallowed, after
                // spinpos has taken the position.
                try {
                    spinpos = position;
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(SecurityPageActivity.this, R.color.colorPrimary));
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        edt_answer = findViewById(R.id.edt_answer);
        btn_set = findViewById(R.id.btn_set);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // Three cases. A "yes" flag with scheck "true" verifies the answer. A "yes" flag
                // in any other mode overwrites the answer. A "no" flag does first-time setup. Any
                // other flag value makes the click do nothing beyond the animation.
                if (questionset.equals("yes")) {
                    if (scheck.equals("true")) {
                        // String.equals is exact and case-sensitive, with no trimming. If "Rex" is
                        // stored, typing "rex" or "Rex " fails and shows the mismatch toast.
                        if (edt_answer.getText().toString().equals(sanswer)) {
                            String call_from = iv.getStringExtra("From");
                            // Both targets get IsFirst "false" and this screen closes. A "From"
                            // value other than "pinlock" or "patternlock" leaves the screen open
                            // with nothing happening.
                            if (call_from.equals("pinlock")) {
                                Intent intent = new Intent(SecurityPageActivity.this, EnrollPinActivity.class);
                                intent.putExtra("IsFirst", "false");
                                startActivity(intent);
                                finish();
                            } else if (call_from.equals("patternlock")) {
                                Intent intent = new Intent(SecurityPageActivity.this, EnrollPatternActivity.class);
                                intent.putExtra("IsFirst", "false");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(SecurityPageActivity.this, "Sorry! your answer is not match", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Update mode overwrites the answer and position while the flag stays
                        // "yes", then closes without starting another screen.
                        SharedPreferences.Editor editor = getSharedPreferences("block", MODE_PRIVATE).edit();
                        editor.putString("sanswer", edt_answer.getText().toString());
                        // The position is stored as text, for example "2" when the third question
                        // is selected.
                        editor.putString("spos", "" + spinpos);
                        editor.putString("questionset", "yes");
                        editor.apply();
                        Toast.makeText(SecurityPageActivity.this, "your security question updated successfully", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else if (questionset.equals("no")) {
                    // First-time setup writes the same three keys as update mode, then continues
                    // to StartActivity.
                    SharedPreferences.Editor editor = getSharedPreferences("block", MODE_PRIVATE).edit();
                    editor.putString("sanswer", edt_answer.getText().toString());
                    editor.putString("spos", "" + spinpos);
                    editor.putString("questionset", "yes");
                    editor.apply();
                    Intent intent = new Intent(SecurityPageActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(SecurityPageActivity.this, "Your Security question set successfully", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad container's visibility is applied again each time the
        // screen returns to the foreground.
        AdMobConsent();
    }

    //Check Admob consent and load ads...
    private void AdMobConsent() {
        // Ads are always hidden in this build
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) || true) {
            HideViews();
        } else {
            // The decision order is offline hides ads, then EEA users need a recorded consent
            // before loading, and all other users load directly.
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        //EEA user but not set consent...
                        EUGeneralClass.DoConsentProcess(this, this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        }
    }


    //Ads Process for Google Play Store User only...
    private void AdsProcess() {
        // Ads load only when this flag is set; otherwise the container is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadUnifiedNativeAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Looked up on each call. GONE also removes the container's space from the layout.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    //Load Native Ad Unified...
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(SecurityPageActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // removeAllViews before addView means a later load replaces the ad shown rather
                // than stacking below it.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions native_ad_options = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(native_ad_options);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The "npa"="1" extras go into the request only when the non-personalized flag is set;
        // otherwise a plain request is built.
        extras.putString("npa", "1");

        //Check for ads with non-personalized setup...
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Keeps the loaded ad so onPause and onDestroy can release it.
        unified_native_ad = unifiedNativeAd;
        VideoController vc = unifiedNativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View icon = unifiedNativeAdView.findViewById(R.id.ad_app_icon);
        View headline = unifiedNativeAdView.findViewById(R.id.ad_headline);
        View body = unifiedNativeAdView.findViewById(R.id.ad_body);
        View stars = unifiedNativeAdView.findViewById(R.id.ad_stars);
        View price = unifiedNativeAdView.findViewById(R.id.ad_price);
        View store = unifiedNativeAdView.findViewById(R.id.ad_store);
        View advertiser = unifiedNativeAdView.findViewById(R.id.ad_advertiser);
        View cta = unifiedNativeAdView.findViewById(R.id.ad_call_to_action);

        // Registers each child view as its asset slot so the ad view knows which child shows which
        // part of the ad.
        unifiedNativeAdView.setIconView(icon);
        unifiedNativeAdView.setHeadlineView(headline);
        unifiedNativeAdView.setBodyView(body);
        unifiedNativeAdView.setStarRatingView(stars);
        unifiedNativeAdView.setPriceView(price);
        unifiedNativeAdView.setStoreView(store);
        unifiedNativeAdView.setAdvertiserView(advertiser);
        unifiedNativeAdView.setCallToActionView(cta);

        MediaView media_view = unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(media_view);

        ((TextView) headline).setText(unifiedNativeAd.getHeadline());
        ((TextView) body).setText(unifiedNativeAd.getBody());
        ((Button) cta).setText(unifiedNativeAd.getCallToAction());

        // A missing icon collapses with GONE. The optional text fields below use INVISIBLE
        // instead, which keeps their space.
        if (unifiedNativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            ((ImageView) icon).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getPrice() == null) {
            price.setVisibility(View.INVISIBLE);
        } else {
            price.setVisibility(View.VISIBLE);
            ((TextView) price).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            store.setVisibility(View.INVISIBLE);
        } else {
            store.setVisibility(View.VISIBLE);
            ((TextView) store).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) stars).setRating(unifiedNativeAd.getStarRating().floatValue());
            stars.setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser).setText(unifiedNativeAd.getAdvertiser());
            advertiser.setVisibility(View.VISIBLE);
        }

        // These fixed settings run after the null checks and take precedence over them. Body,
        // store and price always end up GONE, and stars and advertiser always end up VISIBLE, even
        // when their values were null.
        body.setVisibility(View.GONE);
        stars.setVisibility(View.VISIBLE);
        advertiser.setVisibility(View.VISIBLE);
        store.setVisibility(View.GONE);
        price.setVisibility(View.GONE);

        // Bound last, after every asset view is filled and its visibility is set.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no ad ever loaded, because the field is still null then.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; nothing in preferences changes.
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
