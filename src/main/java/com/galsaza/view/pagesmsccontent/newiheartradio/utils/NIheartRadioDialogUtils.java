package com.galsaza.view.pagesmsccontent.newiheartradio.utils;

import android.app.Activity;

import com.galsaza.R;
import com.galsaza.view.dlg.MessageDialog;

import config.GlobalUIConfig;

/**
 * The one two-button message dialog that the pages show at a time.
 */
public class NIheartRadioDialogUtils {

    private static MessageDialog dialog = null;

    public static void a(Activity activity, String title, String message, String cancelText, String confirmText,
                         MessageDialog.MessageDlgClickListener listener) {
        if (activity == null) {
            return;
        }
        a();
        dialog = new MessageDialog(activity, R.style.CustomDialog);
        dialog.a(title);
        dialog.b(message);
        dialog.a(confirmText, GlobalUIConfig.a);
        dialog.a(cancelText, listener);
        dialog.show();
    }

    public static void a() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
