/*
 * Hosts a WebView wrapper configured from the fragment's argument bundle. onCreate reads the URL
 * and the JavaScript and DOM storage flags. onCreateView then builds the view, applies those
 * flags, notifies readyCallback if one is set, and loads the URL. onDestroyView removes the inner
 * Android WebView from the wrapper, destroys it and drops the wrapper reference.
 */
package com.bytedance.bytewebview.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bytewebview.WebSettings;
import com.bytedance.bytewebview.WebView;

public class ByteWebFragment extends Fragment {

    private WebView webView;
    private String loadUrl = null;
    private boolean jsEnabled = false;
    private boolean storageEnabled = false;

    private ReadyCallback readyCallback;

    /**
     * getArguments must be non-null; a missing key yields a null URL or a false flag.
     */
    private void loadArguments() {
        loadUrl = getArguments().getString("load_url");
        jsEnabled = getArguments().getBoolean("enable_js");
        storageEnabled = getArguments().getBoolean("enable_storage");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the container's context, so the container must be non-null here.
        webView = new WebView(container.getContext());
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(jsEnabled);
            settings.setDomStorageEnabled(storageEnabled);
        }
        // Runs after settings are applied but before loadUrl, so the callback sees a configured
        // view that hasn't started loading.
        if (readyCallback != null) {
            readyCallback.onReady();
        }
        webView.loadUrl(loadUrl);
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            android.webkit.WebView inner = webView.getWebView();
            if (inner != null) {
                // Detached before destroy; nulling the field afterwards makes a repeated
                // onDestroyView skip this block.
                webView.removeView(inner);
                inner.destroy();
            }
            webView = null;
        }
        super.onDestroyView();
    }
}
