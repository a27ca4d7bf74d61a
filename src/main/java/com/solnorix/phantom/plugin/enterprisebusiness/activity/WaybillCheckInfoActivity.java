/*
 * Shows the waybill review state of one enterprise account and lets the user phone its contacts.
 * parseIntent reads the serialized MyEnterpriseCustom and the bound-account count from the
 * launching intent, and onInitView turns them into the header and status views. The enterprise's
 * wayBillStatus picks the status text, colour and tip; the rejected case fetches its tip with
 * RejectReasonRequest and makes the status clickable to open the edit screen. The header's phone
 * callback goes to dialContactPhones, which dials directly or opens a contact picker. Apply terms
 * are fetched separately by ApplyConditionRequest whenever setStatusBarTranslucent runs.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseContactData;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.MyEnterpriseCustom;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WaybillEntity;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ContactListCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ApplyConditionRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.RejectReasonRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.AccountInfoHeaderView;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.ApplyStatusView;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.ApplyTermsView;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.ItemLoader;
import com.solnorix.plugin.admin.commons.dialog.GridSelectDialog;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.utils.LogUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单审核信息页面
 */
public class WaybillCheckInfoActivity extends BaseAdminPluginActivity {

    private AccountInfoHeaderView accountInfoHeaderView;
    /**
     * Read from the "enterprise_custom" extra, so it is null when that extra is absent; onInitView
     * then leaves the header data and status untouched.
     */
    private MyEnterpriseCustom enterpriseCustom;
    private ApplyStatusView applyStatusView;
    /**
     * Defaults to 0 when the "account_count" extra is missing; shown in the header even without an
     * enterprise.
     */
    private int accountCount;
    private ApplyTermsView applyTermsView;

    @Override
    protected int getTitleResId() {
        return R.string.waybill_check_info_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_waybill_check_info;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // The cast assumes the extra was stored as a MyEnterpriseCustom; a missing extra yields
        // null.
        enterpriseCustom = (MyEnterpriseCustom) intent.getSerializableExtra("enterprise_custom");
        accountCount = intent.getIntExtra("account_count", 0);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        accountInfoHeaderView = (AccountInfoHeaderView) findViewById(R.id.ac_info_head_view);
        applyStatusView = (ApplyStatusView) findViewById(R.id.wb_apply_status_view);
        applyTermsView = (ApplyTermsView) findViewById(R.id.wb_apply_terms_view);
        // The confirm-apply button from the shared layout is hidden on this screen.
        findViewById(R.id.tv_confirm_apply).setVisibility(View.GONE);
        if (enterpriseCustom != null) {
            // The header loads the contacts itself and passes the company name and list here, so
            // dialling is decided by dialContactPhones.
            accountInfoHeaderView.setPhoneCallListener(new ContactListCallback() {
                @Override
                public void onContactsLoaded(String companyName, List<EnterpriseContactData> contactList) {
                    dialContactPhones(companyName, contactList);
                }
            });
            accountInfoHeaderView.setData(enterpriseCustom);
            // Status 1 and 3 show fixed tips, 2 shows a clickable rejected state with a tip loaded
            // from the server, and any other value blanks the status text.
            switch (enterpriseCustom.wayBillStatus) {
                case 1:
                    applyStatusView.setStatus(getString(R.string.applied), R.color.ac7, null);
                    applyStatusView.setTips(getString(R.string.applied_and_audit));
                    break;
                case 2:
                    // Tapping the rejected status opens EditEnterpriseAccountActivity for this
                    // account id so the data can be corrected.
                    applyStatusView.setStatus(getString(R.string.audit_rejected), R.color.ac1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WaybillCheckInfoActivity.this, EditEnterpriseAccountActivity.class);
                            intent.putExtra("enterprise_account_id", enterpriseCustom.accountId);
                            startActivity(intent);
                        }
                    });
                    // The tip for a rejection arrives asynchronously, so the status view has no
                    // tip until the request succeeds.
                    loadApplyTips(enterpriseCustom.accountId);
                    break;
                case 3:
                    applyStatusView.setStatus(getString(R.string.passed), R.color.ac7, null);
                    applyStatusView.setTips(getString(R.string.pay_freight_opened));
                    break;
                default:
                    applyStatusView.setStatus("", R.color.ac7, null);
                    break;
            }
        }
        // Runs outside the null check, so the bound-account count is set even when no enterprise
        // was passed.
        accountInfoHeaderView.setBindAccountCount(accountCount);
    }

    /**
     * Dials straight away for a single contact with a phone, opens a picker for several, and does
     * nothing for a null or empty list.
     */
    private void dialContactPhones(final String companyName, final List<EnterpriseContactData> contactDataList) {
        if (CollectionUtils.isEmpty(contactDataList)) {
            return;
        }
        // With exactly one contact an empty phone means nothing happens, with no dialog shown.
        if (contactDataList.size() == 1) {
            String contactPhone = contactDataList.get(0).contactPhone;
            if (!TextUtils.isEmpty(contactPhone)) {
                AdminHostService.getInstance().callPhone(this, false, contactPhone);
            }
        } else {
            // The dialog does not receive the list directly; it pulls it later through loadItems.
            GridSelectDialog<EnterpriseContactData> selectDialog =
                    new GridSelectDialog<>(1,
                            new ItemLoader<EnterpriseContactData>() {
                                @Override
                                public void loadItems(DataCallback<ListPage<EnterpriseContactData>> callback) {
                                    // The page is titled with the company name and holds only
                                    // contacts with a phone; for example three contacts where one
                                    // has an empty phone give two rows.
                                    ListPage<EnterpriseContactData> listPage = new ListPage<>();
                                    listPage.title = companyName;
                                    List<EnterpriseContactData> dataList = new ArrayList<>();
                                    for (EnterpriseContactData contactData : contactDataList) {
                                        if (!TextUtils.isEmpty(contactData.contactPhone)) {
                                            dataList.add(contactData);
                                        }
                                    }
                                    listPage.items = dataList;
                                    callback.onResult(new DataResult<>(true, listPage));
                                }

                                @Override
                                public void onCancel() {
                                    LogUtils.logWarn("onCancel");
                                }

                                @Override
                                public void onItemSelected(final EnterpriseContactData enterpriseContactData, DataCallback<ListPage<EnterpriseContactData>> callback) {
                                    // Selecting a row dials that contact's phone; rows with empty
                                    // phones were filtered out in loadItems.
                                    AdminHostService.getInstance().callPhone(WaybillCheckInfoActivity.this, false, enterpriseContactData.contactPhone);
                                    // Answers with a false flag and no page, unlike loadItems,
                                    // which passes true with the list.
                                    callback.onResult(new DataResult<ListPage<EnterpriseContactData>>(false, null));
                                }

                                @Override
                                public void onConfirm(EnterpriseContactData d) {
                                    LogUtils.logWarn("onConfirm");
                                }

                                @Override
                                public void onReturn(EnterpriseContactData d, DataCallback<ListPage<EnterpriseContactData>> callback) {
                                    LogUtils.logWarn("onReturn");
                                }
                            }
                    );
            // The page class name serves as the fragment tag.
            selectDialog.show(getSupportFragmentManager(), getPageClassName());
        }
    }

    /**
     * 加载审核失败原因
     */
    private void loadApplyTips(final long accountId) {
        // The request's own onSuccess runs first, then the returned text becomes the status tip.
        new RejectReasonRequest(this, accountId) {
            @Override
            public void onSuccess(String tips) {
                super.onSuccess(tips);
                applyStatusView.setTips(tips);
            }
        }.execute();
    }

    @Override
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        super.setStatusBarTranslucent(makeTranslucent);
        // Terms are requested each time the base class calls this method; a null entity leaves the
        // terms view unchanged.
        new ApplyConditionRequest(this) {
            @Override
            public void onSuccess(WaybillEntity entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    applyTermsView.setData(entity);
                }
            }
        }.execute();
    }

}
