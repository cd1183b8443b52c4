/*
 * Serves two dialogs, one per constructor, and the constructor fixes type. The address-and-stats
 * form, type 0, selects that device on tap, resets the test, shows the LOCK screen and starts a
 * scan only if none is running. The EditText form, type 1, trims and uppercases the entered key
 * and compares it with LicenseUtil's hash of the device's Android id. On a match it stores the key
 * under LICENSE_KEY, dismisses the dialog and recreates the activity; otherwise it shows an error
 * toast.
 */
package app.ble.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zhimanwu.bleanalyzer.MainActivity;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    /**
     * value holds the address String for type 0 or the EditText for type 1; extra holds the
     * DeviceStats or the Ref.ObjectRef wrapping the AlertDialog.
     */
    public final Object value;
    public final Object extra;

    public DialogClickListener(MainActivity mainActivity, String address, DeviceStats deviceStats) {
        this.type = 0;
        this.activity = mainActivity;
        this.value = address;
        this.extra = deviceStats;
    }

    /**
     * The dialog arrives in a Ref.ObjectRef and its element is only read on click, so the listener
     * can be built before the dialog exists, but element must be set before the first tap.
     */
    public DialogClickListener(EditText editText, MainActivity mainActivity, Ref.ObjectRef dialogHolder) {
        this.type = 1;
        this.value = editText;
        this.activity = mainActivity;
        this.extra = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isEnglish;
        switch (this.type) {
            case 0:
                Object obj = this.value;
                DeviceStats deviceStats = (DeviceStats) this.extra;
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(deviceStats, "$item");
                String str = (String) obj;
                Intrinsics.checkNotNull(str);
                mainActivity.selectedAddress = str;
                mainActivity.selectedDevice = deviceStats;
                mainActivity.resetTest();
                mainActivity.showScreen(Screen.LOCK);
                if (!mainActivity.scanning) {
                    mainActivity.startScan();
                    return;
                }
                return;
            default:
                EditText editText = (EditText) this.value;
                MainActivity mainActivity2 = this.activity;
                Ref.ObjectRef dialogHolder = (Ref.ObjectRef) this.extra;
                Intrinsics.checkNotNullParameter(editText, "$input");
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                Intrinsics.checkNotNullParameter(dialogHolder, "$dialog");
                // Trimmed, then uppercased with Locale.ROOT so the result does not depend on the
                // phone's language: " ab12 " becomes "AB12".
                String obj2 = StringsKt.trim(editText.getText().toString()).toString();
                Locale locale = Locale.ROOT;
                String upperCase = obj2.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                // the key must match the one derived from this device's id
                if (Intrinsics.areEqual(upperCase, LicenseUtil.hashKey(LicenseUtil.getAndroidId(mainActivity2)))) {
                    SharedPreferences sharedPreferences = mainActivity2.prefs;
                    if (sharedPreferences != null) {
                        // apply queues the write without blocking; the toast, dismissal and
                        // recreate follow straight away.
                        sharedPreferences.edit().putString("LICENSE_KEY", upperCase).apply();
                        Toast.makeText(mainActivity2, mainActivity2.isEnglish ? "Activated!" : "激活成功！", Toast.LENGTH_LONG).show();
                        ((AlertDialog) dialogHolder.element).dismiss();
                        mainActivity2.recreate();
                        return;
                    }
                    // Reached only when prefs was never set, and it throws instead of skipping the
                    // save.
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                } else if (mainActivity2.isEnglish) {
                    isEnglish = true;
                    Toast.makeText(mainActivity2, isEnglish ? "Invalid Key" : "授权码错误", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    isEnglish = false;
                    Toast.makeText(mainActivity2, isEnglish ? "Invalid Key" : "授权码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
