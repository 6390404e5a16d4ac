/*
 * Drives the home screen's buttons and MainActivity.replaceFragment, reading which fragment sits
 * in fragment_container after each step. Taps switch screens only after a delay, so each test
 * idles the main looper before it checks. backReturnsHome pops the back-stack entry that a switch
 * adds.
 */
package com.zalvania.simpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 2, 3 and 12: home's buttons and replaceFragment. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The 1000 ms idle lets the pop and its transition finish before the check.
     */
    private void backReturnsHome(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        Launch.idleFor(1000);
        assertTrue(shown(activity) instanceof MainFragment);
    }

    @Test
    public void privacyButtonLoadsPolicyAndBackReturnsHome() throws Exception {
        MainActivity activity = Launch.app().get();
        activity.findViewById(R.id.privacy_policy).performClick();
        // The screen is still home 100 ms after the tap but shows the policy page by 1100 ms, so
        // the switch is delayed rather than immediate.
        Launch.idleFor(100);
        assertTrue(shown(activity) instanceof MainFragment);
        Launch.idleFor(1000);

        assertTrue(shown(activity) instanceof WebViewFragment);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://apps.example/privacy-policy", shadowOf(webView).getLastLoadedUrl());

        backReturnsHome(activity);
    }

    @Test
    public void simButtonShowsSimScreenAndBackReturnsHome() throws Exception {
        MainActivity activity = Launch.app().get();
        activity.findViewById(R.id.sim_settings).performClick();
        Launch.idleFor(1000);
        assertTrue(shown(activity) instanceof SimFragment);

        backReturnsHome(activity);
    }

    /**
     * The activity is stopped right after the tap, and the delay passes while it is stopped. The
     * SIM screen must still be showing after the activity resumes.
     */
    @Test
    public void leavingRightAfterTapShowsSimScreenOnReturn() throws Exception {
        ActivityController<MainActivity> controller = Launch.app();
        controller.get().findViewById(R.id.sim_settings).performClick();
        controller.pause().stop();
        Launch.idleFor(1000);

        controller.start().resume();
        Launch.idleFor(1000);
        assertTrue(shown(controller.get()) instanceof SimFragment);
    }

    /**
     * replaceFragment tags the new fragment "TAG" and adds exactly one back-stack entry.
     */
    @Test
    public void replaceFragmentAddsTaggedEntryToBackStack() throws Exception {
        MainActivity activity = Launch.app().get();
        SimFragment fragment = new SimFragment();
        activity.replaceFragment(fragment);
        Launch.idleFor(0);

        assertEquals(fragment, shown(activity));
        assertEquals(fragment, activity.getSupportFragmentManager().findFragmentByTag("TAG"));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
