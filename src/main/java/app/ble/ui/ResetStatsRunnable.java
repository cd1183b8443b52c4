package app.ble.ui;

import android.widget.TextView;

import com.zhimanwu.bleanalyzer.MainActivity;

/**
 * Puts the live stats views into the no-signal state: a "--" average in red, 0 packets, and the
 * gap shown in whole seconds.
 */
public final class ResetStatsRunnable implements Runnable {
    public final MainActivity activity;
    public final long gapMillis;

    public ResetStatsRunnable(MainActivity mainActivity, long j) {
        this.activity = mainActivity;
        this.gapMillis = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = MainActivity.NO_ERROR_CODE;
        MainActivity mainActivity = this.activity;
        j0.a.s(mainActivity, "this$0");
        TextView textView = mainActivity.tvAvgRssi;
        if (textView == null) {
            j0.a.T0("tvAvgRssi");
            throw null;
        }
        textView.setText("--");
        TextView textView2 = mainActivity.tvAvgRssi;
        if (textView2 == null) {
            j0.a.T0("tvAvgRssi");
            throw null;
        }
        // -65536 is 0xFFFF0000, opaque red.
        textView2.setTextColor(-65536);
        TextView textView3 = mainActivity.tvPps;
        if (textView3 == null) {
            j0.a.T0("tvPps");
            throw null;
        }
        textView3.setText("0");
        TextView textView4 = mainActivity.tvGap;
        if (textView4 == null) {
            j0.a.T0("tvGap");
            throw null;
        }
        // Integer division truncates. For example, 4500 ms shows "> 4s", and anything under 1000
        // shows "> 0s".
        textView4.setText("> " + (this.gapMillis / 1000) + "s");
        TextView textView5 = mainActivity.tvGap;
        if (textView5 != null) {
            textView5.setTextColor(-65536);
        } else {
            j0.a.T0("tvGap");
            throw null;
        }
    }
}
