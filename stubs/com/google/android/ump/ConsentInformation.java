/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which is not served here: the
 * consent form is a local dialog that stores the choice as TCF does.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
    public enum ConsentStatus { UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** The EEA, Switzerland and the UK, by ISO country code. */
    private static final List<String> GDPR_REGIONS = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "CH", "GB");

    final Context context;
    ConsentStatus status = ConsentStatus.UNKNOWN;
    private boolean gdprApplies;

    ConsentInformation(Context context) {
        this.context = context;
    }

    SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Completes later on the main thread, as the SDK's server round trip does. GDPR applies by the
     * device's region; the status is then NOT_REQUIRED outside it, and inside it REQUIRED until a
     * choice is stored.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        String region = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
        new Handler(Looper.getMainLooper()).post(() -> {
            gdprApplies = GDPR_REGIONS.contains(region);
            preferences().edit().putInt("IABTCF_gdprApplies", gdprApplies ? 1 : 0).apply();
            if (!gdprApplies) {
                status = ConsentStatus.NOT_REQUIRED;
            } else if (preferences().contains("IABTCF_PurposeConsents")) {
                status = ConsentStatus.OBTAINED;
            } else {
                status = ConsentStatus.REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public ConsentStatus getConsentStatus() {
        return status;
    }

    public boolean isConsentFormAvailable() {
        return gdprApplies;
    }
}
