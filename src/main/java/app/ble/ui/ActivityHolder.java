/*
 * Zero-argument Kotlin function (super(0) sets the arity) that builds a new ReportStore around the
 * held activity each time it is invoked.
 */
package app.ble.ui;

import com.zhimanwu.bleanalyzer.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Makes the activity's ReportStore, for its lazy reportRepository.
 */
public final class ActivityHolder extends Lambda implements Function0 {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        return new ReportStore(this.activity);
    }
}
