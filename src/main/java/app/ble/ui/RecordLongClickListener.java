/*
 * Long-pressing a saved test record asks whether to delete it, naming the record's location in the
 * Chinese message. On confirm, the record, the activity and the address go to
 * ReportDeleteListener.
 */
package app.ble.ui;

import android.app.AlertDialog;
import android.view.View;

import com.zhimanwu.bleanalyzer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RecordLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final String address;
    public final TestRecord record;

    public RecordLongClickListener(TestRecord record, MainActivity mainActivity, String address) {
        this.address = address;
        this.activity = mainActivity;
        this.record = record;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        TestRecord record = this.record;
        Intrinsics.checkNotNullParameter(record, "$rec");
        String str = this.address;
        // With a null address no dialog appears, yet true is still returned, so the long press is
        // consumed and no click follows it.
        if (str != null) {
            new AlertDialog.Builder(mainActivity).setTitle(mainActivity.isEnglish ? "Delete" : "删除记录").setMessage(mainActivity.isEnglish ? "Delete this record?" : "删除 " + record.location + " 的这条记录吗？").setPositiveButton(mainActivity.isEnglish ? "Delete" : "删除", new ReportDeleteListener(record, mainActivity, str)).setNegativeButton(mainActivity.isEnglish ? "Cancel" : "取消", null).show();
        }
        return true;
    }
}
