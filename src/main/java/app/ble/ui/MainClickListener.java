/*
 * Dispatches clicks from the main screen's buttons to MainActivity, one listener per button with
 * type choosing the action. The scan toggle flips scanning, stops the LE scanner and cancels
 * listRefreshTask, or starts a scan once permissions are in place. The favorite and record
 * branches build dialogs whose buttons hand off to AliasSaveListener, DeviceDialogClickListener or
 * StatsSaveListener. The language branch writes APP_LANG and recreates the activity.
 * Late-initialised views such as btnMenu, btnToggleScan and tvAvgRssi must be set before their
 * buttons are clicked, or the branch throws.
 */
package app.ble.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhimanwu.bleanalyzer.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MainClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final MainActivity mainActivity = this.activity;
        // Chinese label for the save button of the favorite dialog, used when isEnglish is false.
        String str = "保存";
        // type selects which button of the main screen this listener serves
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.onBackPressed();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                TextView textView = mainActivity.btnMenu;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnMenu");
                    throw null;
                }
                // The popup anchors to btnMenu; all three items are added with a title only, so
                // they share the default item id, and MainMenuClickListener type 0 handles every
                // tap.
                PopupMenu popupMenu = new PopupMenu(mainActivity, textView);
                popupMenu.getMenu().add(mainActivity.isEnglish ? "Favorites" : "我的收藏");
                popupMenu.getMenu().add(mainActivity.isEnglish ? "Clear Cache" : "清空缓存");
                popupMenu.getMenu().add(mainActivity.isEnglish ? "About" : "关于软件");
                popupMenu.setOnMenuItemClickListener(new MainMenuClickListener(mainActivity, 0));
                popupMenu.show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Stopping clears scanning first, then restores the Scan label and blue colour,
                // stops the scanner and removes pending listRefreshTask posts from uiHandler.
                if (mainActivity.scanning) {
                    mainActivity.scanning = false;
                    TextView textView2 = mainActivity.btnToggleScan;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnToggleScan");
                        throw null;
                    }
                    textView2.setText(mainActivity.isEnglish ? "Scan" : "开始扫描");
                    View view2 = mainActivity.btnToggleScan;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnToggleScan");
                        throw null;
                    }
                    view2.setBackgroundColor(Color.parseColor("#2196F3"));
                    // getBluetoothLeScanner returns null while Bluetooth is off, which skips the
                    // stop; any exception from stopScan is swallowed, so the UI stays in the
                    // stopped state either way.
                    try {
                        BluetoothAdapter bluetoothAdapter = mainActivity.bluetoothAdapter;
                        if (bluetoothAdapter != null) {
                            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                            if (bluetoothLeScanner != null) {
                                bluetoothLeScanner.stopScan(mainActivity.scanCallback);
                            }
                        }
                    } catch (Exception unused) {
                    }
                    mainActivity.uiHandler.removeCallbacks(mainActivity.listRefreshTask);
                    return;
                } else if (mainActivity.ensurePermissions()) {
                    mainActivity.startScan();
                    return;
                } else {
                    return;
                }
            case 3:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Without a selected address no favorite dialog is shown.
                String str3 = mainActivity.selectedAddress;
                if (str3 != null) {
                    FavInfo favInfo = (FavInfo) mainActivity.favorites.get(str3);
                    DeviceStats deviceStats = mainActivity.selectedDevice;
                    if ((deviceStats != null ? deviceStats.cachedName : null) == null && deviceStats != null) {
                        BluetoothDevice bluetoothDevice = deviceStats.device;
                        if (bluetoothDevice != null) {
                            bluetoothDevice.getName();
                        }
                    }
                    RelativeLayout relativeLayout = new RelativeLayout(mainActivity);
                    relativeLayout.setPadding(50, 40, 50, 10);
                    TextView textView3 = new TextView(mainActivity);
                    textView3.setText(mainActivity.isEnglish ? "Edit Favorite" : "收藏 / 改名");
                    textView3.setTextSize(20.0f);
                    textView3.setTypeface(Typeface.DEFAULT_BOLD);
                    textView3.setTextColor(Color.BLACK);
                    CheckBox checkBox = new CheckBox(mainActivity);
                    checkBox.setText(mainActivity.isEnglish ? "Gateway" : "网关");
                    // Starts checked only for an existing favorite marked as gateway; for a device
                    // that is not a favorite the box starts unchecked and the alias field empty.
                    checkBox.setChecked(favInfo != null && favInfo.isGateway);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The checkbox sits at the trailing edge, opposite the title.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    checkBox.setLayoutParams(layoutParams);
                    relativeLayout.addView(textView3);
                    relativeLayout.addView(checkBox);
                    final EditText editText = new EditText(mainActivity);
                    editText.setText(favInfo != null && favInfo.alias != null ? favInfo.alias : "");
                    editText.setHint(mainActivity.isEnglish ? "Enter Alias" : "输入别名 (留空则只标记)");
                    editText.setSingleLine(true);
                    editText.setMaxLines(1);
                    // The same aliasFilter is set on the location field in the record dialog of
                    // type 4.
                    editText.setFilters(new InputFilter[]{mainActivity.aliasFilter});
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(2, Color.LTGRAY);
                    gradientDrawable.setCornerRadius(10.0f);
                    editText.setBackground(gradientDrawable);
                    editText.setPadding(30, 30, 30, 30);
                    FrameLayout frameLayout = new FrameLayout(mainActivity);
                    frameLayout.setPadding(50, 20, 50, 20);
                    frameLayout.addView(editText);
                    LinearLayout linearLayout = new LinearLayout(mainActivity);
                    // The title row sits above the input.
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.addView(relativeLayout);
                    linearLayout.addView(frameLayout);
                    // Save passes the field, the checkbox and the address to AliasSaveListener,
                    // Unfavorite passes the address to DeviceDialogClickListener type 1, and Close
                    // has no listener.
                    new AlertDialog.Builder(mainActivity).setView(linearLayout).setPositiveButton(mainActivity.isEnglish ? "Save" : str, new AliasSaveListener(editText, checkBox, mainActivity, str3)).setNeutralButton(mainActivity.isEnglish ? "Unfavorite" : "取消收藏", new DeviceDialogClickListener(mainActivity, str3, 1)).setNegativeButton(mainActivity.isEnglish ? "Close" : "关闭", null).show();
                    return;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                String str4 = mainActivity.selectedAddress;
                if (str4 != null) {
                    DeviceStats deviceStats2 = mainActivity.selectedDevice;
                    if (deviceStats2 != null) {
                        TextView textView4 = mainActivity.tvAvgRssi;
                        if (textView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvAvgRssi");
                            throw null;
                        }
                        // The shown average is both the no-data test and the value saved: text
                        // containing "--", as ResetStatsRunnable writes, stops the dialog with a
                        // toast.
                        String charSequence = textView4.getText().toString();
                        if (StringsKt.contains(charSequence, "--", false)) {
                            Toast.makeText(mainActivity, "No Data", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        EditText editText2 = new EditText(mainActivity);
                        editText2.setHint(mainActivity.isEnglish ? "Location Name" : "输入位置 (如: 厨房)");
                        editText2.setSingleLine(true);
                        editText2.setMaxLines(1);
                        editText2.setFilters(new InputFilter[]{mainActivity.aliasFilter});
                        // StatsSaveListener gets the average text captured before the dialog
                        // opened, so updates to tvAvgRssi while it is open do not change what is
                        // saved.
                        new AlertDialog.Builder(mainActivity).setTitle(mainActivity.isEnglish ? "Save Record" : "保存测试记录").setView(editText2).setPositiveButton(mainActivity.isEnglish ? "Save" : "保存", new StatsSaveListener(editText2, deviceStats2, mainActivity, str4, charSequence)).setNegativeButton(mainActivity.isEnglish ? "Cancel" : "取消", null).show();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showScreen(Screen.REPORT);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.resetTest();
                return;
            case 7:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showActivationDialog(true);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Toggles the language: an English UI stores CN and any other stores EN, then
                // recreate restarts the activity.
                String str5 = mainActivity.isEnglish ? "CN" : "EN";
                SharedPreferences sharedPreferences = mainActivity.prefs;
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putString("APP_LANG", str5).apply();
                    mainActivity.recreate();
                    return;
                } else {
                    // Reached only when prefs was never set; it throws before recreating.
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            case 9:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // runOnUiThread runs ScanRunnable at once here because clicks arrive on the UI
                // thread; type 1 loads versionUrl into webView when that view exists.
                Toast.makeText(mainActivity, mainActivity.isEnglish ? "Checking..." : "正在检查更新...", Toast.LENGTH_SHORT).show();
                mainActivity.runOnUiThread(new ScanRunnable(mainActivity, 1));
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Any failure to open changelogUrl is ignored, with no toast or fallback copy.
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.changelogUrl)));
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
