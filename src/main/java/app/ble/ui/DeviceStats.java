/*
 * Mutable per-device record of scan statistics: signal strength, packets per second, the gap
 * between packets and the session extremes of both, plus the device itself and a cached name.
 * Callers update the public fields in place. equals and hashCode cover every field, so two
 * instances are equal only when all counters match. The hash also changes whenever any statistic
 * is updated, which matters if an instance is kept in a hash-based collection.
 */
package app.ble.ui;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public final class DeviceStats {
    public final BluetoothDevice device;
    public long lastSeenTime;

    // ==========================================
    // 信號強度 (RSSI) 相關
    // ==========================================
    public int currentRssi;
    public int maxRssi;

    // ==========================================
    // 封包頻率 (PPS) 統計相關
    // ==========================================
    public int packetCount;         // 1秒內累計的封包數
    public long ppsStartTime;       // 本輪1秒統計的起始時間
    public int currentPps;          // 目前計算出的即時 PPS

    // 歷史數據追蹤
    public int sessionMaxPps;       // 本次掃描紀錄到的【最高 PPS】

    // ==========================================
    // 封包間隔 (Gap) 統計相關
    // ==========================================
    public long lastPacketTime;     // 上一個封包抵達的系統時間
    public long currentGap;         // 目前這次封包與上次封包的間隔

    // 歷史數據追蹤
    public long sessionMinGap;      // 本次掃描紀錄到的【最短 Gap】

    // ==========================================
    // 廣播型態 (PHY 類型) 記錄
    // ==========================================
    public String phyType;          // 記錄該設備的廣播類型

    // ==========================================
    // 裝置基本資料
    // ==========================================
    public String cachedName;       // 快取的裝置名稱

    /**
     * Only the device, name, RSSI values and last-seen time come from the caller. Every counter
     * starts at zero, and sessionMinGap starts at Long.MAX_VALUE so that the first real gap
     * measured is smaller and replaces it.
     */
    public DeviceStats(BluetoothDevice device, String cachedName, int currentRssi, int maxRssi, long lastSeenTime) {
        super();
        this.device = device;
        this.cachedName = cachedName;
        this.currentRssi = currentRssi;
        this.maxRssi = maxRssi;
        this.lastSeenTime = lastSeenTime;

        this.packetCount = 0;
        this.ppsStartTime = 0L;
        this.currentPps = 0;

        // 初始值設為 0
        this.sessionMaxPps = 0;

        this.lastPacketTime = 0L;
        this.currentGap = 0L;

        // 預設設為最大值
        this.sessionMinGap = Long.MAX_VALUE;

        // phyType starts as an empty string rather than null because hashCode calls
        // phyType.hashCode() directly.
        this.phyType = "";
    }

    /**
     * Compares all thirteen fields, using Objects.equals for references and == for primitives, and
     * returns false at the first difference.
     */
    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof DeviceStats)) {
            return false;
        }

        if(!Objects.equals(this.device, ((DeviceStats)other).device)) {
            return false;
        }

        if(!Objects.equals(this.cachedName, ((DeviceStats)other).cachedName)) {
            return false;
        }

        if(this.currentRssi != ((DeviceStats)other).currentRssi) {
            return false;
        }

        if(this.maxRssi != ((DeviceStats)other).maxRssi) {
            return false;
        }

        if(this.lastSeenTime != ((DeviceStats)other).lastSeenTime) {
            return false;
        }

        if(this.packetCount != ((DeviceStats)other).packetCount) {
            return false;
        }

        if(this.ppsStartTime != ((DeviceStats)other).ppsStartTime) {
            return false;
        }

        if(this.currentPps != ((DeviceStats)other).currentPps) {
            return false;
        }

        if(this.lastPacketTime != ((DeviceStats)other).lastPacketTime) {
            return false;
        }

        if(this.currentGap != ((DeviceStats)other).currentGap) {
            return false;
        }

        if(this.sessionMaxPps != ((DeviceStats)other).sessionMaxPps) {
            return false;
        }

        if(this.sessionMinGap != ((DeviceStats)other).sessionMinGap) {
            return false;
        }

        if(!Objects.equals(this.phyType, ((DeviceStats)other).phyType)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike cachedName, device is not null-checked here, so hashCode throws
        // NullPointerException for an instance with a null device even though equals accepts one.
        int deviceHash = this.device.hashCode() * 0x1F;
        String name = this.cachedName;
        int nameHash = name == null ? 0 : name.hashCode();
        // Folds the fields in the order device, cachedName, currentRssi, maxRssi, lastSeenTime,
        // packetCount, ppsStartTime, currentPps, lastPacketTime, currentGap, sessionMaxPps,
        // sessionMinGap, phyType, multiplying the running value by 31 before each add; int
        // overflow simply wraps. Long fields contribute Long.hashCode, which XORs their high and
        // low halves.
        return (Long.hashCode(this.sessionMinGap) + (Integer.hashCode(this.sessionMaxPps) + (Long.hashCode(this.currentGap) + (Long.hashCode(this.lastPacketTime) + (Integer.hashCode(this.currentPps) + (Long.hashCode(this.ppsStartTime) + (Integer.hashCode(this.packetCount) + (Long.hashCode(this.lastSeenTime) + (Integer.hashCode(this.maxRssi) + (Integer.hashCode(this.currentRssi) + (deviceHash + nameHash) * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F + this.phyType.hashCode();
    }

    @Override
    public final String toString() {
        return "DeviceStats(device=" + this.device + ", cachedName=" + this.cachedName + ", currentRssi=" + this.currentRssi + ", maxRssi=" + this.maxRssi + ", lastSeenTime=" + this.lastSeenTime + ", packetCount=" + this.packetCount + ", ppsStartTime=" + this.ppsStartTime + ", currentPps=" + this.currentPps + ", lastPacketTime=" + this.lastPacketTime + ", currentGap=" + this.currentGap + ", sessionMaxPps=" + this.sessionMaxPps + ", sessionMinGap=" + this.sessionMinGap + ", phyType=" + this.phyType + ")";
    }
}
