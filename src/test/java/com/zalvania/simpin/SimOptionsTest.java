/*
 * Walks through tapping a SIM option: the curtain covers the screen, a snackbar says an ad is
 * coming, the interstitial shows, and the option starts only once the ad is closed. Tests idle the
 * main looper in steps. At each step they check the curtain, the snackbar, the latest dialog and
 * the next started activity. getAdStatus tells whether an interstitial is loaded.
 */
package com.zalvania.simpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 to 6 and 11: the SIM options, the interstitial ad gate and the snackbars. */
@RunWith(RobolectricTestRunner.class)
public class SimOptionsTest {
    private static final ComponentName SIM_LOCK =
            new ComponentName("com.android.settings", "com.android.settings.Settings$IccLockSettingsActivity");

    private MainActivity openSimScreen(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.get();
        activity.findViewById(R.id.sim_settings).performClick();
        Launch.idleFor(1000);
        return activity;
    }

    /**
     * The dialog's content is a single Close button. Clicking it dismisses the dialog, which
     * reports the ad as dismissed, and the 0 ms idle runs whatever that queues.
     */
    private void closeAd(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Launch.idleFor(0);
    }

    private int curtain(MainActivity activity) {
        return activity.findViewById(R.id.ui_curtain).getVisibility();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Animation frames move Robolectric's clock on as well, so each check keeps a margin from the
    // delay it tests.
    @Test
    public void changePinShowsLoadedAdThenSimLock() throws Exception {
        // getAdStatus true means an interstitial finished loading during launch.
        MainActivity activity = openSimScreen(Launch.app());
        assertTrue(activity.getAdStatus());

        activity.findViewById(R.id.change_pin).performClick();
        assertEquals(View.VISIBLE, curtain(activity));
        // At 1500 ms the snackbar is up but no ad is showing. By 2500 ms the ad shows and
        // getAdStatus turns false, since the loaded ad is used up, yet the option has not started.
        // By 3500 ms the curtain is gone.
        Launch.idleFor(1500);
        assertEquals("Showing ad", text(activity, R.id.snackbar_text));
        assertNull(ShadowDialog.getLatestDialog());

        Launch.idleFor(1000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.getAdStatus());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Launch.idleFor(1000);
        assertEquals(View.GONE, curtain(activity));

        // The SIM lock screen starts only after the ad is closed.
        closeAd(ad);
        assertEquals(SIM_LOCK, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void withNoAdLoadedFreshAdShowsAfterCurtainThenDeviceInfo() throws Exception {
        MainActivity activity = openSimScreen(Launch.app());
        activity.findViewById(R.id.change_pin).performClick();
        Launch.idleFor(3000);
        Dialog first = ShadowDialog.getLatestDialog();
        closeAd(first);
        // Drains the started-activity queue so the later check sees only the next option.
        shadowOf(activity).getNextStartedActivity();

        activity.findViewById(R.id.other_settings).performClick();
        // The first ad was used up, so at 2500 ms the latest dialog is still the first one; a
        // freshly loaded ad shows by 3500 ms.
        Launch.idleFor(2500);
        assertEquals(View.VISIBLE, curtain(activity));
        assertEquals(first, ShadowDialog.getLatestDialog());
        Launch.idleFor(1000);
        Dialog fresh = ShadowDialog.getLatestDialog();
        assertNotSame(first, fresh);
        assertTrue(fresh.isShowing());

        closeAd(fresh);
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Launch.idleFor(1000);
        assertEquals(View.GONE, curtain(activity));
    }

    @Test
    public void inBackgroundTheOptionOpensWithoutAd() throws Exception {
        ActivityController<MainActivity> controller = Launch.app();
        MainActivity activity = openSimScreen(controller);
        activity.findViewById(R.id.change_pin).performClick();
        Launch.idleFor(3000);
        closeAd(ShadowDialog.getLatestDialog());
        shadowOf(activity).getNextStartedActivity();
        Dialog shown = ShadowDialog.getLatestDialog();

        activity.findViewById(R.id.change_pin).performClick();
        // Pausing right after the tap means no new ad is shown during the 3000 ms, and the option
        // opens without one.
        controller.pause();
        Launch.idleFor(3000);
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(SIM_LOCK, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void unsupportedPhoneShowsSnackbarWithClose() throws Exception {
        MainActivity activity = openSimScreen(Launch.app());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // and isAdsDisabled skips the ad. The failure therefore shows at once as a snackbar.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.isAdsDisabled = true;

        activity.findViewById(R.id.other_settings).performClick();
        Launch.idleFor(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Phone Not Supported", text(activity, R.id.snackbar_text));
        TextView close = activity.findViewById(R.id.snackbar_action);
        assertEquals("Close", close.getText().toString());
        assertFalse(close.isAllCaps());
    }
}
