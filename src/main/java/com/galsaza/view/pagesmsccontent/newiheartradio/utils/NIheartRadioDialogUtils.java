/*
 * Keeps one shared two-button MessageDialog: showDialog closes any dialog it showed before and
 * opens a new one with the given texts, and dismissDialog closes and forgets it.
 */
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

    public static void showDialog(Activity activity, String title, String message, String cancelText, String confirmText,
                         MessageDialog.MessageDlgClickListener listener) {
        // A null activity leaves any earlier dialog on screen.
        if (activity == null) {
            return;
        }
        // Closing first keeps at most one of these dialogs open, so an old one is never left
        // showing with no reference to it.
        dismissDialog();
        dialog = new MessageDialog(activity, R.style.CustomDialog);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setConfirmButton(confirmText, GlobalUIConfig.dialogButtonColor);
        dialog.setCancelButton(cancelText, listener);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
