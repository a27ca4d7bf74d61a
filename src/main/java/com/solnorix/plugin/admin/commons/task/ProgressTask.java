/*
 * Base class for plugin HTTP tasks that can show a modal loading dialog while the request runs.
 * The task is its own WlqqTaskListener: execute shows the dialog before handing off to
 * WlqqTask.execute, and onSuccess, onFailure and onError each dismiss it. onError also shows the
 * error message as a toast. A dialog appears only when a subclass returns true from
 * isProgressEnabled and an Activity was supplied, so the constructor without an Activity never
 * shows one. The plugin id and version come from PluginAppInfo.
 */
package com.solnorix.plugin.admin.commons.task;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.host.client.http.wlqq.WlqqTask;
import com.solnorix.host.client.http.wlqq.WlqqTaskListener;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugin.admin.commons.app.PluginAppInfo;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.host.HostProvider;
import com.solnorix.plugincommons.auth.ResultSessionModel;
import com.solnorix.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class ProgressTask<T> extends WlqqTask<T> implements WlqqTaskListener<T> {

    private Activity activity;
    private Dialog progressDialog;


    /**
     * All constructors send requests to the "/v2.0/mobile/dispatch.do" path on the module's host.
     * Here the three leading flags are true, while the last constructor passes addVerification for
     * the first and third of them.
     */
    public ProgressTask(HostProvider.HostType module, String path, Map<String, Object> params, Type type) {
        super(HostProvider.getHost(module), module.value, path, params, true, true, true, "/v2.0/mobile/dispatch.do",
                false, true, null, type);
        setTaskListener(this);
        activity = null;
    }

    public ProgressTask(Activity activity, HostProvider.HostType module, String path, Map<String, Object> params,
                        Type type) {
        super(HostProvider.getHost(module), module.value, path, params, true, true, true, "/v2.0/mobile/dispatch.do",
                false, true, null, type);
        setTaskListener(this);
        this.activity = activity;
    }

    public ProgressTask(Activity activity, HostProvider.HostType module, String path,
                        Map<String, Object> params, Type type, boolean addVerification) {
        super(HostProvider.getHost(module), module.value, path, params, addVerification, true, addVerification,
                "/v2.0/mobile/dispatch.do", false, true, null, type);
        setTaskListener(this);
        this.activity = activity;
    }

    /**
     * Appends sid and st as a query string that begins with "?". Example: "/a" with sid s1 and st
     * t1 becomes "/a?sid=s1&st=t1". When there is no session, the path is returned unchanged.
     */
    protected static String appendSessionParams(String path) {
        ResultSessionModel resultSessionModel = AdminHostService.getInstance().getSession();
        if (null == resultSessionModel) {
            return path;
        } else {
            return new StringBuffer(path)
                    .append("?sid=").append(resultSessionModel.getSid())
                    .append("&st=").append(resultSessionModel.getSt())
                    .toString();
        }

    }

    /**
     * A new dialog is created on every execute. Creation errors are swallowed so the request still
     * starts.
     */
    private void showProgressDialog() {
        try {
            if (isProgressEnabled() && activity != null) {
                progressDialog = createProgressDialog(activity);
                // createProgressDialog already calls show. This show therefore runs only when that
                // earlier show failed, or when an override returns a dialog that is not showing.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute() {
        showProgressDialog();
        super.execute();
    }

    protected Dialog createProgressDialog(Activity activity) {
        // Returns null when there is no activity or it is finishing, so no dialog is attached to a
        // window that is going away.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        Dialog progressDialog = new Dialog(activity, AppResources.Styles.progress_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(AppResources.Layouts.custom_progress_dialog, null);
        TextView message = (TextView) layout.findViewById(AppResources.Ids.message);
        message.setText(getLoadingMessage());
        progressDialog.setContentView(layout);
        // Touching outside never cancels the dialog; whether the back key cancels it is decided by
        // isCancelable.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(isCancelable());
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        try {
            progressDialog.show();
        } catch (Exception e) {
            LogUtils.logError("BaseNewNearByTask", e.toString());
        }
        return progressDialog;
    }

    protected String getLoadingMessage() {
        return activity != null ? activity.getString(AppResources.Strings.msg_loading) : "";
    }

    protected boolean isCancelable() {
        return true;
    }

    protected boolean isProgressEnabled() {
        return false;
    }

    protected void dismissProgressDialog() {
        try {
            if (isProgressEnabled() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clears the field even if dismiss throws, so a later call does nothing.
            progressDialog = null;
        }
    }

    /**
     * Subclasses that override onSuccess, onFailure or onError must call super, or the dialog
     * stays on screen.
     */
    @Override
    public void onSuccess(T t) {
        dismissProgressDialog();
    }

    @Override
    public void onFailure(WlqqTaskResult.Status status, String message) {
        dismissProgressDialog();
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        dismissProgressDialog();
        ToastHelper.getInstance().show(errorMessage);
    }

    @Override
    public String getPluginApplicationId() {
        return PluginAppInfo.APPLICATION_ID;
    }

    @Override
    public String getPluginVersionName() {
        return PluginAppInfo.VERSION_NAME;
    }

    @Override
    public int getPluginVersionCode() {
        return PluginAppInfo.VERSION_CODE;
    }
}
