/*
 * Enumerates the app's screens: list, lock, report, favorites and about.
 */
package app.ble.ui;

public enum Screen {
    LIST,
    LOCK,
    REPORT,
    FAVORITES,
    ABOUT;
}
