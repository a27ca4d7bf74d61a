/*
 * Uploads a list of items one at a time under a progress dialog, and starts as soon as it is
 * constructed. Each item's own uploader gets a callback: on success it marks the item uploaded and
 * stores the returned url, and on failure it just moves on. In both cases the index advances and
 * the next item is tried. Once the index passes the end, the dialog is dismissed. This object's
 * own onSuccess then receives the whole list, or onFailure receives only the items still not
 * uploaded.
 */
package com.solnorix.admin.commons.upload;

import android.app.Activity;
import android.app.Dialog;

import com.solnorix.admin.commons.CommonsResourceIds;
import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.callback.ResultCallback;
import com.solnorix.admin.commons.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺序上传
 *
 */
public abstract class SequentialUploader<T extends UploadItem> implements ResultCallback<List<T>> {

    Activity activity;
    private List<T> items;
    private Dialog uploadDialog;
    /**
     * Position of the item in flight. The upload callback reads this same index, so it must stay
     * unchanged while an upload is pending.
     */
    private int currentIndex = 0;
    /**
     * True from the first uploadNext call until the result callback has returned; restart is
     * ignored during that time.
     */
    private boolean running = false;

    public SequentialUploader(Activity activity, List<T> items) {
        this.items = items;
        this.activity = activity;
        showDialog(this.activity);
        uploadNext();
    }

    private void uploadNext() {
        running = true;
        if (currentIndex >= items.size()) {
            finishUpload();
        } else {
            final UploadItem uploadItem = items.get(currentIndex);
            // Skipping items that are already uploaded is what lets restart retry only the
            // failures.
            if (uploadItem.uploaded) {
                currentIndex++;
                uploadNext();
            } else {
                uploadItem.uploader.upload(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        UploadItem nextItem = items.get(currentIndex);
                        nextItem.uploaded = true;
                        nextItem.url = data;
                        currentIndex++;
                        uploadNext();
                    }

                    @Override
                    public void onFailure(String message) {
                        // The item keeps uploaded set to false, so finishUpload lists it as
                        // failing.
                        currentIndex++;
                        uploadNext();
                    }
                }, uploadItem.params);
            }
        }
    }


    private void finishUpload() {
        dismissDialog();
        List<T> failing_items = new ArrayList<T>();
        for (T item : items) {
            if (!item.uploaded) {
                failing_items.add(item);
            }
        }
        if (failing_items.isEmpty()) {
            onSuccess(items);
        } else {
            onFailure(failing_items);
        }
        // Cleared only after the result callback returns, so a call to restart from inside
        // onSuccess or onFailure has no effect.
        running = false;
    }

    private void dismissDialog() {
        DialogUtils.dismissDialog(uploadDialog);
    }

    /**
     * Example: of three items the second fails, so onFailure gets only the second. restart then
     * skips the first and third and uploads the second again.
     */
    public void restart() {
        if(!running) {
            currentIndex = 0;
            showDialog(activity);
            uploadNext();
        }
    }

    protected void showDialog(Activity activity) {
        uploadDialog = DialogUtils.showDialog(activity, getUploadingMessage(), false);
    }

    protected String getUploadingMessage() {
        return activity.getString(CommonsResourceIds.CommonsStringIds.ac_file_uploading);
    }

}
