/*
 * Runnable that reposts itself on the activity's uiHandler and works in one of two modes. Mode 0
 * restarts the BLE scan every 25 seconds: it stops the scan and posts ScanRunnable mode 0 200 ms
 * later. Any other mode polls every 500 ms, refreshing the list screen or, on the lock screen,
 * checking whether the selected device has gone silent. Both modes stop reposting once scanning is
 * false.
 */
package app.ble.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import com.zhimanwu.bleanalyzer.MainActivity;

public final class ScanTimerTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ScanTimerTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                // stop the scan, restart it shortly after and repeat every 25 seconds
                if (mainActivity.scanning) {
                    // Errors while stopping the scan are ignored, so the delayed ScanRunnable and
                    // the next 25-second cycle are still posted.
                    try {
                        BluetoothAdapter bluetoothAdapter = mainActivity.bluetoothAdapter;
                        if (bluetoothAdapter != null) {
                            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                            if (bluetoothLeScanner != null) {
                                bluetoothLeScanner.stopScan(mainActivity.scanCallback);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    mainActivity.uiHandler.postDelayed(new ScanRunnable(mainActivity, 0), 200L);
                    mainActivity.uiHandler.postDelayed(this, 25000L);
                    return;
                }
                return;
            default:
                if (mainActivity.scanning) {
                    if (mainActivity.currentScreen == Screen.LIST) {
                        mainActivity.refreshDeviceList();
                    } else if (mainActivity.currentScreen == Screen.LOCK) {
                        String address = mainActivity.selectedAddress;
                        if (address != null) {
                            DeviceStats deviceStats = mainActivity.selectedDevice;
                            // Falls back to the devices map when no selected stats object is set.
                            if (deviceStats == null) {
                                deviceStats = (DeviceStats) mainActivity.devices.get(address);
                            }
                            if (deviceStats != null) {
                                // A device unseen for longer than scanWindowMillis triggers
                                // ResetStatsRunnable on the UI thread with the elapsed time. For
                                // example, a device last seen 3000 ms ago with a 2000 ms window
                                // passes 3000.
                                long sinceLastSeen = System.currentTimeMillis() - deviceStats.lastSeenTime;
                                if (sinceLastSeen > mainActivity.scanWindowMillis) {
                                    mainActivity.runOnUiThread(new ResetStatsRunnable(mainActivity, sinceLastSeen));
                                }
                            }
                        }
                    }
                    mainActivity.uiHandler.postDelayed(this, 500L);
                    return;
                }
                return;
        }
    }
}
