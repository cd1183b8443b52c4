/*
 * Drives the About page through AppTestBase helpers. A local HttpServer stands in for the version
 * endpoint so the update check runs end to end, including the cookie and both replies. The link
 * buttons are checked against the clipboard and started intents, and the language button against
 * the stored preference and the rebuilt labels.
 */
package com.zhimanwu.bleanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

public class AboutTest extends AppTestBase {
    /**
     * Started per test by serve and stopped after each test. It is null when no server runs.
     */
    private HttpServer server;
    private String reply;
    /**
     * Records the Cookie header the server received, showing that the cookie stored for versionUrl
     * is sent with the fetch.
     */
    private String cookieSeen;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Port 0 lets the system pick a free port, and versionUrl is then pointed at it. The reply
     * carries the given versionCode with a fixed name, message and download link.
     */
    private void serve(int versionCode) throws Exception {
        reply = "{\"versionCode\": " + versionCode + ", \"versionName\": \"9.9\", \"message\": \"Faster scans\", \"downloadUrl\": \"https://example.com/app.apk\"}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.json", exchange -> {
            cookieSeen = exchange.getRequestHeaders().getFirst("Cookie");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        activity.versionUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/version.json";
    }

    // Taps Check, plays the WebView host's part, then waits for the UI thread's answer.
    private void checkForUpdates(BooleanSupplier answered) throws InterruptedException {
        menu("About");
        tap("Check for Updates");
        assertEquals("Checking...", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.versionUrl, shadowOf(activity.webView).getLastLoadedUrl());
        // The fetch starts only when the page finishes loading, so the test calls onPageFinished
        // on the client itself.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, activity.versionUrl);
        // Polls up to 100 times at 50 ms, about 5 s, calling idle(0) between sleeps so that work
        // posted by the background thread reaches the UI.
        for (int wait = 0; wait < 100 && !answered.getAsBoolean(); wait++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    @Test
    public void aNewerVersionOffersTheDownload() throws Exception {
        // A reply version of 2 must count as newer than the installed one, because an update
        // dialog is expected.
        serve(2);
        CookieManager.getInstance().setCookie(activity.versionUrl, "session=1");
        // The startup activation dialog is the latest one before the check, so a different latest
        // dialog means the update dialog has arrived.
        AlertDialog activation = latestDialog();
        checkForUpdates(() -> latestDialog() != activation);
        assertEquals("session=1", cookieSeen);
        AlertDialog update = latestDialog();
        assertNotEquals(activation, update);
        assertEquals("V9.9", shadowOf(update).getTitle().toString());
        assertEquals("Faster scans", shadowOf(update).getMessage().toString());
        // The positive button must start an ACTION_VIEW intent for the reply's download link.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app.apk", view.getDataString());
    }

    @Test
    public void theSameVersionIsLatestAndNoServerFails() throws Exception {
        // A reply version of 1 matches the installed version, so the answer is the "Latest
        // Version" toast.
        serve(1);
        checkForUpdates(() -> "Latest Version".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Latest Version", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the connection fails and must give the failure toast instead.
        server.stop(0);
        server = null;
        checkForUpdates(() -> "Update check failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Update check failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageSwitchesAndLinksOpen() {
        menu("About");
        tap("Copy Support Email");
        assertEquals(activity.supportEmail, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        tap("Support Page");
        assertEquals(activity.supportUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        tap("Changelog");
        assertEquals(activity.changelogUrl, shadowOf(activity).getNextStartedActivity().getDataString());

        // The button stores "CN". The test then takes the activity from the controller again and
        // expects Chinese labels.
        tap("中文");
        assertEquals("CN", activity.prefs.getString("APP_LANG", null));
        activity = controller.get();
        assertEquals("开始扫描", activity.btnToggleScan.getText().toString());
    }
}
