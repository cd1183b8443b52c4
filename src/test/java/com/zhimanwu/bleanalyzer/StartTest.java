/*
 * Checks the start state and navigation. The list screen comes first, menu entries switch screens,
 * and Back returns to the list; Back on the list then finishes the activity. A stored language
 * choice is applied when a new activity starts.
 */
package com.zhimanwu.bleanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ble.ui.Screen;

public class StartTest extends AppTestBase {
    @Test
    public void startsOnListAndTheMenuOpensEachScreen() {
        assertEquals(Screen.LIST, activity.currentScreen);
        assertEquals("Scan", activity.btnToggleScan.getText().toString());
        // A null entry is enough to make the map non-empty before Clear Cache.
        activity.devices.put("AA:BB:CC:DD:EE:01", null);
        menu("Clear Cache");
        assertTrue(activity.devices.isEmpty());

        menu("Favorites");
        assertEquals(Screen.FAVORITES, activity.currentScreen);
        activity.onBackPressed();
        assertEquals(Screen.LIST, activity.currentScreen);
        menu("About");
        assertEquals(Screen.ABOUT, activity.currentScreen);
        activity.onBackPressed();
        assertEquals(Screen.LIST, activity.currentScreen);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startsInTheStoredLanguage() {
        // commit() stores the choice before the second activity is built, and that activity reads
        // it during setup.
        activity.prefs.edit().putString("APP_LANG", "CN").commit();
        MainActivity chinese = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("开始扫描", chinese.btnToggleScan.getText().toString());
    }
}
