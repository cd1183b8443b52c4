/*
 * WebView client that waits for the page at the activity's versionUrl to finish loading, then
 * reads that page's cookies and hands the URL, activity and cookie to a DispatchRunnable.
 */
package app.ble.ui;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tasks.DispatchRunnable;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.Objects;

public final class PageFinishedClient extends WebViewClient {
    public final MainActivity activity;

    public PageFinishedClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(Objects.equals(url, this.activity.versionUrl)) {
            String cookie = CookieManager.getInstance().getCookie(url);
            MainActivity current = this.activity;
            // A new thread keeps this work off the UI thread, where onPageFinished is called; the
            // cookie may be null when none is set.
            new Thread(new DispatchRunnable(url, current, cookie, 1)).start();
        }
    }
}
