/*
 * Confirm handler that deletes the stored LICENSE_KEY preference and recreates the activity, so it
 * starts again without that key.
 */
package app.ble.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zhimanwu.bleanalyzer.MainActivity;

public final class LicenseResetListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LicenseResetListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SharedPreferences sharedPreferences = this.activity.prefs;
        // apply() writes to disk in the background, but the in-memory preferences already lack the
        // key when recreate() runs.
        sharedPreferences.edit().remove("LICENSE_KEY").apply();
        this.activity.recreate();
    }
}
