/*
 * Shows one oil-station submission read-only, identified by the id in the launching intent. It
 * first gets the status map from OilSubmitCache, and only once that map is non-null does it
 * request the submission detail. On success it sorts the logs, fills the fields, asks for three
 * dictionaries and writes the status line. Each dictionary callback re-runs the name binding, so
 * names appear as each list arrives. submitInfo, statusMap and the dictionary lists are fields
 * shared by these callbacks, and every load failure shows a dialog that closes the screen.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.admin.commons.text.StyledTextBuilder;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.SingleButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitDic;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitFlowInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitStatus;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.OilSubmitCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.SubmissionStationRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OilSubmitDetailActivity extends BaseAdminPluginActivity {
    /**
     * Defaults to 0 when the intent has no "submission_id" extra, and is passed to the detail
     * request unchanged.
     */
    private long submissionId;
    private OilSubmitInfo submitInfo;
    private List<OilSubmitDic> fuelTypeDics;
    private List<OilSubmitDic> brandDics;
    private List<OilSubmitDic> cooperationDics;
    /**
     * Keyed by the submission's status code; it is assigned before loadDetail is called, so
     * showStatus can read it without a null check.
     */
    private Map<Integer, OilSubmitStatus> statusMap;

    private TextView oilNameText;
    private TextView regionText;
    private TextView addressText;
    private TextView unitPriceText;
    private TextView cooperPriceText;
    private TextView oilNeedText;
    private TextView contactText;
    private TextView remarkText;
    private TextView energyText;
    private TextView oilBrandText;
    private TextView cooperationText;
    private TextView statusInfoText;
    private LinearLayout followUpLayout;
    private TextView followUpNameText;
    private TextView followUpDepartmentText;
    private TextView followUpWorkNoText;
    private TextView followUpMobileText;
    private LinearLayout rejectReasonLayout;
    private TextView rejectReasonText;

    @Override
    protected int getTitleResId() {
        return R.string.label_oil_station_sub;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_oil_station_detail_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The key must match the one written by start().
        submissionId = getIntent().getLongExtra("submission_id", 0L);
        OilSubmitCache.getInstance().getStatusMap(this, new ResultCallback<Map<Integer, OilSubmitStatus>>() {
            @Override
            public void deliver(Map<Integer, OilSubmitStatus> data) {
                if (data != null) {
                    statusMap = data;
                    loadDetail();
                } else {
                    // With no status map the detail is never requested, and pressing OK closes the
                    // screen.
                    showErrorDialog(getString(R.string.oil_submit_status_fail), true);
                }
            }
        });
        // Runs right after the status map request is issued, and before any callback that touches
        // these views could run: a cached map comes inline, but the detail request answers later.
        bindViews();
    }

    /**
     * Fetches the submission and, on success, runs the binders in a fixed order: submitInfo is
     * assigned first because every binder and dictionary callback reads it, and sortLogs runs
     * before showStatus because showStatus takes the reject reason from logs.get(0).
     */
    private void loadDetail() {
        // This fetches the submission's details.
        new SubmissionStationRequest(this, submissionId) {
            @Override
            public void onSuccess(OilSubmitInfo info) {
                super.onSuccess(info);
                submitInfo = info;
                sortLogs();
                bindDetail();
                loadDictionaries();
                showStatus();
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String s) {
                super.onFailure(status, s);
                // Both failure paths show the same message and close the screen, so the user never
                // sees a half-filled page.
                showErrorDialog(getString(R.string.oil_submit_detail_fail), true);
            }

            @Override
            public void onError(String errorCode, String reason) {
                super.onError(errorCode, reason);
                showErrorDialog(getString(R.string.oil_submit_detail_fail), true);
            }
        }.execute();
    }

    /**
     * Sorts submitInfo.logs in place, newest first, and is skipped when there are no logs.
     */
    private void sortLogs() {
        if (!CollectionUtils.isEmpty(submitInfo.logs)) {
            // Newest log first
            final Comparator<OilSubmitFlowInfo> comparator = new Comparator<OilSubmitFlowInfo>() {
                @Override
                public int compare(OilSubmitFlowInfo logInfo1, OilSubmitFlowInfo logInfo2) {
                    long time1 = logInfo1.createTime;
                    long time2 = logInfo2.createTime;
                    // Compares instead of subtracting, so large timestamps cannot overflow.
                    // Returns 1 when the second log is newer, which puts later times first:
                    // createTimes 100, 300, 200 sort to 300, 200, 100.
                    return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
                }
            };
            Collections.sort(submitInfo.logs, comparator);
        }
    }

    /**
     * Writes the status name in its colour, followed by the edit time. If the status code is not
     * in the map, nothing here changes.
     */
    private void showStatus() {
        OilSubmitStatus status = statusMap.get(submitInfo.status);
        if (status != null) {
            StyledTextBuilder builder = new StyledTextBuilder();
            // status.color must be a string Color.parseColor accepts, such as "#RRGGBB", or
            // parseColor throws IllegalArgumentException.
            builder.appendSpan(status.name, new ForegroundColorSpan(Color.parseColor(status.color)))
                    .append(" (").append(DateUtils.format(submitInfo.editTime, "yyyy-MM-dd HH:mm:ss"))
                    .append(")");
            statusInfoText.setText(builder);
            // showCause takes precedence: when it is set, the follow-up block stays hidden even if
            // showWorkerInfo is also true.
            if (status.showCause) {
                rejectReasonLayout.setVisibility(View.VISIBLE);
                String reject = "";
                if (!CollectionUtils.isEmpty(submitInfo.logs)) {
                    // After sortLogs, index 0 is the newest log, so its remark is taken as the
                    // reason. An empty string is used when there are no logs.
                    reject = submitInfo.logs.get(0).remark;
                }
                rejectReasonText.setText(reject);
            } else if (status.showWorkerInfo) {
                showFollowUp();
            }
        }
    }

    /**
     * Reveals the follow-up block and prefixes each worker field with its label string.
     */
    private void showFollowUp() {
        followUpLayout.setVisibility(View.VISIBLE);
        followUpNameText.setText(StringConcat.concat(getString(R.string.label_oil_follow_up_name), submitInfo.workUserName));
        followUpDepartmentText.setText(StringConcat.concat(getString(R.string.label_oil_follow_up_department), submitInfo.workOrganizationPath));
        followUpWorkNoText.setText(StringConcat.concat(getString(R.string.label_oil_follow_up_work_no), submitInfo.workWorkNo));
        followUpMobileText.setText(StringConcat.concat(getString(R.string.label_oil_follow_up_mobile), submitInfo.workMobile));
    }

    /**
     * The dialog cannot be cancelled, so the OK button is the only way out, and the screen closes
     * only when finish is true.
     */
    private void showErrorDialog(String errorMsg, final boolean finish) {
        DialogParams params = new DialogParams(
                getString(R.string.prompt),
                errorMsg,
                DialogLevel.ALERT,
                getString(R.string.ok)
        );
        params.isCancelable = false;
        DialogFactory.createSingleButtonDialog(this, params,
                new SingleButtonListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        if (finish) {
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * The three requests are independent. Each callback stores its list and rebinds all three
     * names, so arrival order does not matter, and a list still missing just leaves that name
     * empty.
     */
    private void loadDictionaries() {
        // Dictionary codes: 8 fuel type, 11 cooperation status, 10 oil brand
        OilSubmitCache.getInstance().getDicts(8, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> list) {
                fuelTypeDics = list;
                bindDictionaryNames();
            }
        });
        OilSubmitCache.getInstance().getDicts(11, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> list) {
                cooperationDics = list;
                bindDictionaryNames();
            }
        });
        OilSubmitCache.getInstance().getDicts(10, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> list) {
                brandDics = list;
                bindDictionaryNames();
            }
        });
    }

    /**
     * Fills every field that needs no dictionary, then binds whatever dictionary names can already
     * be resolved.
     */
    private void bindDetail() {
        oilNameText.setText(submitInfo.name);
        long addressId = 0;
        // Uses the most specific positive region id: with countyId 0 and cityId 5, addressId
        // becomes 5. If all three are 0 or less, 0 is passed to the resolver.
        if (submitInfo.countyId > 0) {
            addressId = submitInfo.countyId;
        } else if (submitInfo.cityId > 0) {
            addressId = submitInfo.cityId;
        } else if (submitInfo.provinceId > 0) {
            addressId = submitInfo.provinceId;
        }
        regionText.setText(AddressNameResolver.getAddressName(addressId));
        addressText.setText(submitInfo.address);
        unitPriceText.setText(NumberFormatter.format(submitInfo.price));
        cooperPriceText.setText(NumberFormatter.format(submitInfo.wantedPrice));
        oilNeedText.setText(NumberFormatter.format(submitInfo.oilDemand));
        // Remark and contact are written only when non-empty, so otherwise the layout's own text
        // stays.
        if (StringUtils.isNotEmpty(submitInfo.remark)) {
            remarkText.setText(submitInfo.remark);
        }
        if (StringUtils.isNotEmpty(submitInfo.contact)) {
            contactText.setText(submitInfo.contact);
        }
        bindDictionaryNames();
    }

    /**
     * Safe to call repeatedly. A field is written only when its code is non-null, and the boxed
     * code is unboxed to long for the lookup.
     */
    private void bindDictionaryNames() {
        if (submitInfo.fuelType != null) {
            energyText.setText(getFuelTypeName(submitInfo.fuelType.longValue()));
        }
        if (submitInfo.oilBrand != null) {
            oilBrandText.setText(getBrandName(submitInfo.oilBrand.longValue()));
        }
        if (submitInfo.cooperationStatus != null) {
            cooperationText.setText(getCooperationName(submitInfo.cooperationStatus.longValue()));
        }
    }

    /**
     * Linear search where the first entry with a matching value wins. It returns "" when the list
     * is missing, empty or has no match.
     */
    private String getCooperationName(long value) {
        if (!CollectionUtils.isEmpty(cooperationDics)) {
            for (OilSubmitDic dic : cooperationDics) {
                if (dic.value == value) {
                    return dic.name;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getCooperationName, over brandDics.
     */
    private String getBrandName(long value) {
        if (!CollectionUtils.isEmpty(brandDics)) {
            for (OilSubmitDic dic : brandDics) {
                if (dic.value == value) {
                    return dic.name;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getCooperationName, over fuelTypeDics.
     */
    private String getFuelTypeName(long value) {
        if (!CollectionUtils.isEmpty(fuelTypeDics)) {
            for (OilSubmitDic dic : fuelTypeDics) {
                if (dic.value == value) {
                    return dic.name;
                }
            }
        }
        return "";
    }

    public static void start(Activity activity, long submissionId) {
        Intent intent = new Intent(activity, OilSubmitDetailActivity.class);
        intent.putExtra("submission_id", submissionId);
        // Request code 33 is the one OilSubmitListActivity checks, together with RESULT_OK, before
        // reloading its list.
        activity.startActivityForResult(intent, 33);
    }

    private void bindViews() {
        oilNameText = (TextView) findViewById(R.id.tv_input_oil_name);
        regionText = (TextView) findViewById(R.id.tv_choose_region);
        addressText = (TextView) findViewById(R.id.tv_detail_address);
        unitPriceText = (TextView) findViewById(R.id.tv_oil_unit_price);
        cooperPriceText = (TextView) findViewById(R.id.tv_cooper_price);
        oilNeedText = (TextView) findViewById(R.id.tv_oil_need_amount);
        contactText = (TextView) findViewById(R.id.tv_contact);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        energyText = (TextView) findViewById(R.id.tv_energy);
        oilBrandText = (TextView) findViewById(R.id.tv_oil_brand);
        cooperationText = (TextView) findViewById(R.id.tv_oil_cooper);
        statusInfoText = (TextView) findViewById(R.id.tv_submit_status_info);
        followUpLayout = (LinearLayout) findViewById(R.id.ll_follow_up);
        followUpNameText = (TextView) findViewById(R.id.tv_follow_up_name);
        // The generic info1 to info3 views hold, in order, the department, work number and mobile
        // lines set by showFollowUp.
        followUpDepartmentText = (TextView) findViewById(R.id.tv_follow_up_info1);
        followUpWorkNoText = (TextView) findViewById(R.id.tv_follow_up_info2);
        followUpMobileText = (TextView) findViewById(R.id.tv_follow_up_info3);
        rejectReasonLayout = (LinearLayout) findViewById(R.id.ll_reject_reason);
        rejectReasonText = (TextView) findViewById(R.id.tv_reject_reason);
    }
}
