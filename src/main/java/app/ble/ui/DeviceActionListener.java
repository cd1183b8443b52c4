/*
 * Acts on one Bluetooth address when a device or favorite row is tapped, with the type given at
 * construction choosing the action. Type 0 copies the address to the clipboard through the
 * activity and confirms with a short toast. Type 1 makes the address the selected device, resets
 * the test, switches to the LOCK screen and starts a scan if none is running. Every other type
 * asks for confirmation before handing the address to DeviceDialogClickListener with type 0. All
 * texts follow the activity's isEnglish flag.
 */
package app.ble.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.Toast;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceActionListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value other than 0 or 1 falls to the delete confirmation branch.
     */
    public final int type;
    public final MainActivity activity;
    public final String address;

    public DeviceActionListener(MainActivity mainActivity, String address, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.address = address;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isEnglish;
        switch (this.type) {
            case 0:
                String str = this.address;
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$machineCode");
                // The clipboard entry is labelled MachineCode and holds the raw address; the toast
                // after it only confirms and does not check the copy.
                mainActivity.copyToClipboard("MachineCode", str);
                if (mainActivity.isEnglish) {
                    isEnglish = true;
                    Toast.makeText(mainActivity, isEnglish ? "Copied" : "已复制", Toast.LENGTH_SHORT).show();
                    return;
                }
                isEnglish = false;
                Toast.makeText(mainActivity, isEnglish ? "Copied" : "已复制", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                String str2 = this.address;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$mac");
                // devices is keyed by address string, so the lookup uses the address exactly as it
                // was passed in.
                HashMap map = mainActivity2.devices;
                DeviceStats deviceStats = (DeviceStats) map.get(str2);
                // a favorite that was not seen in this scan gets a placeholder entry
                if (deviceStats == null) {
                    BluetoothAdapter bluetoothAdapter = mainActivity2.bluetoothAdapter;
                    Intrinsics.checkNotNull(bluetoothAdapter);
                    // checkNotNull above throws if bluetoothAdapter was never set; getRemoteDevice
                    // builds a BluetoothDevice from the address alone, without the device being in
                    // range, and throws IllegalArgumentException on a malformed address.
                    BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(str2);
                    Intrinsics.checkNotNullExpressionValue(remoteDevice, "getRemoteDevice(...)");
                    // The placeholder is stored in devices, so later lookups for this address
                    // find the same entry.
                    deviceStats = new DeviceStats(remoteDevice, null, -100, -100, System.currentTimeMillis());
                    map.put(str2, deviceStats);
                }
                // Same sequence as the type 0 branch of DialogClickListener: select, reset the
                // test, show LOCK, then start a scan only when scanning is false, so a running
                // scan is not restarted.
                mainActivity2.selectedAddress = str2;
                mainActivity2.selectedDevice = deviceStats;
                mainActivity2.resetTest();
                mainActivity2.showScreen(Screen.LOCK);
                if (!mainActivity2.scanning) {
                    mainActivity2.startScan();
                    return;
                }
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                String str3 = this.address;
                Intrinsics.checkNotNullParameter(mainActivity3, "this$0");
                Intrinsics.checkNotNullParameter(str3, "$mac");
                // Only the positive button acts, passing the address to DeviceDialogClickListener
                // type 0; Cancel has no listener and just closes the dialog.
                new AlertDialog.Builder(mainActivity3).setTitle(mainActivity3.isEnglish ? "Delete" : "删除收藏?").setMessage(mainActivity3.isEnglish ? "Delete?" : "确定要删除吗？").setPositiveButton(mainActivity3.isEnglish ? "Delete" : "删除", new DeviceDialogClickListener(mainActivity3, str3, 0)).setNegativeButton(mainActivity3.isEnglish ? "Cancel" : "取消", null).show();
                return;
        }
    }
}
