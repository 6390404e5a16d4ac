/*
 * Shows the start screen with two buttons. Each click disables its button and, 200 ms later,
 * replaces the activity's fragment container with a fragment, pushing the change onto the back
 * stack with slide animations. One button opens a WebViewFragment given a privacy-policy URL, and
 * the other opens a SimFragment.
 */
package com.zalvania.simpin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class MainFragment extends Fragment {
    private Context mContext;
    View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment
        // manager attaches it.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        final Button privacyBtn = rootView.findViewById(R.id.privacy_policy);
        Button simBtn = rootView.findViewById(R.id.sim_settings);

        privacyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabling the button stops repeated taps from queuing several transactions
                // during the delay; the button comes back enabled when back recreates the view
                // through onCreateView.
                v.setEnabled(false);

                Bundle args = new Bundle();
                // The URL is passed to the new fragment as the argument "url".
                args.putString("url", "https://apps.example/privacy-policy");
                final WebViewFragment someFragment = new WebViewFragment();
                someFragment.setArguments(args);
                final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // The transaction is built on click but committed 200 ms later from the
                // main-thread Handler, which may be after the user has left the app.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setCustomAnimations applies only to operations added after it, so it has
                        // to come before replace.
                        transaction.setCustomAnimations(R.anim.to_left_left, R.anim.to_left, R.anim.to_right_right, R.anim.to_right);
                        transaction.replace(R.id.fragment_container, someFragment).addToBackStack(null).commitAllowingStateLoss();
                    }
                }, 200);
            }
        });

        simBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled for the same reason as the privacy button, so a double tap cannot push
                // two SimFragments.
                view.setEnabled(false);
                final SimFragment someFragment = new SimFragment();
                final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        transaction.setCustomAnimations(R.anim.to_left_left, R.anim.to_left, R.anim.to_right_right, R.anim.to_right);
                        transaction.replace(R.id.fragment_container, someFragment).addToBackStack(null).commitAllowingStateLoss();
                    }
                }, 200);

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
