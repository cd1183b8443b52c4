/*
 * Dialog confirm handler that deletes one test record from a MAC's saved report.
 */
package app.ble.ui;

import android.content.DialogInterface;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.ArrayList;

import collections.CollectionUtils;

public final class ReportDeleteListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String mac;
    public final TestRecord rec;

    public ReportDeleteListener(TestRecord rec, MainActivity activity, String mac) {
        this.activity = activity;
        this.mac = mac;
        this.rec = rec;
    }

    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        ReportStore reportStore = ((ReportStore)this.activity.reportRepository.getValue());
        String mac = this.mac;
        ArrayList records = reportStore.loadRecords(mac);
        ArrayList remaining = new ArrayList(records);
        // remove(Object) drops only the first element equal to rec. Entries that loadRecords
        // skipped as malformed are also lost when the list is written back.
        remaining.remove(this.rec);
        String serialized = CollectionUtils.joinToString(remaining, ";", null, null, RecordKeyFormatter.instance, 30);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // string, so a read made right after this sees the deletion.
        reportStore.prefs.edit().putString(mac, serialized).apply();
        this.activity.refreshReport();
    }
}
