/*
 * Turns a TestRecord into the six-field line that ReportStore.loadRecords splits back, so the
 * field order here must match that parser.
 */
package app.ble.ui;

import functions.Transformer;
import lambdas.BaseFunction;

// Serializes a record as its fields joined with "|".
public final class RecordKeyFormatter extends BaseFunction implements Transformer {
    public static final RecordKeyFormatter instance = new RecordKeyFormatter();

    @Override
    public final String transform(Object value) {
        TestRecord record = (TestRecord)value;
        return record.location + "|" + record.avgRssi + "|" + record.peakRssi + "|" + record.pps + "|" + record.gap + "|" + record.time;
    }
}
