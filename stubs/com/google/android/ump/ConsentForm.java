/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which is not served here: the
 * consent form is a local dialog that stores the choice as TCF does.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.Nullable;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you consent to ads using your data?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> store('1', onDismissed))
                .setNegativeButton("Do not consent", (dialog, which) -> store('0', onDismissed))
                .show();
    }

    /**
     * Stores the choice as TCF does: a flag for each of purposes 1 to 10, and Google's (vendor
     * 755) flag at position 755.
     */
    private void store(char choice, OnConsentFormDismissedListener onDismissed) {
        String purposes = new String(new char[10]).replace('\0', choice);
        String vendors = new String(new char[754]).replace('\0', '0') + choice;
        consentInformation.preferences().edit()
                .putString("IABTCF_PurposeConsents", purposes)
                .putString("IABTCF_PurposeLegitimateInterests", purposes)
                .putString("IABTCF_VendorConsents", vendors)
                .putString("IABTCF_VendorLegitimateInterests", vendors)
                .apply();
        consentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
        onDismissed.onConsentFormDismissed(null);
    }
}
