/*
 * Click handler for text views, working in one of two modes. Mode 0 opens the favorites sort menu;
 * any other mode counts taps toward a hidden prompt that removes the license.
 */
package app.ble.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zhimanwu.bleanalyzer.MainActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final TextView view;

    public ViewClickListener(MainActivity activity, TextView textView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = textView;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        TextView textView = this.view;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                PopupMenu popupMenu = new PopupMenu(mainActivity, textView);
                // Both languages list the three options in the same order, so item ids 0 to 2 mean
                // the same sort in either language.
                String[] titles = mainActivity.isEnglish ? new String[]{"By Alias (A-Z)", "By Device Name (A-Z)", "By Time Added (Newest)"} : new String[]{"按别名排序", "按设备标识排序", "按收藏时间排序"};
                int length = titles.length;
                int index = 0;
                int itemId = 0;
                while (index < length) {
                    // Each item's id is its index, and MainMenuClickListener mode 1 stores that id
                    // as the sort mode.
                    popupMenu.getMenu().add(0, itemId, 0, titles[index]);
                    index++;
                    itemId++;
                }
                popupMenu.setOnMenuItemClickListener(new MainMenuClickListener(mainActivity, 1));
                popupMenu.show();
                break;
            default:
                // five taps open the license reset dialog
                mainActivity.pendingCount++;
                if (mainActivity.pendingCount >= 5) {
                    mainActivity.pendingCount = 0;
                    new AlertDialog.Builder(textView.getContext()).setTitle("取消激活").setMessage("确定要取消当前设备的激活吗？\n(仅供测试使用)").setPositiveButton("确定", new LicenseResetListener(mainActivity)).setNegativeButton("取消", null).show();
                    return;
                }
                return;
        }
    }
}
