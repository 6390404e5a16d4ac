/*
 * Builds the SIM screen from fragment_sim and wires its two buttons to openOption. openOption
 * stores the chosen key on the hosting MainActivity before it asks that activity to open the
 * option. The open calls take no argument, so the stored key is how the activity learns which
 * option was tapped.
 */
package com.zalvania.simpin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * SIM screen. Each button sets the activity's option key and opens that option, behind an
 * interstitial ad unless consent has disabled ads.
 */
public class SimFragment extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sim, container, false);

        Button changePinBtn = rootView.findViewById(R.id.change_pin);
        Button otherSettingsBtn = rootView.findViewById(R.id.other_settings);

        changePinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOption("change_pin");
            }
        });

        otherSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOption("other_settings");
            }
        });

        return rootView;
    }

    /**
     * Assumes the fragment is attached to a MainActivity. isAdsDisabled is read at tap time, so a
     * refusal recorded after the screen was built still skips the ad.
     */
    private void openOption(String key) {
        MainActivity activity = (MainActivity) getActivity();
        activity.setMainKey(key);

        if (activity.isAdsDisabled) {
            activity.openOptionNoAd();
        } else {
            activity.openOptionWithAd();
        }
    }
}
