/*
 * Drives scanning and the lock dashboard with packets fed through the base class. It covers list
 * order, permission gating, the filtered average, packets per second, the minimum gap, and the
 * reset when a device falls silent. Several tests move timestamps in the locked DeviceStats into
 * the past, which stands for elapsed time without any waiting.
 */
package com.zhimanwu.bleanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;

import app.ble.ui.DeviceStats;
import app.ble.ui.FavInfo;
import app.ble.ui.Screen;

public class ScanTest extends AppTestBase {
    static final String WEAK = "AA:BB:CC:DD:EE:01";
    static final String STRONG = "AA:BB:CC:DD:EE:02";
    static final String THIRD = "AA:BB:CC:DD:EE:03";

    private String row(int index) {
        return ((TextView) activity.deviceList.getChildAt(index)).getText().toString();
    }

    private String avg() {
        return activity.tvAvgRssi.getText().toString();
    }

    @Test
    public void scanListsDevicesStrongestFirstAndLockShowsLiveFigures() {
        startScanning();
        assertEquals("Stop", activity.btnToggleScan.getText().toString());
        reading(WEAK, "Weak", -80);
        reading(STRONG, "Strong", -50);
        idle(600);
        assertEquals(2, activity.deviceList.getChildCount());
        assertTrue(row(0).startsWith("Strong") && row(0).contains(STRONG) && row(0).contains("-50 dBm"));
        assertTrue(row(1).startsWith("Weak"));

        activity.deviceList.getChildAt(0).performClick();
        assertEquals(Screen.LOCK, activity.currentScreen);
        assertEquals("Strong", activity.tvDashAlias.getText().toString());
        reading(STRONG, "Strong", -52);
        // With a single reading after locking, the average is that reading.
        assertEquals("-52dBm", avg());
        assertEquals("1", activity.tvPps.getText().toString());
        assertTrue(activity.tvGap.getText().toString().endsWith("ms"));
        assertTrue(activity.tvHistory.getText().toString().contains("-52dBm"));

        activity.btnToggleScan.performClick();
        assertEquals("Scan", activity.btnToggleScan.getText().toString());
        assertFalse(activity.scanning);
    }

    @Test
    public void withoutPermissionsTheTapAsksAndDoesNotScan() {
        activity.btnToggleScan.performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.scanning);
        assertTrue(shadowOf(activity.bluetoothAdapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void filteredAverageKeepsTheStrongestReadings() {
        // The lockOn packet came before the lock and is not counted. The first two readings give
        // -65, the mean of -60 and -71 (-65.5 truncated), not a figure that includes a third -60.
        lockOn(STRONG, -60);
        reading(STRONG, "Dev", -60);
        reading(STRONG, "Dev", -71);
        assertEquals("-65dBm", avg()); // under three: the plain mean, truncated
        reading(STRONG, "Dev", -90);
        // Of -60, -71 and -90 the strongest is -60.
        assertEquals("-60dBm", avg()); // three: the strongest alone
        reading(STRONG, "Dev", -50);
        // -50, -60, -71 and -90, less -90 and -71, leaves (-50 + -60) / 2 = -55.
        assertEquals("-55dBm", avg()); // more: the two weakest dropped
    }

    @Test
    public void ppsCountsTheClosingPacketAndMinGapSkipsZeroGaps() {
        lockOn(STRONG, -60); // its packet opened the PPS window
        DeviceStats stats = activity.selectedDevice;
        stats.lastPacketTime = 0; // as before a first packet: a gap of 0
        reading(STRONG, "Dev", -60);
        // The zero gap is not taken as a minimum, so the minimum gap keeps its starting value of
        // Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, stats.sessionMinGap);
        assertEquals(1, stats.currentPps);
        // Moving the last packet back by 300 ms makes the next gap at least 300 ms.
        stats.lastPacketTime -= 300;
        reading(STRONG, "Dev", -60);
        assertTrue(stats.sessionMinGap >= 300 && stats.sessionMinGap < 1000);
        // Moving the window start back by 1000 ms makes the next packet close the window. The last
        // packet is moved back by 5000 ms, so the new gap is far above the 300 ms one and the
        // minimum stays below 1000.
        stats.ppsStartTime -= 1000;
        stats.lastPacketTime -= 5000;
        reading(STRONG, "Dev", -60);
        assertEquals(3, stats.currentPps); // two in the window and the one that closes it
        assertEquals(3, stats.sessionMaxPps);
        assertTrue(stats.sessionMinGap < 1000);
    }

    @Test
    public void listOrderIsGatewayThenFavoriteThenStrongerSignal() {
        // Favorites must be in the map before the packets arrive. THIRD has an empty alias, so its
        // row shows the device name Fav after the star.
        activity.favorites.put(WEAK, new FavInfo("Gate", true, 1));
        activity.favorites.put(THIRD, new FavInfo("", false, 1));
        startScanning();
        reading(STRONG, "Strong", -40);
        reading(THIRD, "Fav", -70);
        reading(WEAK, "Weak", -90);
        idle(600);
        assertTrue(row(0).startsWith("[GW] Gate"));
        assertTrue(row(1).startsWith("★ Fav"));
        // STRONG at -40 still ranks below the -90 gateway and the -70 favorite.
        assertTrue(row(2).startsWith("Strong"));
    }

    @Test
    public void noSignalPastTheWindowResetsTheFiguresUntilTheNextReading() {
        lockOn(STRONG, -60);
        reading(STRONG, "Dev", -60);
        // Moving last sight back by the scan window plus a 2000 ms margin makes the next refresh
        // see the device as silent.
        activity.selectedDevice.lastSeenTime -= activity.scanWindowMillis + 2000;
        idle(600);
        assertEquals("--", avg());
        assertEquals(Color.RED, activity.tvAvgRssi.getCurrentTextColor());
        assertTrue(activity.tvGap.getText().toString().startsWith("> "));
        reading(STRONG, "Dev", -61);
        // The average is -60, not -61, because the -60 reading from before the silence still
        // counts: (-60 + -61) / 2 truncates to -60.
        assertEquals("-60dBm", avg());
        assertFalse(activity.tvAvgRssi.getCurrentTextColor() == Color.RED);
    }
}
