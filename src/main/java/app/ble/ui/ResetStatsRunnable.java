/*
 * Resets the live test readouts on MainActivity when run: average RSSI becomes a red "--", packets
 * per second "0", and the gap field a red "> Ns" built from gapMillis. Each view is
 * late-initialised, and the run throws if one is not yet set.
 */
package app.ble.ui;

import android.graphics.Color;
import android.widget.TextView;

import com.zhimanwu.bleanalyzer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ResetStatsRunnable implements Runnable {
    public final MainActivity activity;
    /**
     * Only formatted into the gap text; it is not checked against elapsed time here.
     */
    public final long gapMillis;

    public ResetStatsRunnable(MainActivity mainActivity, long gapMillis) {
        this.activity = mainActivity;
        this.gapMillis = gapMillis;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        TextView textView = mainActivity.tvAvgRssi;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAvgRssi");
            throw null;
        }
        // This "--" is what MainClickListener type 4 checks to refuse saving a record.
        textView.setText("--");
        TextView textView2 = mainActivity.tvAvgRssi;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAvgRssi");
            throw null;
        }
        textView2.setTextColor(Color.RED);
        TextView textView3 = mainActivity.tvPps;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPps");
            throw null;
        }
        textView3.setText("0");
        TextView textView4 = mainActivity.tvGap;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGap");
            throw null;
        }
        // Integer division drops the remainder: 5500 shows "> 5s", and anything under 1000 shows
        // "> 0s".
        textView4.setText("> " + (this.gapMillis / 1000) + "s");
        TextView textView5 = mainActivity.tvGap;
        if (textView5 != null) {
            textView5.setTextColor(Color.RED);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvGap");
            throw null;
        }
    }
}
