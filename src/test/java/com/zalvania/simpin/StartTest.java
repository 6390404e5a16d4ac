/*
 * Launches through the launcher intent and checks the first screen: MainFragment in
 * fragment_container and the privacy button visible. The curtain and the ad progress bar are both
 * hidden, since no option has been tapped yet.
 */
package com.zalvania.simpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher entry opens MainActivity on the home screen. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensHomeScreen() throws Exception {
        MainActivity activity = Launch.app().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy_policy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ui_curtain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarAd).getVisibility());
    }
}
