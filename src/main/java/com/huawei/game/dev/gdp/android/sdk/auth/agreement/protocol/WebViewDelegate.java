/*
 * Shows a web page inside a WebView with a title bar, a progress bar and an error panel that
 * offers retry and a shortcut to system settings. A host calls attachContext, picks the layout
 * from getLayoutId, then bindViews and init, then loadUrl; init relies on the views bindViews
 * found. WebViewClientImpl and ProgressWebChromeClient share loadState and pendingShow with the
 * outer class: client errors switch to the error panel, and progress reveals a hidden WebView
 * after a short delay. Every followed link is handed to an external app, and onPause, onResume and
 * onDestroy forward lifecycle to the WebView.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.AndroidVersion;
import com.huawei.game.dev.gdp.android.sdk.support.DialogUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.WindowModeUtils;
import com.huawei.secure.android.common.webview.SafeWebSettings;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewDelegate {
    protected static final String TAG = "WebViewDelegate";

    /**
     * Page titles exactly equal to this string are ignored by TitleDelegate.setTitleText, so the
     * title bar keeps its previous text.
     */
    protected static final String TITLE_PATTERN = "*#title*#";

    /**
     * Values for loadState; the client callbacks set STATE_ERROR, and loadUrl and the error-panel
     * retry set STATE_LOADING.
     */
    protected final int STATE_ERROR = 0;

    protected final int STATE_LOADING = 1;

    protected final int STATE_SUCCESS = 2;

    protected View arrowLayout;

    protected ActionBar actionBar;

    protected Context context;

    protected String currentUrl;

    protected LinearLayout errorLayout;

    protected String homeUrl;

    protected boolean javaScriptEnabled = true;

    protected int loadState = STATE_LOADING;

    /**
     * Set once progress reaches 80 while the WebView is hidden and cleared on each page start, so
     * at most one delayed reveal is queued per page load.
     */
    protected boolean pendingShow = false;

    protected ProgressBar progressBar;

    protected TitleDelegate titleDelegate = new TitleDelegate();

    protected RelativeLayout titleLayout;

    protected TextView titleText = null;

    protected WebView webView;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the delegate must be created on a thread with a Looper.
     */
    protected Handler handler = new Handler();

    /**
     * True only after a reflective onPause call succeeded, so onResume resumes the WebView only if
     * it was really paused.
     */
    protected boolean paused = false;

    protected void exit() {
        getActivity().finish();
    }

    protected Activity getActivity() {
        return DialogUtil.getActivity(getContext());
    }

    /**
     * Filled by attachContext; it stays 0 until then, which makes the first branch of getLayoutId
     * depend on the SDK check alone.
     */
    private int apiLevel;

    /**
     * Both conditions are needed for the default layout: with apiLevel 10 and SDK 30 it returns
     * the default layout, while apiLevel 10 with SDK 33, or apiLevel 12 with any SDK, returns the
     * emui5 layout.
     */
    public int getLayoutId() {
        if (apiLevel < 11 && AndroidVersion.getInstance().getSdkVersion() < 33) {
            Log2.verbose(TAG, "load default_webview");
            return R.layout.gdp_activity_pgs_agreement_default_webview;
        } else {
            Log2.verbose(TAG, "load default_webview_emui5");
            return R.layout.gdp_activity_pgs_agreement_default_webview_emui5;
        }
    }

    protected Context getContext() {
        return context;
    }

    public void onBackPressed() {
        exit();
    }

    /**
     * A host lookup failure shows the no-network title, and every other code, including the
     * ERROR_UNKNOWN passed for HTTP errors, shows the server-failure title.
     */
    protected void showErrorView(int errCode) {
        if (null != webView) {
            webView.setVisibility(View.GONE);
        }
        if (null != progressBar) {
            progressBar.setIndeterminate(false);
        }
        if (null != errorLayout) {
            TextView titleView = errorLayout.findViewById(R.id.title);
            if (errCode == WebViewClient.ERROR_HOST_LOOKUP) {
                titleView.setText(R.string.gdp_agreement_no_available_network_prompt_title);
            } else {
                titleView.setText(R.string.gdp_agreement_connect_server_fail_prompt_toast);
            }
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before getLayoutId and init, since both the layout choice and the network and
     * settings lookups read what is stored here.
     */
    public void attachContext(Context webContext) {
        context = webContext;
        apiLevel = AndroidVersion.getInstance().getSystemVersion();
    }

    /**
     * bindViews must already have found the WebView; resetting to STATE_LOADING lets the progress
     * callback reveal the view again after an error.
     */
    public void loadUrl(String url) {
        loadState = STATE_LOADING;
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        webView.loadUrl(url);
    }

    protected void setCurrentUrl(String url) {
        currentUrl = url;
    }

    protected void setPageTitle(String title) {
        titleDelegate.setTitleText(title);
    }

    public void setActionBar(ActionBar actionBar1) {
        actionBar = actionBar1;
    }

    public void onAttachActivity(Activity activity) {}

    protected boolean matchHttpUrl(String url) {
        try {
            Pattern pattern = Pattern.compile("^(http://|https://)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            return matcher.find();
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * bindViews must run first, because errorLayout and webView are used here without null checks.
     */
    public void init(Context context) {
        initTitle();
        initWebSettings();
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A tap on the error panel does nothing after a successful load or while there is
               // no network, so retries only happen when a connection is active.
               if (loadState == STATE_SUCCESS) {
                    return;
                }
                if (webView != null && null != errorLayout && isNetworkConnected()) {
                    loadState = STATE_LOADING;
                    reloadPage();
                }
            }
        });

        setupSettingsButton();
    }

    /**
     * Resumes the WebView on every configuration change, whether or not it was paused.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * The WebView, error panel and progress bar are expected in every layout and get padding
     * without null checks; only the title layout may be absent.
     */
    public void bindViews(View layoutView) {
        titleLayout = layoutView.findViewById(R.id.title_layout);
        webView = layoutView.findViewById(R.id.activity_area_webview);
        errorLayout = layoutView.findViewById(R.id.web_error_layout);
        progressBar = layoutView.findViewById(R.id.area_webview_progress_bar);
        WindowModeUtils.applyPadding(webView);
        WindowModeUtils.applyPadding(errorLayout);
        WindowModeUtils.applyPadding(progressBar);
        if (null != titleLayout) {
            WindowModeUtils.applyPadding(titleLayout);
        }
    }

    /**
     * url是否为http url
     *
     * @param url
     *            url
     * @return 是否为http url
     */
    public boolean isHttpUrl(@Nullable String url) {
        // A null URL is not http, so matchHttpUrl never receives null from here.
        if (null == url) {
            return false;
        }
        return matchHttpUrl(url);
    }

    /**
     * 检测网络是否连接
     *
     * @return true 网络已连接， false 网络未连接
     */
    private boolean isNetworkConnected() {
        // Goes through the application context, so the lookup does not hold the activity; it still
        // fails if destroyWebView has already cleared context.
        ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean bResult = false;

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            bResult = (networkInfo != null) && (networkInfo.isConnected());
        }
        return bResult;

    }

    /**
     * Detaches the WebView from its parent before destroyWebView destroys it; any failure is
     * logged and destruction continues.
     */
    private void removeWebView() {
        try {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(webView);
                webView.removeAllViews();
            }
        } catch (Exception e) {
            Log2.info(TAG, "removeWebView error");
        }
    }

    /**
     * After 300 ms the WebView is shown only if the reveal is still pending, the view is still
     * hidden and the load has not failed; a new page start or an error in that time cancels the
     * reveal.
     */
    private void scheduleShowWebView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingShow && webView.getVisibility() == View.GONE) {
                    if (loadState == STATE_LOADING) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 300L);
    }

    /**
     * a WebViewClient that tracks the load state, shows the error view
     * and opens followed links outside the WebView
     */
    public class WebViewClientImpl extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, final String description,
            final String failingUrl) {
            // Marking the error before showing the panel stops scheduleShowWebView and
            // onProgressChanged from revealing the WebView over the error panel.
            loadState = STATE_ERROR;
            showErrorView(errorCode);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The base WebViewClient forwards main-frame errors to the legacy overload above, so
            // only main-frame failures switch to the error panel.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // Lets network images load once the page has finished.
            webView.getSettings().setBlockNetworkImage(false);

            // get the page's title at the end of loading
            String title = view.getTitle();
            setPageTitle(title);
            setCurrentUrl(url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears any pending reveal so the next page must reach 80 percent again before it can
            // be shown.
            pendingShow = false;
            setCurrentUrl(url);

            super.onPageStarted(view, url, favicon);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only an HTTP error for the exact URL currently loading counts as a page failure;
            // errors on subresources go to the default handling.
            if (request.getUrl().toString().equals(currentUrl)) {
                loadState = STATE_ERROR;
                showErrorView(WebViewClient.ERROR_UNKNOWN);
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,final SslError error) {
            // Every certificate error cancels the request, so such pages never load and the page's
            // error handling applies instead.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Blank URLs are consumed without navigating.
            if ((url == null) || (url.trim().length() == 0)) {
                Log2.info(TAG, "url is empty");
                return true;
            }
            // 通过外部应用打开链接
            try {
                // Every link is handed to another app and true is returned, so the WebView itself
                // never follows links; a non-activity context needs FLAG_ACTIVITY_NEW_TASK to
                // start an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            } catch (Exception e) {
                Log2.info(TAG, "There is no browser");
            }
            return true;

        }
    }

    /**
     * this is our progress update class
     *
     */
    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so page console output is not
            // logged.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is ignored when the activity is finishing or cannot be found, because
            // isActivityFinishing reports true when there is no activity.
            if (!isActivityFinishing()) {
                if (null != progressBar) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    if (webView.getVisibility() == View.GONE) {
                        // For example, a hidden WebView reaching 85 percent while loading queues
                        // one reveal; later updates such as 90 are skipped because pendingShow is
                        // already set.
                        if (newProgress >= 80 && !pendingShow && loadState == STATE_LOADING) {
                            // 页面加载到一定进度后，延迟显示webview
                            pendingShow = true;
                            scheduleShowWebView();
                        }
                    }

                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setPageTitle(title);
        }
    }

    protected void initTitle() {
        titleDelegate.initTitleBar();
    }

    /**
     * Defaults are applied first and the subclass hook runs after them, so subclasses can override
     * most settings; zoom controls and both clients are set after the hook and always take effect.
     */
    public void initWebSettings() {
        webView.setBackgroundColor(context.getResources().getColor(R.color.gdp_color_subbg));
        SafeWebSettings.initWebviewAndSettings(webView);
        WebSettings webSettings = webView.getSettings();

        // File access stays on, but file URLs cannot read other files or other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持js功能
        webSettings.setJavaScriptEnabled(javaScriptEnabled);
        // 开启本地DOM存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 可在子类中进行其它web设置
        configureWebSettings();

        webView.requestFocus();

        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);

        // 使用自定义的WebViewClient
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    /**
     * Reports true when no activity can be found, so callers treat a missing activity like one
     * that is finishing.
     */
    protected boolean isActivityFinishing() {
        boolean bResult = true;
        Activity activity = DialogUtil.getActivity(getContext());
        if (null != activity) {
            bResult = activity.isFinishing();
        }

        return bResult;

    }

    public void onDestroy() {
        destroyWebView();
    }

    /**
     * destroy webView
     */
    protected void destroyWebView() {
        paused = false;
        if (webView != null) {
            removeWebView();
            webView.clearHistory();
            webView.destroy();
        }
        context = null;
    }

    public void onPause() {
        try {
            if (webView != null) {
                // WebView.onPause is looked up and invoked by reflection; any failure is logged
                // and leaves paused false.
                Method pauseWebview = webView.getClass().getMethod("onPause");
                pauseWebview.invoke(webView);
                paused = true;
            }
        } catch (Exception e) {
            Log2.info(TAG, e.toString());
        }
    }

    /**
     * The progress bar reset runs on every resume; the WebView itself is resumed only after a
     * successful onPause.
     */
    public void onResume() {
        try {
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
            }
            if (paused) {
                if (webView != null) {
                    Method resumeWebview = webView.getClass().getMethod("onResume");
                    resumeWebview.invoke(webView);
                }
                paused = false;
            }
        } catch (Exception e) {
            Log2.info(TAG, e.toString());
        }
    }

    protected void reloadPage() {
        // With history the current page reloads; with an empty list loadUrl(homeUrl) starts from
        // the home page.
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        if (null != backForwardList && backForwardList.getSize() != 0) {
            webView.reload();
        } else { // 没有历史记录时，重新加载首页
            loadUrl(homeUrl);
        }
        // Only the error panel is hidden here; the WebView becomes visible again through the
        // progress callback once loading passes 80 percent.
        errorLayout.setVisibility(View.GONE);
    }

    protected void setupSettingsButton() {
        errorLayout.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // On newer systems the wireless settings screen is tried first; if it is missing,
                // or the version checks fail, the general settings screen is opened instead.
                if (AndroidVersion.getInstance().getSystemVersion() >= 14 || AndroidVersion.getInstance().getSdkVersion() >= 33) {
                    try {
                        Intent wifiSettingsIntent = new Intent();
                        wifiSettingsIntent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                        wifiSettingsIntent.putExtra("use_emui_ui", true);
                        getContext().startActivity(wifiSettingsIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Log2.debug(TAG, "can not find ACTION_WIRELESS_SETTINGS");
                    }
                }
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log2.debug(TAG, "can not find ACTION_SETTINGS");
                }
            }
        });
    }

    /**
     * 可在子类中进行WebSettings配置
     *
     */
    protected void configureWebSettings() {
    }

    /**
     * manage the title bar: back button and title text
     *
     */
    protected class TitleDelegate {
        /**
         * init title and titleBack button
         */
        private void initTitleBar() {
            // Hides any ActionBar so only the layout's own title bar shows, and wires its arrow to
            // onBackPressed, which finishes the activity.
            Log2.verbose(TAG, "initTitle");
            try {
                if (null != actionBar) {
                    actionBar.hide();
                }
                if (null != titleLayout) {
                    arrowLayout = titleLayout.findViewById(R.id.hiappbase_arrow_layout);
                    titleText = titleLayout.findViewById(R.id.title_text);
                }
                if (null != arrowLayout) {
                    arrowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }

                    });
                }
            } catch (Exception e) {
                Log2.debug(TAG, "initTitle error: " + e);
            }
        }

        public void setTitleText(String pageTitle) {
            // Text is also dropped when the layout has no title view.
            if (TITLE_PATTERN.equals(pageTitle)) {
                return;
            }
            if (titleText != null) {
                titleText.setText(pageTitle);
            }
        }

    }
}
