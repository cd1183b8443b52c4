/*
 * Checks the license flow. The startup dialog cannot be cancelled and refuses wrong keys, a stored
 * key that does not match this device still asks for one, five taps on the version label offer
 * removing the key, and LicenseUtil.hashKey gives a stable key tied to the ID in four hyphenated
 * hex groups.
 */
package com.zhimanwu.bleanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.ble.ui.LicenseUtil;

public class ActivationTest extends AppTestBase {
    @Test
    public void theDialogStandsOverTheAppAndRefusesWrongKeys() {
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The machine-code label must end with the ID the test environment reports, and Copy must
        // put that same ID on the clipboard.
        assertNotNull(find(dialog.getWindow().getDecorView(), view -> view instanceof TextView && ((TextView) view).getText().toString().endsWith("UNKNOWN_ID")));
        tap("Copy");
        assertEquals("UNKNOWN_ID", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // Each wrong key gets the "Invalid Key" toast, the dialog stays open, and no LICENSE_KEY
        // is stored.
        for (String key : new String[]{"0000-0000-0000-0000", " "}) {
            dialogInput().setText(key);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        assertFalse(activity.prefs.contains("LICENSE_KEY"));

        // Opened from About, the dialog is a new one that can be cancelled and has a Cancel
        // button.
        menu("About");
        tap("Activate");
        assertNotEquals(dialog, latestDialog());
        assertTrue(shadowOf(latestDialog()).isCancelable());
        assertNotNull(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void aStoredKeyThatIsNotThisDevicesStillAsks() {
        // commit() writes synchronously, so the activity built below sees the key.
        activity.prefs.edit().putString("LICENSE_KEY", "ABCD-ABCD-ABCD-ABCD").commit();
        AlertDialog first = latestDialog();
        // A freshly built activity still shows a new activation dialog, so a stored key alone is
        // not enough and must match this device.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotEquals(first, latestDialog());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void theFifthTapOnTheVersionOffersDeactivation() {
        activity.prefs.edit().putString("LICENSE_KEY", "ABCD-ABCD-ABCD-ABCD").commit();
        menu("About");
        AlertDialog activation = latestDialog();
        // Four taps leave the latest dialog unchanged. The fifth opens a new one whose positive
        // button removes LICENSE_KEY.
        for (int tap = 0; tap < 4; tap++) {
            tap("V1.0");
        }
        assertSame(activation, latestDialog());
        tap("V1.0");
        assertNotEquals(activation, latestDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.prefs.contains("LICENSE_KEY"));
    }

    @Test
    public void hashKeyIsTiedToTheIdAndShaped() {
        String key = LicenseUtil.hashKey("ID-ONE");
        assertEquals(key, LicenseUtil.hashKey("ID-ONE"));
        assertNotEquals(key, LicenseUtil.hashKey("ID-TWO"));
        // The key is four groups of four upper-case hex digits joined by hyphens.
        assertTrue(key.matches("[0-9A-F]{4}(-[0-9A-F]{4}){3}"));
    }
}
