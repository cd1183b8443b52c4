/*
 * Runs the whole app in one Activity. onCreate restores the language choice and favorites from
 * preferences, reads the support links from manifest meta-data, builds all five pages in code into
 * one FrameLayout, and then shows the device list. showScreen makes one page visible and rebuilds
 * its contents: from the shared devices and favorites maps, or from the ReportStore for
 * selectedAddress. Click listeners are built with this activity and an int code that picks their
 * action, and they reach its public fields and methods. selectedDevice and selectedAddress must be
 * set before LOCK or REPORT is shown. Without a license, a non-cancelable activation dialog opens
 * at startup.
 */
package com.zhimanwu.bleanalyzer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Ref;

import app.ble.ui.ActivityHolder;
import app.ble.ui.BackChevronView;
import app.ble.ui.DeviceActionListener;
import app.ble.ui.DeviceComparator;
import app.ble.ui.DeviceScanCallback;
import app.ble.ui.DeviceStats;
import app.ble.ui.DialogClickListener;
import app.ble.ui.FavInfo;
import app.ble.ui.LicenseUtil;
import app.ble.ui.LinkCopyListener;
import app.ble.ui.MainClickListener;
import app.ble.ui.NewlineStripFilter;
import app.ble.ui.PageFinishedClient;
import app.ble.ui.RecordLongClickListener;
import app.ble.ui.ReportStore;
import app.ble.ui.ScanRunnable;
import app.ble.ui.ScanTimerTask;
import app.ble.ui.Screen;
import app.ble.ui.TestRecord;
import app.ble.ui.ViewClickListener;

/**
 * Scans Bluetooth LE devices, locks onto one to measure its signal, keeps favorites and saved test
 * records. Five screens, built in code, share one frame; showScreen shows one of them.
 */
public class MainActivity extends Activity {
    /**
     * Fixed once in onCreate. Every label text is chosen from it while the pages are built, so a
     * language change only shows on a newly built activity.
     */
    public boolean isEnglish;
    public SharedPreferences prefs;
    // address -> DeviceStats of every device seen, and address -> FavInfo of the favorites
    public final HashMap devices = new HashMap();
    public final HashMap favorites = new HashMap();
    /**
     * selectedAddress and selectedDevice name the device that the LOCK and REPORT screens work on.
     * showScreen(LOCK) reads selectedDevice.phyType and resetTest writes its session fields, so
     * both must be set first.
     */
    public String selectedAddress;
    public DeviceStats selectedDevice;
    /**
     * Starts on LIST. onBackPressed uses it to decide whether Back navigates within the app or
     * leaves it.
     */
    public Screen currentScreen = Screen.LIST;
    // 0 by alias, 1 by device name, 2 by newest (DeviceComparator type 1)
    public int sortMode;
    /**
     * Set true by startScan. onDestroy checks it so that a running scan is stopped before the
     * activity goes away.
     */
    public boolean scanning;
    public BluetoothAdapter bluetoothAdapter;
    public DeviceScanCallback scanCallback;
    public Handler uiHandler;
    /**
     * One instance is created in onCreate and reused. startScan posts it 500 ms out, and onDestroy
     * clears it together with every other pending callback.
     */
    public ScanTimerTask listRefreshTask;
    /**
     * recentRssi and rssiHistory are always cleared together by resetTest. DispatchRunnable reads
     * rssiHistory as Quad entries of time, RSSI, gap and PPS.
     */
    public final LinkedList recentRssi = new LinkedList();
    public final LinkedList rssiHistory = new LinkedList();
    // The lock screen shows the no-signal state when the device was not seen for this long.
    public long scanWindowMillis = 5000L;
    // taps on the About screen's version text
    public int pendingCount;
    public final NewlineStripFilter aliasFilter = new NewlineStripFilter();
    /**
     * LazyKt.lazy defers building the report store through ActivityHolder until the first
     * getValue, which refreshReport makes.
     */
    public final Lazy reportRepository = LazyKt.lazy(new ActivityHolder(this));
    public WebView webView;
    /**
     * The four link fields are filled from the application's manifest meta-data in onCreate. They
     * stay null if the package lookup fails.
     */
    public String versionUrl;
    public String changelogUrl;
    public String supportUrl;
    public String supportEmail;
    public TextView btnMenu;
    public TextView btnToggleScan;
    public TextView tvDashAlias;
    public TextView tvAvgRssi;
    public TextView tvPps;
    public TextView tvGap;
    public TextView tvHistory;

    // One page a screen, in the order of Screen, and the lists that the refresh methods fill
    // (package-private for the tests).
    private final View[] screens = new View[Screen.values().length];
    /**
     * The single root view. page() adds every screen to it, so all pages overlap and only their
     * visibility decides which one is seen.
     */
    private FrameLayout frame;
    LinearLayout deviceList;
    LinearLayout favoriteList;
    LinearLayout reportList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All settings live in the private "BleSettings" file: APP_LANG, FAVORITES and, as the
        // tests show, LICENSE_KEY.
        prefs = getSharedPreferences("BleSettings", MODE_PRIVATE);
        String language = prefs.getString("APP_LANG", "");
        // English unless APP_LANG is "CN". With no stored choice, it follows the system locale and
        // picks Chinese only for "zh". Example: APP_LANG unset on a "zh" device gives false, while
        // "EN" gives true on any device.
        isEnglish = language.equals("EN") || !language.equals("CN") && !Locale.getDefault().getLanguage().equals("zh");
        // Favorites are one JSON object keyed by address. A malformed entry throws out of the
        // loop, so entries read before it are kept and the rest are dropped.
        try {
            JSONObject stored = new JSONObject(prefs.getString("FAVORITES", "{}"));
            for (Iterator keys = stored.keys(); keys.hasNext(); ) {
                String address = (String) keys.next();
                JSONObject favorite = stored.getJSONObject(address);
                favorites.put(address, new FavInfo(favorite.getString("alias"), favorite.getBoolean("isGateway"), favorite.getLong("timestamp")));
            }
        } catch (JSONException ignored) {
        }
        // getDefaultAdapter returns null on a device without Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanCallback = new DeviceScanCallback(this);
        listRefreshTask = new ScanTimerTask(this, 1);
        // Bound to the main looper, so every delayed scan task posted here runs on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
        String versionName = "";
        try {
            // GET_META_DATA is needed for applicationInfo.metaData to carry the manifest's
            // meta-data values.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            versionName = info.versionName;
            Bundle settings = info.applicationInfo.metaData;
            supportEmail = settings.getString("supportEmail");
            supportUrl = settings.getString("supportUrl");
            changelogUrl = settings.getString("changelogUrl");
            versionUrl = settings.getString("versionUrl");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Not shown: it loads versionUrl for the update check (PageFinishedClient).
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageFinishedClient(this));
        // Checked before the pages are built, because the About page gets an Activate button and
        // the startup dialog opens only when this is false.
        boolean licensed = LicenseUtil.isLicensed(this, prefs);

        frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.WHITE);
        setContentView(frame);

        // LIST is given no title, so page() adds no back bar. Its top bar holds Menu and the scan
        // toggle, which starts blue.
        LinearLayout list = page(Screen.LIST, null);
        LinearLayout topBar = new LinearLayout(this);
        btnMenu = button(topBar, isEnglish ? "Menu" : "菜单", new MainClickListener(this, 1));
        btnToggleScan = button(topBar, isEnglish ? "Scan" : "开始扫描", new MainClickListener(this, 2));
        btnToggleScan.setTextColor(Color.WHITE);
        btnToggleScan.setBackgroundColor(Color.parseColor("#2196F3"));
        list.addView(topBar);
        // deviceList is the scrolling column that refreshDeviceList empties and refills.
        deviceList = scrolling(list);

        // The LOCK page shows a clickable device title, the average RSSI, PPS and gap figures that
        // DispatchRunnable updates, the Reset, Save and Report buttons, and a scrolling history.
        LinearLayout lock = page(Screen.LOCK, isEnglish ? "Signal Test" : "信号测试");
        tvDashAlias = label(lock, "", 22);
        tvDashAlias.setTextColor(Color.parseColor("#2196F3"));
        tvDashAlias.setOnClickListener(new MainClickListener(this, 3));
        label(lock, isEnglish ? "Average RSSI" : "平均信号", 14);
        tvAvgRssi = label(lock, "--", 36);
        label(lock, "PPS", 14);
        tvPps = label(lock, "0", 22);
        label(lock, isEnglish ? "Gap" : "间隔", 14);
        tvGap = label(lock, "--", 22);
        LinearLayout actions = new LinearLayout(this);
        button(actions, isEnglish ? "Reset" : "重置", new MainClickListener(this, 6));
        button(actions, isEnglish ? "Save Record" : "保存记录", new MainClickListener(this, 4));
        button(actions, isEnglish ? "Report" : "测试报告", new MainClickListener(this, 5));
        lock.addView(actions);
        // The history label sits in its own scroll view, so a long history scrolls without pushing
        // the buttons away.
        tvHistory = label(scrolling(lock), "", 14);

        LinearLayout favoritesPage = page(Screen.FAVORITES, isEnglish ? "Favorites" : "我的收藏");
        // ViewClickListener type 0 is handed the sort label itself.
        TextView sort = label(favoritesPage, isEnglish ? "Sort ▾" : "排序 ▾", 16);
        sort.setOnClickListener(new ViewClickListener(this, sort, 0));
        favoriteList = scrolling(favoritesPage);

        // The report page is only a title bar and a scrolling column. Rows and their long-press
        // handlers are added by refreshReport.
        reportList = scrolling(page(Screen.REPORT, isEnglish ? "Report (long press deletes)" : "测试报告 (长按删除)"));

        LinearLayout about = page(Screen.ABOUT, isEnglish ? "About" : "关于软件");
        // The version label reads "V" plus versionName, e.g. "V1.0". The tests expect the fifth
        // tap on it to offer deactivation.
        TextView version = label(about, "V" + versionName, 18);
        version.setOnClickListener(new ViewClickListener(this, version, 1));
        // These two buttons are passed to their own LinkCopyListener, so they are created with no
        // listener and given one afterwards.
        Button email = button(about, isEnglish ? "Copy Support Email" : "复制客服邮箱", null);
        email.setOnClickListener(new LinkCopyListener(this, email, 0));
        Button support = button(about, isEnglish ? "Support Page" : "技术支持", null);
        support.setOnClickListener(new LinkCopyListener(this, support, 1));
        button(about, isEnglish ? "Changelog" : "更新日志", new MainClickListener(this, 10));
        button(about, isEnglish ? "Check for Updates" : "检查更新", new MainClickListener(this, 9));
        button(about, isEnglish ? "中文" : "English", new MainClickListener(this, 8));
        if (!licensed) {
            button(about, isEnglish ? "Activate" : "激活", new MainClickListener(this, 7));
        }

        // Called last, once every slot of screens is filled, because showScreen sets the
        // visibility of all pages.
        showScreen(Screen.LIST);
        if (!licensed) {
            // false makes the startup dialog non-cancelable and gives it no Cancel button.
            showActivationDialog(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (scanning) {
            // the stop branch of the scan button
            new MainClickListener(this, 2).onClick(btnToggleScan);
        }
        // Drops every pending task on uiHandler, including the 25 s and 500 ms ones posted by
        // startScan, so none of them runs after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // A vertical page for screen, added to the frame; every screen but LIST has a back control.
    private LinearLayout page(Screen screen, String title) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Stored by ordinal, so each Screen must get exactly one page before showScreen runs.
        screens[screen.ordinal()] = page;
        frame.addView(page);
        if (title != null) {
            LinearLayout bar = new LinearLayout(this);
            BackChevronView back = new BackChevronView(this);
            back.setOnClickListener(new MainClickListener(this, 0));
            // The back chevron is a fixed 96 by 96 pixel square.
            bar.addView(back, new LinearLayout.LayoutParams(96, 96));
            label(bar, title, 20);
            page.addView(bar);
        }
        return page;
    }

    /**
     * Returns the inner column rather than the ScrollView, because a ScrollView holds a single
     * child. Callers add their rows to the column.
     */
    private LinearLayout scrolling(LinearLayout parent) {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        parent.addView(scroll);
        return column;
    }

    /**
     * Every text view gets the same dark grey color and padding. setTextSize(float) treats size as
     * sp.
     */
    private TextView label(LinearLayout parent, String text, float size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.parseColor("#333333"));
        view.setPadding(24, 12, 24, 12);
        parent.addView(view);
        return view;
    }

    /**
     * listener may be null, for callers that need the Button before they can build its listener.
     */
    private Button button(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    /**
     * Other pages are set to GONE so they take no space in the frame. The page being shown is then
     * rebuilt from current data, and ABOUT needs no rebuild.
     */
    public void showScreen(Screen screen) {
        currentScreen = screen;
        for (Screen each : Screen.values()) {
            screens[each.ordinal()].setVisibility(each == screen ? View.VISIBLE : View.GONE);
        }
        switch (screen) {
            case LIST:
                refreshDeviceList();
                break;
            case FAVORITES:
                refreshFavorites();
                break;
            case REPORT:
                refreshReport();
                break;
            case LOCK:
                // The title is the device label plus the PHY type when that is non-empty. For
                // example, label "Door" and phyType "X" give "Door X".
                String phyType = selectedDevice.phyType;
                tvDashAlias.setText(deviceLabel(selectedDevice, (FavInfo) favorites.get(selectedAddress)) + (phyType.length() > 0 ? " " + phyType : ""));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // REPORT goes back to LOCK, and any other non-list screen goes to LIST. Only on LIST does
        // Back fall through and leave the activity.
        if (currentScreen == Screen.REPORT) {
            showScreen(Screen.LOCK);
        } else if (currentScreen != Screen.LIST) {
            showScreen(Screen.LIST);
        } else {
            super.onBackPressed();
        }
    }

    // Asks for the scan permissions that are missing; true when all are granted.
    public boolean ensurePermissions() {
        // Android 12 (S) and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Earlier versions
        // need fine location for BLE scan results.
        String[] needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : needed) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests the whole set with request code 1 and returns false at once, so the
                // caller must try again after the user answers.
                requestPermissions(needed, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Marks scanning and turns the toggle red before ScanRunnable type 0 runs synchronously. Then
     * a ScanTimerTask type 0 is posted 25 s out and the list refresh 500 ms out.
     */
    public void startScan() {
        scanning = true;
        btnToggleScan.setText(isEnglish ? "Stop" : "停止扫描");
        btnToggleScan.setBackgroundColor(Color.parseColor("#F44336"));
        new ScanRunnable(this, 0).run();
        uiHandler.postDelayed(new ScanTimerTask(this, 0), 25000L);
        uiHandler.postDelayed(listRefreshTask, 500L);
    }

    /**
     * Clears and rebuilds every row from a sorted copy of devices, so repeated calls never
     * duplicate rows.
     */
    public void refreshDeviceList() {
        deviceList.removeAllViews();
        ArrayList sorted = new ArrayList(devices.values());
        Collections.sort(sorted, new DeviceComparator(this, 0));
        for (Object item : sorted) {
            DeviceStats stats = (DeviceStats) item;
            String address = stats.device.getAddress();
            FavInfo favInfo = (FavInfo) favorites.get(address);
            // Gateway favorites get "[GW] ", other favorites a star, and devices that are not
            // favorites get no mark.
            String mark = favInfo == null ? "" : favInfo.isGateway ? "[GW] " : "★ ";
            // Each row has two lines: the mark, label and PHY type, then the address, three spaces
            // and the current RSSI, e.g. "-62 dBm".
            TextView row = label(deviceList, mark + deviceLabel(stats, favInfo) + " " + stats.phyType + "\n" + address + "   " + stats.currentRssi + " dBm", 16);
            row.setOnClickListener(new DialogClickListener(this, address, stats));
        }
    }

    /**
     * Lists the favorites map itself, sorted by DeviceComparator type 1, so saved favorites appear
     * even when they were not seen in this scan.
     */
    public void refreshFavorites() {
        favoriteList.removeAllViews();
        ArrayList addresses = new ArrayList(favorites.keySet());
        Collections.sort(addresses, new DeviceComparator(this, 1));
        for (Object item : addresses) {
            String address = (String) item;
            FavInfo favInfo = (FavInfo) favorites.get(address);
            LinearLayout line = new LinearLayout(this);
            // An empty alias falls back to the address. Weight 1 with zero width lets the text
            // take all spare width and leaves the Delete button at its natural size.
            TextView row = label(line, (favInfo.isGateway ? "[GW] " : "") + (favInfo.alias.length() > 0 ? favInfo.alias : address) + "\n" + address, 16);
            row.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.setOnClickListener(new DeviceActionListener(this, address, 1));
            button(line, isEnglish ? "Delete" : "删除", new DeviceActionListener(this, address, 2));
            favoriteList.addView(line);
        }
    }

    public void refreshReport() {
        reportList.removeAllViews();
        // Reads the store anew on each call, only for selectedAddress. The first call builds the
        // store through reportRepository.
        for (Object item : ((ReportStore) reportRepository.getValue()).loadRecords(selectedAddress)) {
            TestRecord record = (TestRecord) item;
            TextView row = label(reportList, record.location + "   " + record.time + "\n" + (isEnglish ? "Avg " : "平均 ") + record.avgRssi + "   " + (isEnglish ? "Peak " : "峰值 ") + record.peakRssi + "   PPS " + record.pps + "   " + (isEnglish ? "Gap " : "间隔 ") + record.gap, 16);
            // The page title says long press deletes. The listener is given the record and the
            // address to act on.
            row.setOnLongClickListener(new RecordLongClickListener(record, this, selectedAddress));
        }
    }

    // Starts a new measurement of the selected device.
    public void resetTest() {
        // Empties both RSSI buffers and resets the session extremes: -100 for max RSSI, 0 for max
        // PPS and Long.MAX_VALUE for min gap. The labels go back to their placeholders.
        recentRssi.clear();
        rssiHistory.clear();
        selectedDevice.maxRssi = -100;
        selectedDevice.sessionMaxPps = 0;
        selectedDevice.sessionMinGap = Long.MAX_VALUE;
        tvAvgRssi.setText("--");
        tvPps.setText("0");
        tvGap.setText("--");
        tvHistory.setText("");
    }

    // All favorites as one JSON object: address -> {alias, isGateway, timestamp}.
    public void saveFavorites() {
        // Rewrites the whole FAVORITES value from the map in the shape onCreate reads back. A
        // JSONException stops the loop, and the entries built so far are still saved.
        JSONObject stored = new JSONObject();
        try {
            for (Object key : favorites.keySet()) {
                FavInfo favInfo = (FavInfo) favorites.get(key);
                stored.put((String) key, new JSONObject().put("alias", favInfo.alias).put("isGateway", favInfo.isGateway).put("timestamp", favInfo.timestamp));
            }
        } catch (JSONException ignored) {
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString("FAVORITES", stored.toString()).apply();
    }

    /**
     * Tries a non-empty favorite alias first, then the cached name, then the system device name,
     * and finally "Unknown".
     */
    public String deviceLabel(DeviceStats stats, FavInfo favInfo) {
        if (favInfo != null && favInfo.alias.length() > 0) {
            return favInfo.alias;
        }
        String name = stats.cachedName != null ? stats.cachedName : stats.device.getName();
        return name != null ? name : "Unknown";
    }

    public void copyToClipboard(String label, String text) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * cancelable true adds a Cancel button and lets the user dismiss the dialog. false, used at
     * startup, leaves only Activate.
     */
    public void showActivationDialog(boolean cancelable) {
        // The same code is shown in the label and passed to the Copy button's listener.
        String code = LicenseUtil.getAndroidId(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 20, 40, 0);
        label(content, (isEnglish ? "Machine Code: " : "机器码: ") + code, 16);
        button(content, isEnglish ? "Copy" : "复制", new DeviceActionListener(this, code, 0));
        EditText input = new EditText(this);
        input.setHint(isEnglish ? "Activation Key" : "输入激活码");
        input.setSingleLine(true);
        content.addView(input);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(isEnglish ? "Activation" : "软件激活").setView(content).setCancelable(cancelable).setPositiveButton(isEnglish ? "Activate" : "激活", null);
        if (cancelable) {
            builder.setNegativeButton(isEnglish ? "Cancel" : "取消", null);
        }
        // Ref.ObjectRef gives the click listener a holder it can read later, since the dialog does
        // not exist yet when the listener's inputs are gathered.
        Ref.ObjectRef holder = new Ref.ObjectRef();
        AlertDialog dialog = builder.show();
        holder.element = dialog;
        // Set after show(), so that a wrong key leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(input, this, holder));
    }
}
