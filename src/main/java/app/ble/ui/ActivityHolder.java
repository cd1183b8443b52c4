package app.ble.ui;

import com.zhimanwu.bleanalyzer.MainActivity;

/**
 * Wraps the main activity; the reference is fixed at construction.
 */
public final class ActivityHolder extends x0.b_2 {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        return new ReportStore(this.activity);
    }
}
