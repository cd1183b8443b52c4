/*
 * Persists per-device test reports in a private SharedPreferences file, one string per MAC key,
 * and parses them back into TestRecord lists; RecordKeyFormatter produces the format read here.
 */
package app.ble.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import text.StringSplitter;

public final class ReportStore {
    public final SharedPreferences prefs;

    public ReportStore(MainActivity context) {
        super();

        this.prefs = context.getSharedPreferences("BleReports_V7", Context.MODE_PRIVATE);
    }

    // Records are stored as ";"-separated entries of six "|"-separated fields.
    public final ArrayList loadRecords(String mac) {
        TestRecord record;
        String stored = this.prefs.getString(mac, "");

        if(stored == null) {
            stored = "";
        }

        // Each ";"-separated entry is split on "|" and kept only when it has exactly six fields.
        // For example, "A|1|2|3|4|5;bad" yields one record, and a missing key yields no records.
        List entries = StringSplitter.split(stored, new String[]{";"});
        ArrayList records = new ArrayList();
        Iterator iterator = entries.iterator();
        while(true) {
            if(!iterator.hasNext()) {
                return records;
            }

            Object entry = iterator.next();
            List fields = StringSplitter.split(((String)entry), new String[]{"|"});
            // A field containing "|", or an entry containing ";", shifts the split, so such a
            // record is dropped on load.
            if(fields.size() == 6) {
                String location = (String)fields.get(0);
                String avgRssi = (String)fields.get(1);
                String peakRssi = (String)fields.get(2);
                String pps = (String)fields.get(3);
                String gap = (String)fields.get(4);
                String time = (String)fields.get(5);
                record = new TestRecord(location, avgRssi, peakRssi, pps, gap, time);
            }
            else {
                record = null;
            }

            if(record == null) {
                continue;
            }

            records.add(record);
        }
    }
}
