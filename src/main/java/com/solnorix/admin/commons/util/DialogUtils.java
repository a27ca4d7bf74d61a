/*
 * Shows and hides a progress dialog built from a custom layout with a message line. The window
 * background is transparent, and closing by the back key is optional.
 */
package com.solnorix.admin.commons.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.CommonsResourceIds;

/**
 * 进度对话框
 */
public class DialogUtils {

    /**
     * Shows a progress dialog with the message; returns null when the activity is finishing.
     */
    public static Dialog showDialog(Activity activity, String message, boolean cancelable) {
        // Callers must be ready for null, which dismissDialog accepts.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, CommonsResourceIds.CommonsStyleIds.progress_dialog);
        View layout = LayoutInflater.from(activity).inflate(CommonsResourceIds.CommonsLayoutIds.custom_progress_dialog,
                null);
        TextView messageView = (TextView) layout.findViewById(CommonsResourceIds.CommonsViewIds.message);
        messageView.setText(message);
        dialog.setContentView(layout);
        // Touches outside never close the dialog; cancelable governs only the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        // Makes the window background transparent, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Dialogs that are null, never shown or already dismissed are skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
