/*
 * Runnable that shows the result of an update check. When the remote version number is higher than
 * the local one, it shows a dialog titled V plus the version name; otherwise it shows a short
 * latest-version toast.
 */
package app.ble.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import com.zhimanwu.bleanalyzer.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class UpdateDialogTask implements Runnable {
    public final int remoteVersion;
    public final int localVersion;
    public final MainActivity activity;
    public final String versionName;
    public final String message;
    public final Ref.ObjectRef downloadUrl;

    public UpdateDialogTask(int remoteVersion, int localVersion, MainActivity activity, String versionName, String message, Ref.ObjectRef downloadUrl) {
        this.remoteVersion = remoteVersion;
        this.localVersion = localVersion;
        this.activity = activity;
        this.versionName = versionName;
        this.message = message;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Ref.ObjectRef downloadUrl = this.downloadUrl;
        int remote = this.remoteVersion;
        int local = this.localVersion;
        // Equal versions count as up to date; only a strictly greater remote number offers an
        // update.
        if (remote > local) {
            String version = this.versionName;
            // The version name and message must be non-null here; a null one throws a
            // NullPointerException instead of showing the dialog.
            Intrinsics.checkNotNull(version);
            String text = this.message;
            Intrinsics.checkNotNull(text);
            Object url = downloadUrl.element;
            // The Update button uses DeviceDialogClickListener mode 2, which opens the download
            // URL with a view intent; Later only closes the dialog.
            new AlertDialog.Builder(activity).setTitle("V".concat(version)).setMessage(text).setPositiveButton(activity.isEnglish ? "Update" : "立即更新", new DeviceDialogClickListener(activity, (String) url, 2)).setNegativeButton(activity.isEnglish ? "Later" : "稍后", null).show();
        } else {
            Toast.makeText(activity, activity.isEnglish ? "Latest Version" : "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
