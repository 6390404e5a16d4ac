/*
 * Decides ad eligibility from the consent data that a consent tool stores in the default
 * SharedPreferences under IABTCF keys. Each string value is a row of '0'/'1' characters in which
 * position n is the flag for ID n, and hasAttribute reads single flags from it. canShowAds and
 * canShowPersonalizedAds each load the same four strings, look up Google's vendor flags, then
 * combine per-purpose checks through hasConsentFor and hasConsentOrLegitimateInterestFor. Nothing
 * is cached, so every call re-reads the preferences.
 */
package com.zalvania.simpin

import android.content.Context
import androidx.preference.PreferenceManager

class AdmobConsentHelper {
    /**
     * True only when the stored int is exactly 1; a missing key falls back to 0 and gives false.
     */
    fun isGDPR(context: Context): Boolean {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getInt("IABTCF_gdprApplies", 0) == 1
    }

    fun canShowAds(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing or null value becomes an empty string, so hasAttribute returns false for every
        // ID and the check fails.
        val purposeConsents = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
        val vendorConsents = prefs.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLegitimateInterests =
            prefs.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val purposeLegitimateInterests =
            prefs.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        // Google's TCF vendor ID is 755
        val googleId = 755
        val hasGoogleVendorConsent = hasAttribute(vendorConsents, googleId)
        val hasGoogleVendorLI = hasAttribute(vendorLegitimateInterests, googleId)

        // Check for minimum required purposes:
        // Purpose 1 - Consent
        val canShowAds = hasConsentFor(listOf(1), purposeConsents, hasGoogleVendorConsent)

        // Purposes 2, 7, 9, 10 - Consent or Legitimate Interest
        val canUseBasicDeviceInfo = hasConsentOrLegitimateInterestFor(
            listOf(2, 7, 9, 10),
            purposeConsents,
            purposeLegitimateInterests,
            hasGoogleVendorConsent,
            hasGoogleVendorLI
        )

        // Both checks must pass, e.g. purpose consents "1111111111" with the 755th vendor consent
        // character '1' passes.
        return canShowAds && canUseBasicDeviceInfo
    }

    fun canShowPersonalizedAds(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val purposeConsents = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
        val vendorConsents = prefs.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLegitimateInterests =
            prefs.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val purposeLegitimateInterests =
            prefs.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        // Google's TCF vendor ID is 755
        val googleId = 755
        val hasGoogleVendorConsent = hasAttribute(vendorConsents, googleId)
        val hasGoogleVendorLI = hasAttribute(vendorLegitimateInterests, googleId)

        // For personalized ads we need:
        // Purpose 1 - Consent
        // Purposes 3, 4 - Consent
        val hasRequiredPurposes = hasConsentFor(listOf(1, 3, 4), purposeConsents, hasGoogleVendorConsent)

        // Basic ad serving purposes that can use legitimate interest
        // Purposes 2, 7, 9, 10 can use legitimate interest
        val canShowBasicAds = hasConsentOrLegitimateInterestFor(
            listOf(2, 7, 9, 10),
            purposeConsents,
            purposeLegitimateInterests,
            hasGoogleVendorConsent,
            hasGoogleVendorLI
        )

        // Differs from canShowAds only in also needing consent, not legitimate interest, for
        // purposes 3 and 4.
        return hasRequiredPurposes && canShowBasicAds
    }


    // Helper functions
    private fun hasAttribute(input: String, index: Int): Boolean {
        // Each character is a flag for the 1-based ID at that position
        if (input.length < index) return false
        // IDs must be 1 or more. For input "101", index 3 reads input[2] = '1' and gives true,
        // while index 4 fails the length check.
        return input[index - 1] == '1'
    }

    fun hasConsentFor(
        requiredPurposes: List<Int>,
        purposeConsents: String,
        hasVendorConsent: Boolean
    ): Boolean {
        // With an empty purpose list this reduces to hasVendorConsent alone.
        return requiredPurposes.all { purposeId ->
            hasAttribute(purposeConsents, purposeId)
        } && hasVendorConsent
    }

    private fun hasConsentOrLegitimateInterestFor(
        requiredPurposes: List<Int>,
        purposeConsents: String,
        purposeLegitimateInterests: String,
        hasVendorConsent: Boolean,
        hasVendorLI: Boolean
    ): Boolean {
        // Each purpose may pass on a different basis, e.g. purpose 2 by consent and purpose 7 by
        // legitimate interest; an empty list gives true.
        return requiredPurposes.all { purposeId ->
            (hasAttribute(purposeConsents, purposeId) && hasVendorConsent) ||
                    (hasAttribute(purposeLegitimateInterests, purposeId) && hasVendorLI)
        }
    }
}
