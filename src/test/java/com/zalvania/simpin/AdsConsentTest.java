/*
 * Launches the app in different locales to drive the consent flow. ConsentInformation decides
 * whether GDPR applies from the locale's country. A country outside its list gets ads at once,
 * while DE or FR first shows the consent dialog, with no banner and no interstitial loaded. After
 * the answer, the tests check the banner, the ad status, the isAdsDisabled flag and the analytics
 * log.
 */
package com.zalvania.simpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 7, 8, 10 and 13: banner, interstitial and the consent flow. */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
    private AdView banner(MainActivity activity) {
        FrameLayout container = activity.findViewById(R.id.ad_view_container_all);
        // Null until the activity has added a banner to the container.
        return container.getChildCount() == 0 ? null : (AdView) container.getChildAt(0);
    }

    private MainActivity answerConsent(int button) throws Exception {
        MainActivity activity = Launch.app().get();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals(null, banner(activity));
        assertFalse(activity.getAdStatus());

        form.getButton(button).performClick();
        // Runs whatever the answer queued on the main looper, so the caller's checks see its
        // effects.
        Launch.idleFor(0);
        return activity;
    }

    /**
     * No locale qualifier, so the region is Robolectric's default, which is outside the GDPR list,
     * and no consent dialog appears.
     */
    @Test
    public void outsideEeaBannerAndInterstitialLoadAtStart() throws Exception {
        MainActivity activity = Launch.app().get();

        AdView banner = banner(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(activity.getString(R.string.banner_real), banner.getAdUnitId());
        assertEquals(320, banner.getAdSize().getWidth());
        assertTrue(activity.getAdStatus());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // A second launch must still leave exactly one banner in the container, not one per start.
        FrameLayout relaunched = Launch.app().get().findViewById(R.id.ad_view_container_all);
        assertEquals(1, relaunched.getChildCount());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inEeaConsentStartsAds() throws Exception {
        MainActivity activity = answerConsent(AlertDialog.BUTTON_POSITIVE);

        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        assertTrue(activity.getAdStatus());
        assertFalse(activity.isAdsDisabled);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void inEeaRefusalLogsEventAndOpensOptionsWithoutAd() throws Exception {
        // Refusal stores '0' for every purpose and for Google's vendor flag.
        MainActivity activity = answerConsent(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(activity.isAdsDisabled);
        assertEquals("disable_ads Bundle[{EEA=EEA}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With ads disabled, change_pin opens the SIM lock screen directly and the curtain stays
        // hidden.
        activity.findViewById(R.id.sim_settings).performClick();
        Launch.idleFor(1000);
        activity.findViewById(R.id.change_pin).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ui_curtain).getVisibility());
        assertEquals("com.android.settings.Settings$IccLockSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
