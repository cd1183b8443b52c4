/*
 * Checks favorites from end to end. The alias dialog on the lock dashboard saves an alias and a
 * gateway flag, and the entry survives a new activity through the stored preferences. The
 * favorites screen then lists, opens, sorts and deletes it. Each row in favoriteList is a
 * LinearLayout whose first child is the label and whose second child is the delete control.
 */
package com.zhimanwu.bleanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ble.ui.DeviceStats;
import app.ble.ui.FavInfo;
import app.ble.ui.Screen;

public class FavoritesTest extends AppTestBase {
    static final String MAC = "AA:BB:CC:DD:EE:02";

    private TextView favoriteRow(int index) {
        return (TextView) ((LinearLayout) activity.favoriteList.getChildAt(index)).getChildAt(0);
    }

    @Test
    public void aliasAndGatewayAreSavedListedOpenedAndDeleted() {
        lockOn(MAC, -60);
        activity.tvDashAlias.performClick();
        dialogInput().setText("Kitchen");
        ((CheckBox) find(latestDialog().getWindow().getDecorView(), view -> view instanceof CheckBox)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Kitchen", activity.tvDashAlias.getText().toString());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // a restart
        FavInfo saved = (FavInfo) activity.favorites.get(MAC);
        // The new activity reads favorites back from prefs, not from the first activity's memory.
        assertTrue(saved.alias.equals("Kitchen") && saved.isGateway);
        menu("Favorites");
        // A gateway row starts with [GW] and puts the alias on the line above the address.
        assertEquals("[GW] Kitchen\n" + MAC, favoriteRow(0).getText().toString());
        favoriteRow(0).performClick();
        assertEquals(Screen.LOCK, activity.currentScreen);
        assertEquals(MAC, activity.selectedAddress);
        assertTrue(activity.devices.containsKey(MAC)); // a placeholder: not seen since the restart

        activity.onBackPressed();
        menu("Favorites");
        ((LinearLayout) activity.favoriteList.getChildAt(0)).getChildAt(1).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, activity.favoriteList.getChildCount());
        // Deleting the last favorite stores an empty map, {}, rather than removing the key.
        assertEquals("{}", activity.prefs.getString("FAVORITES", null));
    }

    @Test
    public void eachSortModeKeepsGatewaysFirst() {
        // The third FavInfo argument sets the By Time Added order, larger meaning newer, so 3, 2,
        // 1 gives beta, Carl, Alpha.
        activity.favorites.put("00:00:00:00:00:01", new FavInfo("Zed", true, 0));
        activity.favorites.put("00:00:00:00:00:02", new FavInfo("Alpha", false, 1));
        activity.favorites.put("00:00:00:00:00:03", new FavInfo("beta", false, 3));
        activity.favorites.put("00:00:00:00:00:04", new FavInfo("Carl", false, 2));
        // Only 03 and 04 have seen devices, named Zulu and Mike, so By Device Name gives Carl
        // (Mike), then beta (Zulu), then Alpha, which has no device, last.
        activity.devices.put("00:00:00:00:00:03", new DeviceStats(activity.bluetoothAdapter.getRemoteDevice("00:00:00:00:00:03"), "Zulu", -60, -60, 0));
        activity.devices.put("00:00:00:00:00:04", new DeviceStats(activity.bluetoothAdapter.getRemoteDevice("00:00:00:00:00:04"), "Mike", -60, -60, 0));
        menu("Favorites");
        // By Alias expects Alpha, beta, Carl, so case is ignored; a case-sensitive order would put
        // lowercase beta after Carl.
        String[][] orders = {{"By Alias (A-Z)", "Alpha", "beta", "Carl"}, {"By Device Name (A-Z)", "Carl", "beta", "Alpha"}, {"By Time Added (Newest)", "beta", "Carl", "Alpha"}};
        for (String[] order : orders) {
            ((ViewGroup) activity.favoriteList.getParent().getParent()).getChildAt(1).performClick(); // Sort
            chooseMenu(order[0]);
            assertTrue(favoriteRow(0).getText().toString().startsWith("[GW] Zed"));
            for (int index = 1; index <= 3; index++) {
                // The added newline makes each expected alias match the row's whole first line.
                assertTrue(order[0], favoriteRow(index).getText().toString().startsWith(order[index] + "\n"));
            }
        }
    }

    @Test
    public void unfavoriteRelabelsTheDashboardWithTheDeviceName() {
        lockOn(MAC, -60);
        // The favorite goes straight into the map, so the dialog opens on an existing entry.
        activity.favorites.put(MAC, new FavInfo("Kitchen", false, 1));
        activity.tvDashAlias.performClick();
        // The neutral button removes the favorite, and the label falls back to the name Dev that
        // lockOn gave the device.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Dev", activity.tvDashAlias.getText().toString());
        // The default "" keeps contains() working when the key is absent.
        assertFalse(activity.prefs.getString("FAVORITES", "").contains(MAC));
    }
}
