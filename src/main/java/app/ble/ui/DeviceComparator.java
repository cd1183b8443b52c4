/*
 * Orders list entries for two lists, with the type given at construction choosing the rules. Type
 * 0 compares DeviceStats from a scan: gateway favorites first, then other favorites, then the
 * stronger currentRssi. Any other type compares favorite addresses, with gateways first and then
 * the order set by the activity's sortMode. Both read the activity's favorites map, and type 1
 * also its devices map, at compare time, so a sort follows their state at that moment.
 */
package app.ble.ui;

import android.bluetooth.BluetoothDevice;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.Comparator;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceComparator implements Comparator {
    public final int type;
    /**
     * The activity is read on every compare, not copied, so a change to favorites or sortMode
     * takes effect on the next sort.
     */
    public final MainActivity activity;

    public DeviceComparator(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String str2;
        String str3;
        BluetoothDevice bluetoothDevice4;
        BluetoothDevice bluetoothDevice5;
        switch (this.type) {
            case 0:
                DeviceStats deviceStats = (DeviceStats) obj;
                DeviceStats deviceStats2 = (DeviceStats) obj2;
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // favorites is keyed by address, and a null from get means the device is not a
                // favorite.
                BluetoothDevice bluetoothDevice6 = deviceStats.device;
                String address = bluetoothDevice6.getAddress();
                BluetoothDevice bluetoothDevice7 = deviceStats2.device;
                String address2 = bluetoothDevice7.getAddress();
                FavInfo favInfo = (FavInfo) mainActivity.favorites.get(address);
                FavInfo favInfo2 = (FavInfo) mainActivity.favorites.get(address2);
                // gateways first, then other favorites, then strongest signal
                boolean z = favInfo != null && favInfo.isGateway;
                boolean z2 = favInfo2 != null && favInfo2.isGateway;
                if (z && !z2) {
                    return -1;
                }
                if (!z && z2) {
                    return 1;
                }
                boolean z5 = favInfo != null;
                boolean z6 = favInfo2 != null;
                if (z5 && !z6) {
                    return -1;
                }
                if (!z5 && z6) {
                    return 1;
                }
                // Stronger signal first: with the first device at -50 and the second at -70 this
                // returns -70 - (-50) = -20, so the -50 device sorts ahead.
                return deviceStats2.currentRssi - deviceStats.currentRssi;
            default:
                String str5 = (String) obj;
                String str6 = (String) obj2;
                MainActivity mainActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                FavInfo favInfo3 = (FavInfo) mainActivity2.favorites.get(str5);
                // This branch expects both addresses to be keys of favorites; checkNotNull throws
                // for any address that is not.
                Intrinsics.checkNotNull(favInfo3);
                FavInfo favInfo4 = favInfo3;
                FavInfo favInfo5 = (FavInfo) mainActivity2.favorites.get(str6);
                Intrinsics.checkNotNull(favInfo5);
                FavInfo favInfo6 = favInfo5;
                // Gateways lead whatever sortMode is set.
                boolean z2b = favInfo6.isGateway;
                // z3 belongs to the first argument and z2b to the second, so a gateway as the
                // first argument returns -1 and sorts first.
                boolean z3 = favInfo4.isGateway;
                if (z3 && !z2b) {
                    return -1;
                }
                if (!z3 && z2b) {
                    return 1;
                }
                // sortMode: 0 by alias, 1 by device name, 2 by newest timestamp
                int i3 = mainActivity2.sortMode;
                if (i3 == 1) {
                    HashMap map = mainActivity2.devices;
                    DeviceStats deviceStats3 = (DeviceStats) map.get(str5);
                    DeviceStats deviceStats4 = (DeviceStats) map.get(str6);
                    boolean z4 = deviceStats3 != null;
                    // In name mode, favorites present in devices come before those that are
                    // not.
                    if (z4 && deviceStats4 == null) {
                        return -1;
                    }
                    if ((deviceStats4 != null) && !z4) {
                        return 1;
                    }
                    // The display name falls back from cachedName to the device's getName to the
                    // address itself, so neither side is null by the time they are compared.
                    if (deviceStats3 == null || (str3 = deviceStats3.cachedName) == null) {
                        if (deviceStats3 == null || (bluetoothDevice5 = deviceStats3.device) == null || (str3 = bluetoothDevice5.getName()) == null) {
                            str3 = str5;
                        }
                    }
                    if (deviceStats4 == null || (str2 = deviceStats4.cachedName) == null) {
                        if (deviceStats4 == null || (bluetoothDevice4 = deviceStats4.device) == null || (str2 = bluetoothDevice4.getName()) == null) {
                            str2 = str6;
                        }
                    }
                    Intrinsics.checkNotNull(str3);
                    Intrinsics.checkNotNull(str2);
                    // Case-insensitive, so names differing only in letter case tie.
                    return str3.compareToIgnoreCase(str2);
                } else if (i3 == 2) {
                    // The second favorite's timestamp is compared against the first: with the
                    // first at 200 and the second at 100 this returns -1, so larger timestamps
                    // sort earlier.
                    long j = favInfo6.timestamp;
                    long j2 = favInfo4.timestamp;
                    return j < j2 ? -1 : j == j2 ? 0 : 1;
                } else if (i3 == 0) {
                    String str7 = favInfo4.alias;
                    String str8 = favInfo6.alias;
                    // Both aliases must be non-null here; checkNotNullParameter throws on a null
                    // alias.
                    Intrinsics.checkNotNullParameter(str7, "<this>");
                    Intrinsics.checkNotNullParameter(str8, "other");
                    return str7.compareToIgnoreCase(str8);
                }
                // Any other sortMode leaves non-gateway favorites tied.
                return 0;
        }
    }
}
