/*
 * Handles taps on support contact buttons of MainActivity. Types 0 and 2 copy supportEmail to the
 * clipboard. Type 1 and any other value open supportUrl with an ACTION_VIEW intent and, if
 * starting it throws, copy the link instead. Each path confirms with a short toast shown through
 * the button's context.
 */
package app.ble.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zhimanwu.bleanalyzer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LinkCopyListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    /**
     * Used only as the context for toasts, which need no activity call of their own.
     */
    public final Button button;

    public LinkCopyListener(MainActivity mainActivity, Button button, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        MainActivity mainActivity = this.activity;
        // Held as a plain View because getContext is the only call made on it.
        View button = this.button;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(button, "$this_apply");
                mainActivity.copyToClipboard("Email", mainActivity.supportEmail);
                Toast.makeText(button.getContext(), "Email Copied", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                String str = mainActivity.supportUrl;
                Intrinsics.checkNotNullParameter(button, "$this_apply");
                try {
                    // startActivity throws ActivityNotFoundException when no app handles the URL;
                    // the catch takes any Exception and falls back to copying.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    return;
                } catch (Exception unused) {
                    // no app can open the link, so copy it instead
                    mainActivity.copyToClipboard("Link", str);
                    Toast.makeText(button.getContext(), "链接已复制", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(button, "$this_apply");
                mainActivity.copyToClipboard("Email", mainActivity.supportEmail);
                Toast.makeText(button.getContext(), "Email Copied", Toast.LENGTH_SHORT).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                String str2 = mainActivity.supportUrl;
                Intrinsics.checkNotNullParameter(button, "$this_apply");
                try {
                    // Same open-or-copy path as type 1, with the same fallback toast.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)));
                    return;
                } catch (Exception unused2) {
                    mainActivity.copyToClipboard("Link", str2);
                    Toast.makeText(button.getContext(), "链接已复制", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
