/*
 * Writes TCF strings straight into the default SharedPreferences and checks how AdmobConsentHelper
 * turns them into ad decisions. Each string holds one '0' or '1' flag per purpose or vendor, with
 * position 1 first. Each test calls store before its checks so that they read the new values.
 */
package com.zalvania.simpin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 9: the TCF rules, read from the IABTCF_* values. */
@RunWith(RobolectricTestRunner.class)
public class AdmobConsentHelperTest {
    /**
     * 754 '0' characters then '1', so only position 755 is set, the position at which ConsentForm
     * stores Google's vendor flag.
     */
    private static final String GOOGLE_ONLY = new String(new char[754]).replace('\0', '0') + "1";

    private final Context context = RuntimeEnvironment.getApplication();
    private final AdmobConsentHelper helper = new AdmobConsentHelper();

    /**
     * commit writes synchronously, so the very next check already sees the new strings.
     */
    private void store(String purposeConsents, String purposeLI, String vendorConsents, String vendorLI) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IABTCF_PurposeConsents", purposeConsents).putString("IABTCF_PurposeLegitimateInterests", purposeLI)
                .putString("IABTCF_VendorConsents", vendorConsents).putString("IABTCF_VendorLegitimateInterests", vendorLI)
                .commit();
    }

    @Test
    public void nothingStoredAllowsNoAdsAndNoGdpr() {
        assertFalse(helper.canShowAds(context));
        assertFalse(helper.canShowPersonalizedAds(context));
        assertFalse(helper.isGDPR(context));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("IABTCF_gdprApplies", 1).commit();
        assertTrue(helper.isGDPR(context));
    }

    @Test
    public void purposeOneNeedsConsentAndGoogleVendorConsent() {
        // First, purpose 1 is consented but the vendor consent string is empty, so Google lacks
        // consent. Next, Google has vendor consent but purpose 1 rests only on legitimate
        // interest, which is not enough.
        store("1000000000", "0111111111", "", GOOGLE_ONLY);
        assertFalse(helper.canShowAds(context));
        store("0000000000", "1111111111", GOOGLE_ONLY, GOOGLE_ONLY);
        assertFalse(helper.canShowAds(context));
        store("1000000000", "0111111111", GOOGLE_ONLY, GOOGLE_ONLY);
        assertTrue(helper.canShowAds(context));

        // With no purposes listed, these two calls return their boolean argument: false with "1"
        // and true with "".
        assertFalse(helper.hasConsentFor(Collections.emptyList(), "1", false));
        assertTrue(helper.hasConsentFor(Collections.emptyList(), "", true));
    }

    @Test
    public void basicPurposesPassByConsentOrLegitimateInterest() {
        // Purposes 1, 2 and 7 are consented and purposes 9 and 10 rest on legitimate interest.
        // Dropping either Google's legitimate-interest flag or purpose 10's flag makes ads fail.
        store("1100001000", "0000000011", GOOGLE_ONLY, GOOGLE_ONLY);
        assertTrue(helper.canShowAds(context));
        store("1100001000", "0000000011", GOOGLE_ONLY, "");
        assertFalse(helper.canShowAds(context));
        store("1100001000", "0000000010", GOOGLE_ONLY, GOOGLE_ONLY);
        assertFalse(helper.canShowAds(context));
    }

    @Test
    public void personalizedAdsAlsoNeedPurposesThreeAndFour() {
        // Purposes 3 and 4 by legitimate interest still allow basic ads but not personalized ones;
        // consenting to 3 and 4 allows personalized ads too.
        store("1100001000", "0011000011", GOOGLE_ONLY, GOOGLE_ONLY);
        assertTrue(helper.canShowAds(context));
        assertFalse(helper.canShowPersonalizedAds(context));
        store("1111001000", "0000000011", GOOGLE_ONLY, GOOGLE_ONLY);
        assertTrue(helper.canShowPersonalizedAds(context));
    }
}
