/*
 * Renders one enterprise account row: full name, area, email and mobile, a bind button whose text
 * and colours depend on buildStatus, and an optional edit button. bindData stores the customer id,
 * account id and the EntAccountInfo, and onClick later reports taps to the VehicleIdCallback using
 * them, so bindData must run before taps are handled. The view is the click listener for both
 * buttons. setUnbindActionString must be called before bindData for its text to appear on that
 * bind.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.VehicleIdCallback;

public class AccountInfoItemView extends FrameLayout implements View.OnClickListener {

    private TextView nameText;
    private TextView addressText;
    private TextView mailText;
    private TextView telText;
    private TextView bindText;
    private TextView editText;

    /**
     * When this is null, the button shows the default ac_info_bind_str resource for status "0".
     */
    private String unbindActionText = null;
    private long customerId;
    private long accountId;
    /**
     * The whole object is kept so that onClick can check buildStatus at tap time and
     * getEntBindAccountInfo can return it.
     */
    private EntAccountInfo accountInfo;
    private VehicleIdCallback bindListener;
    private Context context;
    private boolean modified;

    public AccountInfoItemView(Context context) {
        this(context, null);
    }

    public AccountInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_account_info, this);
        nameText = (TextView) rootView.findViewById(R.id.tv_ac_name);
        addressText = (TextView) rootView.findViewById(R.id.tv_ac_address);
        mailText = (TextView) rootView.findViewById(R.id.tv_ac_mail);
        telText = (TextView) rootView.findViewById(R.id.tv_ac_tel);
        bindText = (TextView) rootView.findViewById(R.id.tv_ac_bind);
        editText = (TextView) rootView.findViewById(R.id.tv_edit_account);

        // Both buttons route to onClick, which tells them apart by view id.
        bindText.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    /**
     * Only visibility changes here. Whenever the edit button is visible, its taps still reach
     * onClick.
     */
    public void setEditMode(boolean edit) {
        if (edit) {
            editText.setVisibility(VISIBLE);
        } else {
            editText.setVisibility(GONE);
        }
    }

    public void bindData(long customerId, EntAccountInfo info) {
        this.accountInfo = info;
        this.customerId = customerId;
        // info.id is copied into accountId, which both callback methods report.
        this.accountId = info.id;
        nameText.setText(info.fullName);
        addressText.setText(info.area);
        mailText.setText(info.email);
        telText.setText(info.mobile);
        // Any value other than the three cases leaves the bind button unchanged. If the view is
        // reused, that includes text, background and colour from an earlier bindData.
        switch (info.buildStatus) {
            case "0":
                bindText.setText(getUnbindActionString());
                bindText.setBackgroundDrawable(
                        ContextCompat.getDrawable(context, R.drawable.blue_stroke_white_solid));
                bindText.setTextColor(ContextCompat.getColor(context, R.color.ac1));
                break;
            case "1":
                bindText.setText(context.getString(R.string.ac_info_unbind_str));
                // A colour resource is passed as a drawable. ContextCompat.getDrawable resolves it
                // to a plain colour fill.
                bindText.setBackgroundDrawable(
                        ContextCompat.getDrawable(context, R.color.gray));
                bindText.setTextColor(ContextCompat.getColor(context, R.color.mc4));
                break;
            case "2":
                bindText.setText(context.getString(R.string.ac_info_binded_str));
                // Clearing the background removes any drawable set by an earlier status.
                bindText.setBackgroundDrawable(null);
                bindText.setTextColor(ContextCompat.getColor(context, R.color.ac1));
                break;

            default:
                break;
        }
    }

    @NonNull
    private String getUnbindActionString() {
        // Returns the override when one was set, otherwise the resource string.
        return unbindActionText == null ? context.getString(R.string.ac_info_bind_str) : unbindActionText;
    }

    public void setUnbindActionString(String unbindActionText) {
        this.unbindActionText = unbindActionText;
    }

    public void setBindListener(VehicleIdCallback listener) {
        this.bindListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ac_bind:
                if (bindListener == null) {
                    return;
                }
                // A bind tap is reported only when buildStatus equals CAN_BIND_STATUES; any other
                // status ignores the tap. Calling equals on the constant means a null status
                // simply fails the check.
                if (EntAccountInfo.CAN_BIND_STATUES.equals(accountInfo.buildStatus)) {
                    bindListener.onIdPairSelected(customerId, accountId);
                }
                break;

            case R.id.tv_edit_account:
                if (bindListener == null) {
                    return;
                }
                // An edit tap always reports only the account id, whatever the bind status.
                bindListener.onIdSelected(accountId);
                break;

            default:
                break;
        }
    }

    /**
     * 获取账户绑定关系的信息
     */
    public EntAccountInfo getEntBindAccountInfo() {
        // Returns the object given to the latest bindData, or null before the first call.
        return accountInfo;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
