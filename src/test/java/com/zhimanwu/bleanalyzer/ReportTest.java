/*
 * Checks saved test records for one device. The save dialog on the lock screen stores the current
 * figures under a location, the report screen lists them in save order, and a long press deletes
 * one. The store skips malformed entries. records() reads straight from the ReportStore, so its
 * checks do not depend on the on-screen list.
 */
package com.zhimanwu.bleanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ble.ui.ReportStore;
import app.ble.ui.Screen;
import app.ble.ui.TestRecord;

public class ReportTest extends AppTestBase {
    static final String MAC = "AA:BB:CC:DD:EE:02";

    private List records() {
        return ((ReportStore) activity.reportRepository.getValue()).loadRecords(MAC);
    }

    private void saveRecord(String location) {
        tap("Save Record");
        dialogInput().setText(location);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private String reportRow(int index) {
        return ((TextView) activity.reportList.getChildAt(index)).getText().toString();
    }

    @Test
    public void recordsAreSavedListedAndDeletedByLongPress() {
        lockOn(MAC, -60);
        // The packet from lockOn arrived before locking, so this reading gives the dashboard its
        // first figure; without it, saving yields No Data.
        reading(MAC, "Dev", -60);
        saveRecord("Kitchen");
        saveRecord("Hall");
        tap("Report");
        assertEquals(Screen.REPORT, activity.currentScreen);
        assertEquals(2, activity.reportList.getChildCount());
        // Two -60 readings average to -60dBm, and the first record saved is row 0.
        assertTrue(reportRow(0).startsWith("Kitchen") && reportRow(0).contains("Avg -60dBm"));
        assertTrue(reportRow(1).startsWith("Hall"));

        activity.reportList.getChildAt(0).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, activity.reportList.getChildCount());
        assertTrue(reportRow(0).startsWith("Hall"));
        assertEquals("Hall", ((TestRecord) records().get(0)).location);
        // Back from the report returns to the lock screen, not to the list.
        activity.onBackPressed();
        assertEquals(Screen.LOCK, activity.currentScreen);
    }

    @Test
    public void noFigureGivesNoDataAndStoresNothing() {
        lockOn(MAC, -60);
        tap("Save Record");
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        assertTrue(records().isEmpty());
    }

    @Test
    public void emptyLocationIsUnknownAndNoGapIsZero() {
        lockOn(MAC, -60);
        reading(MAC, "Dev", -60);
        // Long.MAX_VALUE means no gap was measured; it is stored as 0ms.
        activity.selectedDevice.sessionMinGap = Long.MAX_VALUE;
        saveRecord("  ");
        TestRecord record = (TestRecord) records().get(0);
        assertEquals("Unknown", record.location);
        assertEquals("0ms", record.gap);
    }

    @Test
    public void anEntryLackingAFieldIsSkipped() {
        ((ReportStore) activity.reportRepository.getValue()).prefs.edit().putString(MAC, "Hall|-60dBm|-55dBm|8|20ms|12-01 10:00;Kitchen|-60dBm|-55dBm|8|20ms").commit();
        assertEquals(1, records().size());
    }
}
