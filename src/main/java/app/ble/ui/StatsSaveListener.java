/*
 * Dialog button handler that adds one report entry for a device to the ReportStore preferences.
 * The entry joins the alias, the given average text, peak RSSI, maximum PPS, minimum gap and a
 * timestamp with '|'. Each MAC key holds all its entries joined with ';'.
 */
package app.ble.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class StatsSaveListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final DeviceStats stats;
    public final MainActivity activity;
    public final String mac;
    public final String avg;

    public StatsSaveListener(EditText editText, DeviceStats deviceStats, MainActivity mainActivity, String mac, String avg) {
        this.input = editText;
        this.stats = deviceStats;
        this.activity = mainActivity;
        this.mac = mac;
        this.avg = avg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // '|' and ';' separate the stored fields and entries, so they are left out of the alias.
        String alias = StringsKt.trim(StringsKt.replace(StringsKt.replace(this.input.getText().toString(), "|", "", false), ";", "", false)).toString();
        // A name that is empty after cleaning is stored as Unknown.
        if (alias.length() == 0) {
            alias = "Unknown";
        }
        String peak = this.stats.maxRssi + "dBm";

        String pps = String.valueOf(this.stats.sessionMaxPps);
        // sessionMinGap stays at Long.MAX_VALUE until a positive gap is seen, so in that case it
        // is stored as 0ms.
        long minGap = this.stats.sessionMinGap;
        if (minGap == Long.MAX_VALUE) {
            minGap = 0;
        }
        String gap = minGap + "ms";
        ReportStore reportStore = (ReportStore) this.activity.reportRepository.getValue();

        String average = this.avg;

        // The timestamp is month-day hour:minute in the default locale, with no year; the average
        // text is stored exactly as passed in.
        String date = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(alias);
        sb.append("|");
        sb.append(average);
        sb.append("|");
        sb.append(peak);
        sb.append("|");
        sb.append(pps);
        sb.append("|");
        sb.append(gap);
        sb.append("|");
        sb.append(date);
        String entry = sb.toString();

        // entries for one device are kept in a single string, separated by ';'
        SharedPreferences sharedPreferences = reportStore.prefs;
        String existing = sharedPreferences.getString(this.mac, "");
        if (existing == null) {
            existing = "";
        }
        // The first entry for a MAC is stored alone; each later save adds a ';' and the new entry,
        // so the string grows with every save.
        String updated = existing.length() == 0 ? entry : existing + ";" + entry;

        sharedPreferences.edit().putString(this.mac, updated).apply();
        Toast.makeText(this.activity, this.activity.isEnglish ? "Saved" : "已保存", Toast.LENGTH_SHORT).show();
    }
}
