/*
 * Hosts the app's fragments and puts an interstitial ad in front of two system settings shortcuts,
 * the SIM lock screen and the device information screen. onCreate starts the Mobile Ads SDK, and
 * its completion callback requests consent information. Banner and interstitial loading then start
 * from that callback, from the consent update, or after the consent form is dismissed, depending
 * on the consent status. A fragment first records the chosen shortcut with setMainKey and then
 * calls openOptionWithAd. The ad callbacks and openOptionNoAd read option_key to open that screen
 * once the ad is dismissed, fails to show, or never arrives in time.
 */
package com.zalvania.simpin;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements LifecycleObserver {
    /**
     * Application context, assigned before super.onCreate; it is used to build the AdView and is
     * passed to the consent helper checks.
     */
    Context context;
    /**
     * Holds a loaded interstitial from onAdLoaded until onAdShowedFullScreenContent; null means no
     * ad is ready, and every init path requests a new ad only while it is null.
     */
    private InterstitialAd mInterstitialAd;
    FrameLayout adContainerView;
    boolean isAdsDisabled = false;
    boolean isInitComplete = false;
    /**
     * Set true when an ad loads and false once it is shown or dismissed; openOptionWithAd shows
     * the stored ad only when this flag is true and mInterstitialAd is non-null.
     */
    boolean isAdLoaded = false;
    /**
     * True between onResume and onPause; showCurtainWhenLoadAd checks it after its delay so the ad
     * is not shown while the activity is in the background.
     */
    boolean isForegrund = false;
    /**
     * "change_pin" opens the SIM lock screen and "other_settings" opens device info; any other
     * value, including this empty default, makes the ad callbacks and openOptionNoAd open nothing.
     */
    String option_key = "";
    ProgressBar prgressAdBar;
    /**
     * Full-screen button that covers the UI while an ad is about to show, so taps do not reach the
     * fragment underneath.
     */
    Button ui_curtain;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getApplicationContext();
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);

        // The splash screen is installed before setContentView; because the keep-on-screen
        // condition is always false, the splash goes away as soon as the first frame is drawn.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        splashScreen.setKeepOnScreenCondition(() -> false);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // initAds reads adContainerView only inside its completion callback, not during this call,
        // which is why the field can be assigned on the following line.
        initAds();
        adContainerView = findViewById(R.id.ad_view_container_all);
        prgressAdBar = findViewById(R.id.progressBarAd);
        ui_curtain = findViewById(R.id.ui_curtain);
        // The first fragment is not added to the back stack, so pressing back from it leaves the
        // activity instead of showing an empty container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MainFragment()).commit();
    }

    /**
     * Consent is requested only after SDK initialization completes; ads start here only if the
     * consent status is already OBTAINED or NOT_REQUIRED.
     */
    private void initAds() {
        // Initialize Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                //consent.
                getConsent();

                // getConsent only starts an asynchronous update, so the status read here is
                // whatever the consent SDK already holds. When it is neither value, ads wait for
                // that update or for the form dismissal in loadForm.
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                    // setUpBanner adds a new AdView on every call; the consent update path checks
                    // the container's child count so that it does not add a second banner.
                    setUpBanner(adContainerView);
                    if (mInterstitialAd == null) {
                        loadFullScreenAd();
                    }

                } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    setUpBanner(adContainerView);

                    if (mInterstitialAd == null) {
                        loadFullScreenAd();
                    }

                }

            }
        });
    }


    /**
     * Creates an AdView for the banner_real unit and adds it to the given container, or to the
     * layout's container when null is passed; the view is attached before loadBanner starts the
     * request.
     */
    public void setUpBanner(FrameLayout frameLayout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(getString(R.string.banner_real));

        FrameLayout adContainer;
        if (frameLayout != null) {
            adContainer = frameLayout;
        } else {
            adContainer = findViewById(R.id.ad_view_container_all);
        }
        adContainer.addView(adView);

        loadBanner(adView);

    }

    private void loadBanner(AdView adView) {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // The ad size must be set on the AdView before loadAd is called, so getAdSize runs first.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes a dp
     * width; for example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to
     * 392.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Starts an asynchronous load. On success it stores the ad, sets isAdLoaded and attaches the
     * show callbacks; on failure it clears the stored ad. A later successful load replaces
     * whatever ad is stored.
     */
    private void loadFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.fullScreen_real), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        isAdLoaded = true;
                        mInterstitialAd = interstitialAd;
                        Timber.tag("ADS ").e(" AD_LOAD_DONE");

                        // Callbacks are attached as soon as the ad loads, so every show outcome
                        // can route to the option chosen in option_key.
                        fullScreenAdCallback();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        Timber.tag("ADS ").e(" AD_LOAD_ERROR " + loadAdError);
                    }
                });
    }

    /**
     * Must run only while mInterstitialAd is non-null; onAdLoaded is its only caller and sets the
     * field first.
     */
    private void fullScreenAdCallback() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when fullscreen content failed to show.
                if (option_key.equals("change_pin")) {
                    startChangePinIntent();
                } else if (option_key.equals("other_settings")) {
                    startPhoneInfoIntent();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                mInterstitialAd = null;
                isAdLoaded = false;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                isAdLoaded = false;

                // Dismissing the ad is the normal path into the chosen settings screen.
                if (option_key.equals("change_pin")) {
                    startChangePinIntent();
                } else if (option_key.equals("other_settings")) {
                    startPhoneInfoIntent();
                }
            }
        });
    }

    /**
     * Shows the curtain, the progress bar and a snackbar, waits 2000 ms, then hides the progress
     * bar and shows the ad. The curtain is removed at 3000 ms whether or not the ad appeared. Any
     * exception from show is printed.
     */
    public void showFullScreenAd() {
        if (mInterstitialAd != null) {
            prgressAdBar.setVisibility(View.VISIBLE);
            ui_curtain.setVisibility(View.VISIBLE);
            showSnackAd(getString(R.string.showing_ad));

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    prgressAdBar.setVisibility(View.GONE);
                    try {
                        // The field is read again when the Runnable runs, 2000 ms after the null
                        // check above.
                        mInterstitialAd.show(MainActivity.this);

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 2000);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (ui_curtain != null) {
                        ui_curtain.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        }


        new AdmobConsentHelper().isGDPR(context);
        new AdmobConsentHelper().canShowAds(context);

    }

    /**
     * Called right after a new load has started, this gives the load 3000 ms. For example, if the
     * ad loads at 1.5 s, it is shown at 3 s. If it has not loaded by 3 s, the settings screen
     * opens directly, and an ad that arrives later stays stored for the next attempt. The curtain
     * is removed at 4000 ms.
     */
    public void showCurtainWhenLoadAd() {
        prgressAdBar.setVisibility(View.VISIBLE);
        ui_curtain.setVisibility(View.VISIBLE);
        showSnackAd(getString(R.string.showing_ad));

        new Handler().postDelayed(new Runnable() {
            public void run() {
                prgressAdBar.setVisibility(View.GONE);
                try {
                    if (mInterstitialAd != null && isForegrund) {
                        mInterstitialAd.show(MainActivity.this);
                        Timber.tag("LOADING_CURTAIN").e(" LOAD_OK_SHOW_AD");
                    } else {
                        openOptionNoAd();
                        Timber.tag("LOADING_CURTAIN").e("AD_STILL_NULL SHOW_OPTIONS");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A failure here is reported to Analytics as the event full_ad_crush.
                    fireEvent("full_ad_crush", "crush", "crush");
                }

            }
        }, 3000);


        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (ui_curtain != null) {
                    ui_curtain.setVisibility(View.GONE);
                }
            }
        }, 4000);

    }

    /**
     * Pushes the fragment onto the back stack under the tag "TAG" with a fade, so back returns to
     * the previous fragment.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, someFragment, "TAG");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    ///consent
    private ConsentInformation consentInformation;
    /**
     * Holds the last form delivered to loadForm's success callback; consentInformation above is
     * assigned in getConsent and read by initAds, loadForm and the consent callbacks.
     */
    private ConsentForm consentForm;

    /**
     * Fetches ConsentInformation on each call and requests an update, marking the user as not
     * under the age of consent. On success it loads the form when one is available.
     */
    private void getConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {

                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.

                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        }

                        // On a first launch initAds read the status before this update, so ads
                        // that need no consent start here unless a banner is already up.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
                                && adContainerView.getChildCount() == 0) {
                            setUpBanner(adContainerView);

                            if (mInterstitialAd == null) {
                                loadFullScreenAd();
                            }
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });
    }

    /**
     * Loads the consent form and shows it only while the status is REQUIRED. Otherwise it asks
     * AdmobConsentHelper for isGDPR and canShowAds; when the first is true and the second false,
     * it logs disable_ads and sets isAdsDisabled.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        MainActivity.this.consentForm = consentForm;

                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    MainActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // Handle dismissal by reloading form.

                                            loadForm();

                                            // The reload above shows the form again while the
                                            // status is still REQUIRED, so ads start from this
                                            // point only once consent is OBTAINED.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                setUpBanner(adContainerView);

                                                if (mInterstitialAd == null) {
                                                    loadFullScreenAd();
                                                }

                                            }

                                        }
                                    });
                        } else {

                            boolean isEea = new AdmobConsentHelper().isGDPR(context);
                            boolean canShowAds = new AdmobConsentHelper().canShowAds(context);

                            if (isEea && !canShowAds) {
                                fireEvent("disable_ads", "EEA", "EEA");
                                isAdsDisabled = true;
                            }

                        }

                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                });
    }


    /**
     * Long, fading snackbar with no anchor or action, used as the notice before an ad.
     */
    public void showSnackAd(String snackBarText) {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), snackBarText, Snackbar.LENGTH_LONG);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE);
        snackbar.show();
    }

    /**
     * Passing true keeps the snackbar up until the user taps close; otherwise it is long-duration.
     * It is anchored to the banner container so it appears above the ad rather than over it.
     */
    public void showSnack(String snackBarText, boolean snackIndifinity) {

        int snackTime = Snackbar.LENGTH_LONG;
        if (snackIndifinity) {
            snackTime = Snackbar.LENGTH_INDEFINITE;
        }

        Snackbar mSnackBar = Snackbar.make(findViewById(android.R.id.content), snackBarText, snackTime);
        mSnackBar.setAnchorView(adContainerView);
        // The snackbar's action button, which is switched to mixed case so the close label appears
        // as written.
        TextView textAction = mSnackBar.getView().findViewById(R.id.snackbar_action);
        textAction.setAllCaps(false);

        mSnackBar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE);
        mSnackBar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackBar.dismiss();
            }
        });
        mSnackBar.show();
    }

    /**
     * Entry point for a settings shortcut. A ready ad is shown at once; otherwise a new load
     * starts and the curtain waits for it.
     */
    public void openOptionWithAd() {

        if (mInterstitialAd != null && isAdLoaded) {
            showFullScreenAd();
            Timber.tag("ADS").e(" START_AD_LOADED_OK SHOWING_AD");
        } else {
            Timber.tag("ADS").e(" START_AD_NOT_LOAD TRY_TO_LOADED");
            loadFullScreenAd();
            showCurtainWhenLoadAd();
        }
    }

    /**
     * Opens the screen for option_key without an ad; any unrecognized key does nothing.
     */
    public void openOptionNoAd() {
        Timber.tag("OPEN_OPTIONS").e(" NO_AD_WITH_KEY " + option_key);

        switch (option_key) {
            case "change_pin":
                startChangePinIntent();
                break;
            case "other_settings":
                startPhoneInfoIntent();
                break;
        }
    }

    /**
     * Opens the SIM lock screen in the system Settings app by explicit component. On older
     * versions, the leading dot in ".IccLockSettings" makes unflattenFromString prepend the
     * package, giving com.android.settings.IccLockSettings. If the activity is missing, a "Phone
     * Not Supported" snackbar is shown.
     */
    public void startChangePinIntent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$IccLockSettingsActivity"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                showSnack("Phone Not Supported", false);
            }
        } else {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(ComponentName.unflattenFromString("com.android.settings" + "/" + ".IccLockSettings"));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                showSnack("Phone Not Supported", false);
            }
        }

    }

    /**
     * Uses the implicit device-info settings action, with the same snackbar fallback when no
     * activity handles it.
     */
    public void startPhoneInfoIntent() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            showSnack("Phone Not Supported", false);

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isForegrund = false;
        Timber.tag("ON_PAUSE").e("ON_PAUSE");
    }

    @Override
    public void onResume() {
        super.onResume();
        isForegrund = true;
        Timber.tag("ON_RESUME").e("ON_RESUME");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reports only the isAdLoaded flag, not whether mInterstitialAd is currently non-null.
     */
    public boolean getAdStatus() {
        return isAdLoaded;
    }

    /**
     * Must be called before openOptionWithAd or openOptionNoAd, because the ad callbacks read
     * option_key only when they fire.
     */
    public void setMainKey(String key) {
        this.option_key = key;
    }

    /**
     * Logs an Analytics event whose bundle carries a single string parameter; for example,
     * fireEvent("disable_ads", "EEA", "EEA") sends the event disable_ads with EEA=EEA.
     */
    public void fireEvent(String eventName, String param, String value) {
        Bundle bundleEvent = new Bundle();
        bundleEvent.putString(param, value);
        mFirebaseAnalytics.logEvent(eventName, bundleEvent);
    }


}
