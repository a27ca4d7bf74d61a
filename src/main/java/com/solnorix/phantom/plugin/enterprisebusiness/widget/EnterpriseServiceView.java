/*
 * Shows one enterprise service as a row with a main switch and a list of sub-authority rows, and
 * turns user toggles into confirmed change requests. setData binds the service, rebuilds the
 * authority rows and attaches the main-switch listener. A pressed switch opens a confirm dialog,
 * and confirming sends ChangeServiceAuthoritiesRequest with the parameters from getParams and
 * buildParams. Fields carry state between these steps: action is set by the main switch and sent
 * with every request, and childBeans gathers pending sub-authority changes until a cancel or a
 * failed request clears it. Turning on the authority whose id is 8 loads the account detail first
 * and may open another screen instead of a dialog.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.TwoButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.EditEnterpriseAccountActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.EntWaybillDetailActvity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.OpenEntWaybillActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountDetail;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAuthStatus;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntChildBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseAuthVos;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseService;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ChangeServiceAuthoritiesRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.AccountDetailRequest;
import com.solnorix.plugin.admin.commons.bean.AdminUserProfile;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseServiceView extends FrameLayout {

    private TextView serviceNameView;
    private CheckBox serviceSwitch;
    private TextView auditView;
    private LinearLayout authContainer;
    /**
     * Cast to Activity for dialogs, requests and launches, so the view must be created with an
     * Activity context.
     */
    private Context context;
    /**
     * Copied from the bound service in bindService and sent as serviceId by getParams.
     */
    private int serviceId;
    /**
     * 1 when the main switch is turned on and 2 when it is turned off. It stays 0 until the main
     * switch is pressed, and buildParams sends its current value for sub-authority changes too.
     */
    private int action;
    /**
     * Set only by the (context, companyId) constructor; the XML constructors leave it 0. Both the
     * account lookup and the edit-account launch read it.
     */
    private long companyId;
    /**
     * Holds at most one entry per authority id, because enableAuthority and disableAuthority
     * update an existing entry before a new one is added. It is sent as JSON under authorityList.
     */
    private final ArrayList<EntChildBean> childBeans = new ArrayList<>();
    private EnterpriseService service;

    public EnterpriseServiceView(@NonNull Context context, long companyId) {
        // The chained constructors call initViews before companyId is assigned, which is fine
        // because initViews does not read it.
        this(context, null);
        this.companyId = companyId;
    }

    public EnterpriseServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterpriseServiceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout directly to this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.new_item_ent_service, this);
        serviceNameView = (TextView) view.findViewById(R.id.tv_server_name);
        serviceSwitch = (CheckBox) view.findViewById(R.id.switch_enterprise_server);
        auditView = (TextView) view.findViewById(R.id.tv_ent_audit);
        authContainer = (LinearLayout) view.findViewById(R.id.ll_auth_vos);
    }

    /**
     * A null service is ignored and the previous binding is kept. childBeans is cleared so pending
     * changes for an earlier service are not sent with this one.
     */
    public void setData(EnterpriseService service) {
        if (service != null) {
            this.service = service;
            childBeans.clear();
            bindService(service);
            bindAuthList(service);
            setListener(new ServiceCheckListener(service));
        }
    }

    private void bindAuthList(EnterpriseService service) {
        List<EnterpriseAuthVos> authVosList;
        // A null authList is treated as empty, which hides the authority container.
        if (service.authList == null) {
            authVosList = new ArrayList<>();
        } else {
            authVosList = service.authList;
        }

        if (CollectionUtils.isEmpty(authVosList)) {
            authContainer.setVisibility(GONE);
        } else {

            // Shadow views go before the first authority row and after the last one.
            View shadowTop = View.inflate(context, R.layout.activity_item_shadow_top, null);
            authContainer.addView(shadowTop);

            for (int i = 0; i < authVosList.size(); i++) {
                final EnterpriseAuthVos authVos = authVosList.get(i);
                View view = View.inflate(context, R.layout.new_ent_business_server_item_auth, null);

                CheckBox switchServer = (CheckBox) view.findViewById(R.id.switch_enterprise_auth_server);
                TextView authNameView = (TextView) view.findViewById(R.id.tv_auth_server_name);
                TextView authTextView = (TextView) view.findViewById(R.id.tv_ent_child_audit);
                View line = view.findViewById(R.id.view_line);

                // The listener is attached before the setChecked calls below. AuthCheckListener
                // ignores changes that are not pressed, so this initial state opens no dialog.
                switchServer.setOnCheckedChangeListener(new AuthCheckListener(authVos));

                if (authVos.editable) {
                    authNameView.setTextColor(ContextCompat.getColor(context, R.color.mc2));
                    authNameView.setText(authVos.name);
                    switchServer.setTag(authVos);
                    switchServer.setVisibility(View.VISIBLE);

                    // PASS turns the switch on and DEFAULT or REJECT turns it off. Any other
                    // status leaves the switch as it was inflated.
                    if (authVos.status == EntAuthStatus.PASS.status) {
                        switchServer.setChecked(true);
                    } else if (authVos.status == EntAuthStatus.DEFAULT.status ||
                            authVos.status == EntAuthStatus.REJECT.status) {
                        switchServer.setChecked(false);
                    }

                } else {
                    // A non-editable row keeps its switch checked but INVISIBLE, so the row keeps
                    // its layout. The audit text shows unless the status is PASS.
                    authNameView.setText(authVos.name);
                    switchServer.setTag(authVos);
                    switchServer.setChecked(true);
                    authTextView.setVisibility(View.VISIBLE);
                    if (authVos.status == EntAuthStatus.PASS.status) {
                        authTextView.setVisibility(View.GONE);
                    }
                    switchServer.setVisibility(View.INVISIBLE);

                    // For the authority with id 8, the audit text gets a right arrow and opens
                    // EntWaybillDetailActvity for companyId. The text is only visible when the
                    // status is not PASS.
                    if (authVos.id == 8) {
                        authTextView.setCompoundDrawablesWithIntrinsicBounds
                                (null, null,
                                        getResources().getDrawable(R.drawable.icon_arrow_right), null);
                        authTextView.setCompoundDrawablePadding(15);
                        authTextView.setOnClickListener(new BaseClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                EntWaybillDetailActvity.launch((Activity) context, companyId);
                            }
                        });

                    }
                }

                // The divider is hidden on the last row only. With three authorities, rows 0 and 1
                // show the line and row 2 does not.
                if (i == authVosList.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                authContainer.addView(view);
            }
            View shadowBottom = View.inflate(context, R.layout.activity_item_shadow_bottom, null);
            authContainer.addView(shadowBottom);
        }
    }

    /**
     * setData runs this before bindAuthList. Here the container is shown only for a service that
     * is on and has authorities, and bindAuthList then hides it again if the list is empty.
     */
    private void bindService(EnterpriseService service) {
        serviceId = service.id;
        serviceSwitch.setTag(service);
        serviceNameView.setText(service.serviceName);

        if (service.editable) {
            serviceNameView.setTextColor(ContextCompat.getColor(context, R.color.mc2));
            serviceNameView.setText(service.serviceName);
            serviceSwitch.setTag(service);
            serviceSwitch.setVisibility(View.VISIBLE);

            if (service.status == EntAuthStatus.PASS.status) {
                serviceSwitch.setChecked(true);
                if (!CollectionUtils.isEmpty(service.authList)) {
                    authContainer.setVisibility(View.VISIBLE);
                }

            } else if (service.status == EntAuthStatus.DEFAULT.status ||
                    service.status == EntAuthStatus.REJECT.status) {
                serviceSwitch.setChecked(false);
            }

        } else {

            // A non-editable service is shown the same way as a non-editable authority: the switch
            // is checked but invisible, and the audit text shows unless the status is PASS.
            serviceNameView.setText(service.serviceName);
            serviceSwitch.setTag(service);
            serviceSwitch.setChecked(true);

            if (!CollectionUtils.isEmpty(service.authList)) {
                authContainer.setVisibility(View.VISIBLE);
            }

            auditView.setVisibility(View.VISIBLE);

            if (service.status == EntAuthStatus.PASS.status) {
                auditView.setVisibility(View.GONE);
            }

            serviceSwitch.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null listener is ignored and the current one is kept. setData installs a
     * ServiceCheckListener, and a caller can replace it with its own.
     */
    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        if (listener != null) {
            serviceSwitch.setOnCheckedChangeListener(listener);
        }
    }


    /**
     * Reacts only when the switch is pressed, so the setChecked calls that dialogs and requests
     * make to revert it do not start a new round. It sends isChild false, so childBeans is neither
     * sent nor cleared for main-switch changes.
     */
    private class ServiceCheckListener implements CompoundButton.OnCheckedChangeListener {

        private final EnterpriseService service;

        public ServiceCheckListener(EnterpriseService service) {
            this.service = service;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed()) {
                if (isChecked) {
                    if (CollectionUtils.isEmpty(service.authList)) {
                        action = 1;
                        showConfirmDialog(service.serviceName, false, true, buttonView);
                    } else {
                        action = 1;
                        showConfirmDialog(service.serviceName, false, true, buttonView);
                    }
                } else {
                    action = 2;
                    showConfirmDialog(service.serviceName, false, false, buttonView);
                }
            }
        }
    }


    /**
     * Records the pressed change in childBeans and then asks for confirmation. Turning on the
     * authority with id 8 goes to checkAccountInfo instead and adds no entry.
     */
    private class AuthCheckListener implements CompoundButton.OnCheckedChangeListener {

        private final EnterpriseAuthVos authVos;

        public AuthCheckListener(EnterpriseAuthVos authVos) {
            this.authVos = authVos;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed()) {
                if (isChecked) {

                    if (authVos.id == 8) {
                        checkAccountInfo(buttonView, authVos);
                    } else {

                        // Adds an entry only when none exists for this id. For example, if
                        // authority 5 was turned on and that request succeeded, its entry stays,
                        // and turning it off later changes that entry to action 2 rather than
                        // adding a second one.
                        if (!enableAuthority(authVos)) {
                            EntChildBean entChildBean = new EntChildBean();
                            entChildBean.authorityId = authVos.id;
                            entChildBean.action = 1;
                            childBeans.add(entChildBean);
                        }
                        showConfirmDialog(authVos.name, true, true, buttonView);
                    }
                } else {
                    if (!disableAuthority(authVos)) {
                        EntChildBean entChildBean = new EntChildBean();
                        entChildBean.authorityId = authVos.id;
                        entChildBean.action = 2;
                        childBeans.add(entChildBean);
                    }
                    showConfirmDialog(authVos.name, true, false, buttonView);
                }

            }
        }
    }


    /**
     * Sets action 1 on the first entry with a matching authority id and returns true. It returns
     * false when the list is empty or has no match.
     */
    private boolean enableAuthority(EnterpriseAuthVos authVos) {
        if (!CollectionUtils.isEmpty(childBeans)) {
            for (EntChildBean entChildBean : childBeans) {
                if (entChildBean.authorityId == authVos.id) {
                    entChildBean.action = 1;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors enableAuthority but sets action 2.
     */
    private boolean disableAuthority(EnterpriseAuthVos authVos) {

        if (!CollectionUtils.isEmpty(childBeans)) {
            for (EntChildBean entChildBean : childBeans) {
                if (entChildBean.authorityId == authVos.id) {
                    entChildBean.action = 2;
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds the base parameters, companyId and serviceId. The operator id and name are added only
     * when the host returns a user profile.
     */
    private Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("serviceId", serviceId);
        AdminUserProfile profile = AdminHostService.getInstance().getUserProfile();
        if (profile != null) {
            params.put("operatorId", profile.id);
            params.put("operator", profile.userName);
        }
        return params;
    }


    /**
     * Confirm dialog for both switch types. isOpen selects the open or close wording and the state
     * to revert to; isChild decides whether childBeans is sent or cleared.
     */
    private void showConfirmDialog(String serviceName, final boolean isChild,
                                   final boolean isOpen, final CompoundButton buttonView) {
        String message;
        if (isOpen) {
            message = context.getString(R.string.toast_ensure_open_ent_service, serviceName);
        } else {
            message = context.getString(R.string.toast_ensure_close_ent_service, serviceName);
        }

        DialogParams params = new DialogParams(context.getString(R.string.prompt),
                message,
                DialogLevel.ALERT,
                context.getString(R.string.cancel),
                context.getString(R.string.ok));

        // Not cancelable, so only the two buttons close the dialog: cancel reverts the switch, and
        // confirm sends the request.
        params.isCancelable = false;

        DialogFactory.createTwoButtonDialog(((Activity) context), params, new TwoButtonListener() {
            @Override
            public void onLeftClick(BaseDialog dialog, View v) {
                dialog.dismiss();
                if (isOpen) {
                    buttonView.setChecked(false);
                } else {
                    buttonView.setChecked(true);
                    if (!CollectionUtils.isEmpty(service.authList)) {
                        authContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Clears every pending authority change, not only the one just toggled.
                if (isChild) {
                    childBeans.clear();
                }
            }

            @Override
            public void onRightClick(BaseDialog dialog, View v) {
                // The switch keeps its new state until the request reports back; error and failure
                // revert it.
                submitService(buildParams(isChild), isOpen, buttonView);
            }
        }).show();
    }

    @NonNull
    private Map<String, Object> buildParams(boolean isChild) {
        Map<String, Object> params = getParams();
        params.put("action", action);
        if (isChild && !CollectionUtils.isEmpty(childBeans)) {
            params.put("authorityList", JsonUtils.getInstance().toJson(childBeans));
        }
        return params;
    }

    private void submitService(Map<String, Object> params, final boolean isOpen, final CompoundButton buttonView) {
        // On success the page is told to refresh through refresh_content, and the sub-authority
        // area follows the new state of the main switch. childBeans is not cleared on success.
        new ChangeServiceAuthoritiesRequest((Activity) context, params) {
            @Override
            public void onSuccess(Void data) {
                super.onSuccess(data);
                EventBus.getInstance().dispatch("refresh_content", null);
                // The authority rows are hidden only when the main switch was closed. An authority
                // switch that is closed leaves the container as it is.
                if (!isOpen && buttonView == serviceSwitch && service != null &&
                        !CollectionUtils.isEmpty(service.authList)) {
                    authContainer.setVisibility(View.GONE);
                }

                if (isOpen && service != null && !CollectionUtils.isEmpty(service.authList)) {
                    authContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorType, String errorMessage) {
                super.onError(errorType, errorMessage);
                // On error the switch is put back to its state before the press, and every pending
                // authority change is dropped.
                if (isOpen) {
                    buttonView.setChecked(false);
                } else {
                    buttonView.setChecked(true);
                }
                childBeans.clear();

            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String subCode) {
                super.onFailure(status, subCode);
                // Handles failure the same way as onError: the switch is reverted and childBeans
                // is cleared.
                if (isOpen) {
                    buttonView.setChecked(false);
                } else {
                    buttonView.setChecked(true);
                }
                childBeans.clear();
            }
        }.execute();
    }

    /**
     * Looks up the account detail by companyId. The switch ends up off in every outcome except
     * when the complete-info dialog is shown, and that dialog turns it off itself when a button is
     * handled.
     */
    private void checkAccountInfo(
            final CompoundButton buttonView,
            final EnterpriseAuthVos authVos) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", companyId);
        new AccountDetailRequest((Activity) context, param) {
            @Override
            public void onSuccess(EntAccountDetail data) {
                super.onSuccess(data);
                // A null detail sets the switch back to off with no dialog.
                if (data != null) {

                    // With no principal id image URLs, the user is asked to complete the account.
                    // Otherwise OpenEntWaybillActivity opens and the switch goes back to off; no
                    // change request is sent from here.
                    if (CollectionUtils.isEmpty(data.principalIdNumberUrlList)) {
                        showCompleteInfoDialog(buttonView);
                    } else {
                        OpenEntWaybillActivity.start((Activity) context, authVos, companyId, serviceId);
                        buttonView.setChecked(false);
                    }
                } else {
                    buttonView.setChecked(false);
                }
            }

            @Override
            public void onError(String errorType, String errorMessage) {
                super.onError(errorType, errorMessage);
                buttonView.setChecked(false);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String subCode) {
                super.onFailure(status, subCode);
                buttonView.setChecked(false);
            }

            @Override
            protected boolean isProgressEnabled() {
                return true;
            }
        }.execute();
    }


    private void showCompleteInfoDialog(final CompoundButton buttonView) {

        DialogParams params = new DialogParams(context.getString(R.string.prompt),
                context.getString(R.string.toast_show_complete_info),
                DialogLevel.ALERT,
                context.getString(R.string.cancel),
                context.getString(R.string.ok));

        params.isCancelable = false;

        // Cancel turns the switch off. Confirm opens EditEnterpriseAccountActivity with companyId
        // under enterprise_account_id and turns the switch off.
        DialogFactory.createTwoButtonDialog((Activity) context, params, new TwoButtonListener() {
            @Override
            public void onLeftClick(BaseDialog dialog, View v) {
                dialog.dismiss();
                buttonView.setChecked(false);
            }

            @Override
            public void onRightClick(BaseDialog dialog, View v) {

                // When companyId is 0, confirm starts nothing and leaves the switch checked.
                if (companyId != 0) {
                    Intent intent = new Intent(context, EditEnterpriseAccountActivity.class);
                    intent.putExtra("enterprise_account_id", companyId);
                    context.startActivity(intent);
                    buttonView.setChecked(false);
                }
            }
        }).show();
    }


}
