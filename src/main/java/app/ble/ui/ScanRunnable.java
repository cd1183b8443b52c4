/*
 * Runs one of two deferred jobs on MainActivity, chosen by type. Type 0 starts a low-latency LE
 * scan with scanCallback, but only while scanning is still true, so a stop that cleared the flag
 * first cancels the start. A scan start that throws clears scanning. Any other type loads
 * versionUrl into webView when that view exists.
 */
package app.ble.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.webkit.WebView;

import com.zhimanwu.bleanalyzer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScanRunnable implements Runnable {
    public final int type;
    public final MainActivity activity;

    public ScanRunnable(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // type 0 restarts the scan, any other value loads the update page
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Checked at run time, not when the runnable was posted, so the flag's latest
                // value decides.
                if (mainActivity.scanning) {
                    try {
                        // The null filter list reports every advertising device.
                        ScanSettings build = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                        BluetoothAdapter bluetoothAdapter = mainActivity.bluetoothAdapter;
                        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null;
                        // A null scanner, as while Bluetooth is off, skips the start silently and
                        // leaves scanning true.
                        if (bluetoothLeScanner != null) {
                            bluetoothLeScanner.startScan(null, build, mainActivity.scanCallback);
                            return;
                        }
                        return;
                    } catch (Exception unused) {
                        // A thrown start, such as a SecurityException without scan permission,
                        // clears scanning so the flag does not report a scan that never began.
                        mainActivity.scanning = false;
                        return;
                    }
                } else {
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                WebView webView = mainActivity.webView;
                // When webView is null the update check ends with nothing more than the toast
                // shown before it.
                if (webView != null) {
                    webView.loadUrl(mainActivity.versionUrl);
                    return;
                }
                return;
        }
    }
}
