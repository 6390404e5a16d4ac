package com.zalvania.simpin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the page named by the "url" argument, which MainFragment sets to the privacy policy.
 */
public class WebViewFragment extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        WebView webView = rootView.findViewById(R.id.webview);
        webView.loadUrl(getArguments().getString("url"));

        return rootView;
    }
}
