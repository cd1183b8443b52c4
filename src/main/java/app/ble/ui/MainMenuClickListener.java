/*
 * Popup menu handler used in two ways. Mode 0 acts on the item's title; any other mode stores the
 * item id as the favorites sort mode and redraws the favorites.
 */
package app.ble.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zhimanwu.bleanalyzer.MainActivity;

public final class MainMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int menuMode;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int menuMode) {
        this.menuMode = menuMode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.menuMode) {
            case 0:
                String title = String.valueOf(item.getTitle());
                // Titles are matched in both English and Chinese, so either UI language works. An
                // unknown title does nothing, but the click is still reported as handled.
                switch (title) {
                    case "Clear Cache":
                    case "清空缓存":
                        this.activity.devices.clear();
                        this.activity.refreshDeviceList();
                        break;
                    case "About":
                    case "关于软件":
                        this.activity.showScreen(Screen.ABOUT);
                        break;
                    case "Favorites":
                    case "我的收藏":
                        this.activity.showScreen(Screen.FAVORITES);
                        break;
                    default:
                        break;
                }
                return true;
            default:
                // The sort menu in ViewClickListener gives each item its index as its id, so the
                // id itself is the sort mode.
                this.activity.sortMode = item.getItemId();
                this.activity.refreshFavorites();
                return true;
        }
    }
}
