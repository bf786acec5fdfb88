/*
 * Shows an H5 game full screen in a Tencent smtt WebView, loading the URL extra with the game uid
 * appended. start() puts both extras and launches for a result; onCreate finishes at once if
 * either is empty. Navigation to http(s) pages stays in the WebView and is recorded in history,
 * which onBackPressed pops instead of leaving. Other schemes go to outside apps through a VIEW
 * intent. When no navigation bar, menu key or back key is found, a draggable FloatImageView is
 * added whose tap finishes the Activity.
 */
package com.dalnonia.app.h5game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.common.utils.log.LogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class H5GameActivity extends AppCompatActivity {
    private static final String TAG = H5GameActivity.class.getSimpleName();

    /**
     * These extra keys are shared by start() and onCreate(), and both values must be non-empty or
     * the Activity closes.
     */
    private static final String UID_EXTRA = "h5GameUid";

    private static final String URL_EXTRA = "htmlUrlKey";

    private WebView webView;

    private FloatImageView backButton;

    private FrameLayout rootLayout;

    /**
     * Holds the http(s) URLs navigated to after the start page, newest last; the last entry stands
     * for the page on screen.
     */
    private List<String> history;

    /**
     * firstUrl comes from the first shouldOverrideUrlLoading call, not from the loadUrl in
     * onCreate. It marks the start page that clears history.
     */
    private boolean firstUrlRecorded;

    private String firstUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
            return;
        }

        String htmlUrl = getIntent().getStringExtra(URL_EXTRA);
        String gameUid = getIntent().getStringExtra(UID_EXTRA);

        if (TextUtils.isEmpty(gameUid) || TextUtils.isEmpty(htmlUrl)) {
            finish();
            return;
        }

        // The views are built in code, with the WebView filling a FrameLayout so the back button
        // can float over it.
        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootLayout.setLayoutParams(params);

        webView = new WebView(this);
        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(webParams);
        rootLayout.addView(webView);

        // This registers the insets listener before setContentView; the button itself is created
        // only when insets are dispatched.
        installBackButton();

        setContentView(rootLayout);

        webView.setWebViewClient(new WebClient());
        WebSettings webSettings = webView.getSettings();
        // Without settings, no page is loaded at all.
        if (webSettings == null) {
            return;
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // LOAD_CACHED_ELSE_NETWORK：只要本地有Cache，就只读取Cache。
        // LOAD_NO_CACHE：不使用Cache，只从网络获取数据。
        // LOAD_DEFAULT：根据cache-control决定是否从网络上取数据。
        webSettings.setCacheMode(-1);
        webSettings.setAppCacheEnabled(true);//开启缓存功能
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());

        webSettings.setDatabasePath(getDatabasePath("html").getPath());
        webSettings.setSavePassword(false);

        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(true);
        // File URLs can still be opened, but they cannot read other files or any other origin.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(0);
        }

        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are set per WebView instance, and only from API 21.
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.setAcceptThirdPartyCookies(webView, true);
        }

        history = new ArrayList<>();
        // The uid is appended verbatim, so a URL ending in "uid=" with uid "42" loads that URL
        // followed by "42".
        webView.loadUrl(htmlUrl + gameUid);
    }

    /**
     * Launches with AppConfig.PLAYGAME_REQUEST_CODE so the caller gets a result when the game
     * closes, and swaps in fade animations.
     */
    public static void start(Activity activity, String uid, String url) {
        Intent intent = new Intent(activity, H5GameActivity.class);
        intent.putExtra(UID_EXTRA, uid);
        intent.putExtra(URL_EXTRA, url);
        activity.startActivityForResult(intent, AppConfig.PLAYGAME_REQUEST_CODE);
        activity.overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
    }

    public void installBackButton() {

        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 20) {

            // The listener can run on every insets dispatch, and the backButton null check keeps
            // it to a single button.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    // The bar counts as shown only when the bottom system inset equals the
                    // platform navigation bar height. Any other value, such as 0, counts as
                    // hidden.
                    boolean systemShowNavigationBar = insets != null
                            && insets.getSystemWindowInsetBottom() == getNavigationBarHeight();
                    boolean hasPermanentMenuKey = ViewConfiguration.get(
                            H5GameActivity.this).hasPermanentMenuKey();
                    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                    //是否显示了底部导航键
                    if (!systemShowNavigationBar && !hasPermanentMenuKey && !hasBackKey) {
                        if (backButton == null) {
                            backButton = new FloatImageView(H5GameActivity.this);
                            int margin = DensityUtils.dp2px(H5GameActivity.this, 10.0F);
                            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutparams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            layoutparams.leftMargin = margin;
                            backButton.setLayoutParams(layoutparams);
                            backButton.setImageResource(R.mipmap.back1);
                            backButton.setBackgroundResource(R.drawable.circle_webh5_back);
                            backButton.setAlpha(0.4f);
                            backButton.setPadding(margin, margin, margin, margin);
                            backButton.setActivity(H5GameActivity.this);
                            rootLayout.addView(backButton);

                            // The root may have no size yet, so its size is read in a posted
                            // runnable instead of right away.
                            rootLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    backButton.setContainerSize(rootLayout.getWidth(), rootLayout.getHeight());
                                }
                            });
                        }
                    }
                    return insets;
                }
            });
        }
    }

    /**
     * Looks up the platform dimen by name. If it is absent, the identifier is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public int getNavigationBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        int navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        LogUtil.e("导航按钮高度：：："+navigationBarHeight);
        return navigationBarHeight;
    }


    private class WebClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Any certificate error cancels the load, so the page is not shown.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only the first URL seen here is kept; later calls leave firstUrl unchanged.
            if (!firstUrlRecorded) {
                firstUrlRecorded = true;
                firstUrl = url;
            }
            return handleUrl(url);
        }


    }

    /**
     * Returns false to let the WebView load the URL itself and true when the Activity has taken
     * over. Only http(s) URLs touch history.
     */
    private boolean handleUrl(String url) {
        Log.e(TAG, "WebResourceRequest新URI地址：" + url + "    " + "第一个URI地址：" + firstUrl);

        //http/https 地址交给 webView 加载，其余地址交给外部应用打开
        if (url.startsWith("https") || url.startsWith("http")) {
            // Reaching the start page again, with or without a trailing "&", empties both the app
            // history and the WebView history, so a back press there leaves the Activity.
            if (firstUrl.equals(url) || url.equals(firstUrl + "&")) {
                Log.e(TAG, "WebResourceRequest新URI地址：清理");
                history.clear();
                webView.clearHistory();
            }
            // For the "mclient.alipay.com" host, history becomes just firstUrl. One back press
            // then removes it and loads firstUrl.
            if (url.contains("mclient.alipay.com")) {
                history.clear();
                history.add(firstUrl);
            } else {
                // The start page itself is never recorded, so an empty history means the start
                // page is on screen.
                if (history.size() == 0) {
                    if (firstUrl.equals(url) || url.equals(firstUrl + "&")) {
                        return false;
                    }
                }
                Log.e(TAG, "WebResourceRequest新URI地址：添加::" + url);
                history.add(url);
            }
            return false;
        }

        if (!openExternalUrl(url)) {
            if (url.startsWith("weixin://wap/pay?")) {
                Toast.makeText(H5GameActivity.this, "微信没安装！", Toast.LENGTH_LONG).show();
                history.clear();
                if (webView != null) {
                    webView.loadUrl(firstUrl);
                }
                return false;
            }
        }

        return true;
    }

    private boolean openExternalUrl(String url) {
        try {
            // Any exception, such as no app handling the scheme, makes this return false.
            startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(url)),
                    2000);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The last recorded URL is the page on screen: each back press removes it and loads the
        // one before it, or the first URL once none is left.
        if (webView != null && history.size() > 0) {
            // With history [B, C], a press removes C and loads B. The next press removes B and
            // loads firstUrl, and once history is empty the Activity closes.
            int index = history.size() - 1;
            history.remove(index);
            String url = index > 0 ? history.get(index - 1) : firstUrl;
            webView.loadUrl(url);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the analytics session and the WebView paused and resumed in step with the
        // Activity.
        MobclickAgent.onResume(this);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before destroy, and the field is cleared so the null checks
            // elsewhere skip the destroyed WebView.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    //获得焦点时重新设置全屏显示
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus gain because the system can clear fullscreen
        // flags, for example when the user reveals the status bar.
        if (hasFocus && Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
