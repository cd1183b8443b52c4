/*
 * Dialog button handler that saves the typed alias and gateway flag as the favorite for one MAC
 * address and persists the favorites. When a device is selected, it also rewrites the dashboard
 * title with the new label.
 */
package app.ble.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class AliasSaveListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final CheckBox gatewayCheckBox;
    public final MainActivity activity;
    public final String mac;

    public AliasSaveListener(EditText editText, CheckBox checkBox, MainActivity mainActivity, String mac) {
        this.input = editText;
        this.gatewayCheckBox = checkBox;
        this.activity = mainActivity;
        this.mac = mac;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Surrounding whitespace is trimmed, but an alias that ends up empty is still stored as
        // is.
        String alias = StringsKt.trim(this.input.getText().toString()).toString();
        boolean isChecked = this.gatewayCheckBox.isChecked();
        HashMap hashMap = this.activity.favorites;
        // An existing favorite for the same MAC is replaced, and its timestamp becomes the current
        // time.
        hashMap.put(this.mac, new FavInfo(alias, isChecked, System.currentTimeMillis()));
        this.activity.saveFavorites();
        DeviceStats deviceStats = this.activity.selectedDevice;
        if (deviceStats != null) {
            String deviceLabel = this.activity.deviceLabel(deviceStats, (FavInfo) hashMap.get(this.mac));
            String phyType = deviceStats.phyType;
            // A PHY tag such as [2M] is added after a space; when the tag is empty, no space is
            // added.
            String phySuffix = deviceStats.phyType.length() > 0 ? " " + phyType : "";
            TextView textView = this.activity.tvDashAlias;
            textView.setText(deviceLabel + phySuffix);
        }
    }
}
