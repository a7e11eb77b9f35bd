/*
 * Shows a web page in a WebView built in code, with JavaScript and DOM storage on and a JavaScript
 * bridge under the shared JS_NAME. canGoBack and goBack let a host send back presses into the
 * page's history, and reselecting the tab reloads the page.
 */
package com.privevel.jiankangpinpin.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.nav.OnTabReselectListener;
import com.privevel.jiankangpinpin.tencentx5.MyJavascriptInterface;
import com.privevel.jiankangpinpin.tencentx5.X5WebViewActivity;

/**
 * 头条：H5 页面，返回键先在页面内后退
 */
public class HeadlinesFragment extends Fragment implements OnTabReselectListener {
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new MyJavascriptInterface(requireActivity()), X5WebViewActivity.JS_NAME);
        webView.loadUrl(HttpUtils.HEADLINE_NEWS);
        return webView;
    }

    public boolean canGoBack() {
        // The null check makes this callable before the view exists; goBack and onTabReselect have
        // no such check, so call them only after onCreateView.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public void onTabReselect() {
        webView.reload();
    }
}
