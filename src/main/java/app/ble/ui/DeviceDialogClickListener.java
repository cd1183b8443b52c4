/*
 * Dialog button handler whose action depends on mode. Modes 0 and 1 remove the favorite keyed by
 * data and save the favorites; any other mode treats data as a URI to open with a view intent.
 */
package app.ble.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zhimanwu.bleanalyzer.MainActivity;

public final class DeviceDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String data;

    public DeviceDialogClickListener(MainActivity activity, String data, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            // Mode 0 redraws both the favorites list and the device list after the removal.
            case 0:
                this.activity.favorites.remove(this.data);
                this.activity.saveFavorites();
                this.activity.refreshFavorites();
                this.activity.refreshDeviceList();
                return;
            // Mode 1 only resets the dashboard title. With the alias gone, it uses the cached
            // name, then the system device name, then Unknown.
            case 1:
                this.activity.favorites.remove(this.data);
                this.activity.saveFavorites();
                DeviceStats deviceStats = this.activity.selectedDevice;
                if (deviceStats != null) {
                    String label = deviceStats.cachedName;
                    if (label == null) {
                        label = deviceStats.device.getName();
                    }
                    if (label == null) {
                        label = "Unknown";
                    }

                    String phyType = deviceStats.phyType;
                    String phySuffix = deviceStats.phyType.length() > 0 ? " " + phyType : "";
                    TextView textView = this.activity.tvDashAlias;
                    textView.setText(label + phySuffix);
                }
                return;
            default:
                // Any exception from parsing or starting the activity is swallowed, for example
                // when no app can handle the URI, so the click then does nothing.
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.data)));
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
