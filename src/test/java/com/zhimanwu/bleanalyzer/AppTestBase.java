/*
 * Robolectric base for the app's tests. Each test gets a freshly set up MainActivity and drives it
 * through helpers that play the user (menu picks, taps, dialog buttons) and the Bluetooth radio
 * (scan results passed straight to the registered callback). Most helpers end with idle(0), so
 * work the activity posted to the main looper has run before a check. The radio helpers need
 * startScanning() first, because only then does a callback exist. lockOn() runs the usual
 * sequence: start, one packet, list refresh, then a tap on the first row.
 */
package com.zhimanwu.bleanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.Predicate;

/** Starts MainActivity as the launcher does and plays the user's and the radio's parts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    /**
     * A subclass may swap this for a newly built activity; controller still refers to the first
     * one.
     */
    protected MainActivity activity;

    @Before
    public void start() {
        // setup() creates, starts and resumes the activity and makes it visible, so its views and
        // listeners exist before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then;
        // with 0 it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void startScanning() {
        // Permissions and an enabled adapter must be in place before the click. Without them the
        // tap asks for permissions and registers no scan, as ScanTest checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(activity.bluetoothAdapter).setEnabled(true);
        activity.btnToggleScan.performClick();
    }

    protected ScanCallback registeredCallback() {
        // Uses only the first callback. Before a scan has started the set is empty and next()
        // throws.
        return shadowOf(activity.bluetoothAdapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    // The radio's part: one advertising packet from address.
    protected void reading(String address, String name, int rssi) {
        BluetoothDevice device = activity.bluetoothAdapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Only rssi and the device name vary between calls; the timestamp is the current
        // elapsed-realtime clock.
        ScanResult result = new ScanResult(device, 1, 1, 0, 0xff, 127, rssi, 0, null, SystemClock.elapsedRealtimeNanos());
        registeredCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        idle(0);
    }

    // The main menu's entry title.
    protected void menu(String title) {
        activity.btnMenu.performClick();
        chooseMenu(title);
    }

    protected void chooseMenu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int index = 0; index < popup.getMenu().size(); index++) {
            MenuItem item = popup.getMenu().getItem(index);
            // Every item whose title matches is clicked, and a title that matches none does
            // nothing.
            if (title.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        idle(0);
    }

    // The first view under root, depth first, that matches.
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // The instanceof check in the loop condition stops the search at leaf views; the order is
        // pre-order, so a parent is found before its children.
        for (int index = 0; root instanceof ViewGroup && index < ((ViewGroup) root).getChildCount(); index++) {
            View found = find(((ViewGroup) root).getChildAt(index), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The user's tap on the control labelled text: on the screen, else in the latest dialog.
    protected void tap(String text) {
        Predicate<View> labelled = view -> view instanceof TextView && text.contentEquals(((TextView) view).getText());
        View control = find(activity.getWindow().getDecorView(), labelled);
        (control != null ? control : find(latestDialog().getWindow().getDecorView(), labelled)).performClick();
        idle(0);
    }

    protected void lockOn(String address, int rssi) {
        startScanning();
        reading(address, "Dev", rssi);
        // The tests read list rows only after this wait. Row 0 must be this device when it is
        // tapped.
        idle(600);
        activity.deviceList.getChildAt(0).performClick();
    }

    protected AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected EditText dialogInput() {
        return (EditText) find(latestDialog().getWindow().getDecorView(), view -> view instanceof EditText);
    }

    protected void press(int which) {
        latestDialog().getButton(which).performClick();
        idle(0);
    }
}
