/*
 * BLE scan callback that folds each advertisement into a per-address DeviceStats in the activity's
 * devices map, tracking RSSI, peak RSSI, packet gaps and packets per second. While the lock screen
 * shows the selected device, it also keeps the ten latest RSSI readings for a smoothed average and
 * the twenty latest samples as history. It then hands the results to the UI thread through a
 * DispatchRunnable.
 */
package app.ble.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import tasks.DispatchRunnable;

public final class DeviceScanCallback extends ScanCallback {
    public final MainActivity activity;

    public DeviceScanCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.bluetooth.le.ScanCallback
    public final void onScanResult(int callbackType, ScanResult scanResult) {
        if (scanResult == null) {
            return;
        }
        // 127 means the RSSI is not available
        if (scanResult.getRssi() != 127) {
            BluetoothDevice device = scanResult.getDevice();
            String address = device.getAddress();
            int rssi = scanResult.getRssi();
            long currentTimeMillis = System.currentTimeMillis();
            // The device's own name is preferred, with the name from the scan record as the
            // fallback; both may be null.
            String name = device.getName();
            if (name == null) {
                ScanRecord scanRecord = scanResult.getScanRecord();
                name = scanRecord != null ? scanRecord.getDeviceName() : null;
            }
            MainActivity mainActivity = this.activity;
            // The first sighting of an address creates its stats entry, and later results for that
            // address update the same object in place.
            DeviceStats deviceStats = (DeviceStats) mainActivity.devices.get(address);
            if (deviceStats == null) {
                deviceStats = new DeviceStats(device, name, rssi, rssi, currentTimeMillis);
                Intrinsics.checkNotNull(address);
                mainActivity.devices.put(address, deviceStats);
            }
            // A name learned once is kept even when later packets carry none.
            if (deviceStats.cachedName == null && name != null) {
                deviceStats.cachedName = name;
            }
            int primaryPhy = scanResult.getPrimaryPhy();
            // A 2M primary PHY gives [2M] and a coded PHY gives [LR]; 1M and any other value give
            // an empty tag.
            deviceStats.phyType = primaryPhy != BluetoothDevice.PHY_LE_2M ? primaryPhy != BluetoothDevice.PHY_LE_CODED ? "" : "[LR]" : "[2M]";
            // The gap is the time since this device's previous packet; while lastPacketTime is
            // still 0, the gap is 0.
            deviceStats.currentGap = deviceStats.lastPacketTime == 0 ? 0L : currentTimeMillis - deviceStats.lastPacketTime;
            deviceStats.lastPacketTime = currentTimeMillis;
            deviceStats.currentRssi = rssi;
            if (rssi > deviceStats.maxRssi) {
                deviceStats.maxRssi = rssi;
            }
            deviceStats.lastSeenTime = currentTimeMillis;
            deviceStats.packetCount++;
            // Packets are counted in windows of at least one second, checked only when a packet
            // arrives. When a window ends, its count, including this packet, becomes currentPps.
            // For example, 8 packets with the last one 1200 ms after ppsStartTime give currentPps
            // 8.
            if (currentTimeMillis - deviceStats.ppsStartTime >= 1000) {
                deviceStats.currentPps = deviceStats.packetCount;
                deviceStats.packetCount = 0;
                deviceStats.ppsStartTime = currentTimeMillis;
            }
            if (deviceStats.currentPps > deviceStats.sessionMaxPps) {
                deviceStats.sessionMaxPps = deviceStats.currentPps;
            }
            // Gaps of 0 (the first packet, or two packets in the same millisecond) never lower the
            // session minimum.
            if (deviceStats.currentGap > 0 && deviceStats.currentGap < deviceStats.sessionMinGap) {
                deviceStats.sessionMinGap = deviceStats.currentGap;
            }
            // Smoothing and history run only for the selected address, and only while the lock
            // screen is shown.
            if (mainActivity.currentScreen == Screen.LOCK && Intrinsics.areEqual(address, mainActivity.selectedAddress)) {
                LinkedList linkedList = mainActivity.recentRssi;
                linkedList.add(Integer.valueOf(rssi));
                // Only the ten newest readings are kept; the oldest is dropped first.
                if (linkedList.size() > 10) {
                    linkedList.removeFirst();
                }
                int avgFiltered;
                if (linkedList.isEmpty()) {
                    avgFiltered = -100;
                } else if (linkedList.size() < 3) {
                    avgFiltered = (int) CollectionsKt.averageOfInt(linkedList);
                } else {
                    // sort ascending and leave out the two weakest readings
                    List sorted;
                    if (linkedList.size() <= 1) {
                        sorted = CollectionsKt.toList(linkedList);
                    } else {
                        Object[] array = linkedList.toArray(new Comparable[0]);
                        Comparable[] comparables = (Comparable[]) array;
                        if (comparables.length > 1) {
                            Arrays.sort(comparables);
                        }
                        sorted = ArraysKt.asList(array);
                    }
                    // With three to ten readings, at least one survives the trim. For example,
                    // sorted -80, -75, -60, -58 keeps -60 and -58 and averages to -59.
                    int remaining = sorted.size() - 2;
                    List trimmed;
                    if (remaining <= 0) {
                        trimmed = CollectionsKt.emptyList();
                    } else if (remaining == 1) {
                        if (sorted.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        trimmed = Collections.singletonList(sorted.get(sorted.size() - 1));
                    } else {
                        ArrayList rest = new ArrayList(remaining);
                        if (sorted instanceof RandomAccess) {
                            int size = sorted.size();
                            for (int index = 2; index < size; index++) {
                                rest.add(sorted.get(index));
                            }
                        } else {
                            Iterator iterator = sorted.listIterator(2);
                            while (iterator.hasNext()) {
                                rest.add(iterator.next());
                            }
                        }
                        trimmed = rest;
                    }
                    avgFiltered = (int) CollectionsKt.averageOfInt(trimmed);
                }
                LinkedList linkedList2 = mainActivity.rssiHistory;
                // Each sample holds the time, raw RSSI, gap and current PPS, and is added at the
                // front. Past twenty entries, the oldest one at the end is dropped.
                linkedList2.addFirst(new Quad(currentTimeMillis, rssi, deviceStats.currentGap, deviceStats.currentPps));
                if (linkedList2.size() > 20) {
                    linkedList2.removeLast();
                }
                // The filtered average and the stats go to DispatchRunnable with mode 2, run
                // through runOnUiThread.
                mainActivity.runOnUiThread(new DispatchRunnable(avgFiltered, 2, mainActivity, deviceStats));
            }
        }
    }
}
