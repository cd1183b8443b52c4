/*
 * Holds one saved signal-test result as six strings. It is compared and hashed by value, so two
 * records with the same text in every field count as the same record. MainActivity.refreshReport
 * reads the public fields directly to build each report row.
 */
package app.ble.ui;

import java.util.Objects;

public final class TestRecord {
    public final String avgRssi;
    public final String gap;
    public final String location;
    public final String peakRssi;
    public final String pps;
    public final String time;

    /**
     * Arguments come in the order location, avgRssi, peakRssi, pps, gap, time, which differs from
     * the field declaration order, so callers must follow this parameter list and not the fields.
     */
    public TestRecord(String location, String avgRssi, String peakRssi, String pps, String gap, String time) {
        super();
        this.location = location;
        this.avgRssi = avgRssi;
        this.peakRssi = peakRssi;
        this.pps = pps;
        this.gap = gap;
        this.time = time;
    }

    /**
     * Records are equal only when all six fields match. Objects.equals lets a null field equal a
     * null field.
     */
    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof TestRecord)) {
            return false;
        }

        if(!Objects.equals(this.location, ((TestRecord)other).location)) {
            return false;
        }

        if(!Objects.equals(this.avgRssi, ((TestRecord)other).avgRssi)) {
            return false;
        }

        if(!Objects.equals(this.peakRssi, ((TestRecord)other).peakRssi)) {
            return false;
        }

        if(!Objects.equals(this.pps, ((TestRecord)other).pps)) {
            return false;
        }

        if(!Objects.equals(this.gap, ((TestRecord)other).gap)) {
            return false;
        }

        if(!Objects.equals(this.time, ((TestRecord)other).time)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the six field hashes, location first, multiplying the running value by 31 (0x1F)
        // before adding each next field. For example, location hash L and avgRssi hash A give
        // L*31+A before the next step.
        return this.time.hashCode() + (this.gap.hashCode() + (this.pps.hashCode() + (this.peakRssi.hashCode() + (this.avgRssi.hashCode() + this.location.hashCode() * 0x1F) * 0x1F) * 0x1F) * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        // Lists every field by name, e.g. location=Hall, avgRssi=-60 and so on, for logging and
        // debugging.
        return "Record(location=" + this.location + ", avgRssi=" + this.avgRssi + ", peakRssi=" + this.peakRssi + ", pps=" + this.pps + ", gap=" + this.gap + ", time=" + this.time + ")";
    }
}
