/*
 * Runs one of two jobs chosen by type. Type 1 fetches a JSON reply from url, optionally sending a
 * cookie, and hands version code, name, message and download link to UpdateDialogTask on the UI
 * thread. Any other type copies an already averaged RSSI and the DeviceStats PPS and gap into the
 * LOCK labels, and rebuilds the history text from MainActivity.rssiHistory. Each constructor fills
 * only the fields its job reads and sets the rest to null or zero, so the type given must match
 * the constructor used.
 */
package tasks;

import android.graphics.Color;
import android.widget.Toast;

import com.zhimanwu.bleanalyzer.MainActivity;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Ref;

import app.ble.ui.DeviceStats;
import app.ble.ui.Quad;
import app.ble.ui.UpdateDialogTask;

/**
 * The constructor's int picks the work: 1 fetches the version reply (run on its own thread), 2
 * shows the lock screen's live figures (run on the UI thread).
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final MainActivity activity;
    public final int avgFiltered;
    public final DeviceStats stats;
    public final String url;
    public final String cookie;

    /**
     * avgFiltered is already a computed RSSI in dBm and is shown as given, e.g. -63 becomes
     * "-63dBm".
     */
    public DispatchRunnable(int avgFiltered, int type, MainActivity activity, DeviceStats stats) {
        this.type = type;
        this.activity = activity;
        this.avgFiltered = avgFiltered;
        this.stats = stats;
        this.url = null;
        this.cookie = null;
    }

    /**
     * cookie may be null, and then no Cookie header is sent.
     */
    public DispatchRunnable(String url, MainActivity activity, String cookie, int type) {
        this.type = type;
        this.activity = activity;
        this.avgFiltered = 0;
        this.stats = null;
        this.url = url;
        this.cookie = cookie;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            // Any failure, whether a timeout, an HTTP error, a non-JSON body, a missing key or the
            // package lookup, ends in the same toast.
            case 1:
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
                    // Allows 10 s to connect and 10 s for each read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (this.cookie != null) {
                        connection.setRequestProperty("Cookie", this.cookie);
                    }
                    String body;
                    // try-with-resources closes the stream and finally disconnects, even when the
                    // read throws.
                    try (InputStream stream = connection.getInputStream()) {
                        body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                    } finally {
                        connection.disconnect();
                    }
                    JSONObject reply = new JSONObject(body);
                    // The installed versionCode is handed to UpdateDialogTask along with the
                    // reply's. The tests expect equal codes to give the "Latest Version" toast.
                    int local = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode;
                    Ref.ObjectRef downloadUrl = new Ref.ObjectRef();
                    downloadUrl.element = reply.getString("downloadUrl");
                    mainActivity.runOnUiThread(new UpdateDialogTask(reply.getInt("versionCode"), local, mainActivity, reply.getString("versionName"), reply.getString("message"), downloadUrl));
                } catch (Exception exception) {
                    mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity, mainActivity.isEnglish ? "Update check failed" : "检查更新失败", Toast.LENGTH_SHORT).show());
                }
                return;
            // Every type other than 1 lands here. It changes views, so it must run on the UI
            // thread.
            default:
                DeviceStats deviceStats = this.stats;
                // Puts the average and gap labels back to the normal dark text color on every
                // update.
                int textColor = Color.parseColor("#333333");
                mainActivity.tvAvgRssi.setText(this.avgFiltered + "dBm");
                mainActivity.tvAvgRssi.setTextColor(textColor);
                mainActivity.tvPps.setText(String.valueOf(deviceStats.currentPps));
                mainActivity.tvGap.setText(deviceStats.currentGap + "ms");
                mainActivity.tvGap.setTextColor(textColor);
                // One line a reading, newest first: time, RSSI, gap, PPS.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                StringBuilder history = new StringBuilder();
                for (Object item : mainActivity.rssiHistory) {
                    Quad quad = (Quad) item;
                    // quad.first must be a Long time in ms. A Quad of (t, -60, 120, 8) prints as
                    // "HH:mm:ss   -60dBm   120ms   8 PPS".
                    history.append(format.format(new Date((Long) quad.first))).append("   ").append(quad.second).append("dBm   ").append(quad.third).append("ms   ").append(quad.fourth).append(" PPS\n");
                }
                // trim() drops the trailing newline, and an empty history clears the label.
                mainActivity.tvHistory.setText(history.toString().trim());
                return;
        }
    }
}
