/*
 * Edits one wheel-repair business record for an enterprise and saves it to the server. onInitView
 * binds the views, then starts async loads of the existing record and of two dictionary lists
 * (service types and service objects); the shared mRepairBean collects loaded values, picker
 * choices and typed text. Dictionary labels are refreshed from the detail callback and from each
 * dictionary callback, so whichever result arrives last fills them in. Save runs validateInput,
 * which copies the form into the bean, then sends an edit request if a record with an id was
 * loaded and an add request otherwise. The terminal tip count is kept in step through event-bus
 * messages while the activity lives.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelRepairBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelRepairInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.ui.toast.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WheelRepairInfoActivity extends BaseEntBizInfoEditActivity {

    private TextView mServiceTypeView;
    private EditText mCompanyPhoneInput;
    private EditText mCompanyEmailInput;
    private TextView mServiceObjectView;
    private EditText mAnnualServiceInput;
    private EditText mStaffCountInput;
    private TextView mTerminalNumberView;
    private TextView mTerminalTipView;
    private EditText mBrandInput;
    private EditText mServiceCompanyInput;
    private TextView mSaveView;

    /**
     * Loaded asynchronously by loadDicts and stays null until the cache delivers;
     * findServiceTypeName treats null as "no label".
     */
    private List<EntCrmDict> mServiceTypeDicts;
    private List<EntCrmDict> mServiceObjectDicts;
    /**
     * Counter shown in the tip text; seeded from the loaded record and then moved by one for each
     * "add" or "reduce" event.
     */
    public int mTerminalCount;

    /**
     * Chooses the save path: true only when the loaded record carried a non-null id, which routes
     * save to the edit request.
     */
    private boolean mHasSavedRecord;
    /**
     * Single bean shared by loading, the pickers and validation; loadRepairInfo may replace the
     * blank instance with the server's copy.
     */
    private WheelRepairBean mRepairBean;
    private Long mBizId;

    /**
     * Receives "terminal_num" events, presumably from the terminal screen; the message is cast to
     * String, so any other payload type would throw here.
     */
    private final EventListener mTerminalListener = new EventListener() {
        @Override
        public void onEvent(String eventName, Object msg) {
            if ("terminal_num".equals(eventName)) {
                String operation = (String) msg;
                if ("add".equals(operation)) {
                    mTerminalCount++;
                    mTerminalTipView.setText(
                            getString(R.string.label_wheel_terminal_tip, mTerminalCount));
                } else if ("reduce".equals(operation)) {
                    // The counter itself may go below zero; only the displayed value is held at 0.
                    // For example, count 0 and one "reduce" leaves -1 stored but shows 0, and a
                    // later "add" shows 0 again.
                    mTerminalCount--;
                    mTerminalTipView.setText(getString(R.string.label_wheel_terminal_tip,
                            mTerminalCount < 0 ? 0 : mTerminalCount));
                }
            }
        }
    };

    @Override
    protected int getTitleResId() {
        return R.string.label_wheel_repair_info;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wheel_repair_info;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Registered here and removed in onDestroy, so the bus does not keep calling into views of
        // a destroyed activity.
        EventBus.getInstance().register("terminal_num", mTerminalListener);

        mServiceTypeView = (TextView) findViewById(R.id.tv_wheel_service_type);
        mCompanyPhoneInput = (EditText) findViewById(R.id.et_wheel_company_phone);
        mCompanyEmailInput = (EditText) findViewById(R.id.et_wheel_company_email);
        mServiceObjectView = (TextView) findViewById(R.id.tv_wheel_service_obj);
        mAnnualServiceInput = (EditText) findViewById(R.id.et_wheel_year_service);
        mStaffCountInput = (EditText) findViewById(R.id.et_wheel_staff_number);
        mTerminalNumberView = (TextView) findViewById(R.id.tv_wheel_terminal_number);
        mTerminalTipView = (TextView) findViewById(R.id.tv_wheel_termi_number);
        mBrandInput = (EditText) findViewById(R.id.et_wheel_brand);
        mServiceCompanyInput = (EditText) findViewById(R.id.et_wheel_service_company);
        mSaveView = (TextView) findViewById(R.id.tv_save);

        // Shows the initial count, which is still 0 here because the record loads asynchronously.
        mTerminalTipView.setText(getString(R.string.label_wheel_terminal_tip, mTerminalCount));

        mRepairBean = new WheelRepairBean();
        // Both loads are async and may complete in any order; refreshDictLabels runs after each,
        // so labels appear once both the record and its dictionary are present.
        loadRepairInfo();
        loadDicts();
    }

    private void loadRepairInfo() {
        new BizDetailV2Request<List<WheelRepairInfo>>(this, entId, bizType,
                new TypeToken<List<WheelRepairInfo>>() {
                }.getType()) {
            @Override
            public void onSuccess(List<WheelRepairInfo> infoList) {
                super.onSuccess(infoList);
                // An empty or missing list keeps the blank bean, so save will add a new record.
                if (CollectionUtils.isEmpty(infoList)) {
                    mHasSavedRecord = false;
                } else {
                    // Edit the first saved record.
                    mRepairBean = infoList.get(0).bizData;
                    mBizId = infoList.get(0).id;
                    // Assumes terminalStoreCount is a primitive or non-null value; it is unboxed
                    // straight into the int counter.
                    mTerminalCount = mRepairBean.terminalStoreCount;
                    mTerminalTipView
                            .setText(getString(R.string.label_wheel_terminal_tip, mTerminalCount));
                    // A record without an id cannot be edited, so it is treated as new; its values
                    // stay in the bean but are not copied into the inputs.
                    if (mBizId == null) {
                        mHasSavedRecord = false;
                    } else {
                        mHasSavedRecord = true;
                        fillForm();
                    }
                }
            }
        }.execute();
    }

    /**
     * Copies only non-empty bean values into the inputs, so blank server fields leave the layout's
     * defaults in place.
     */
    private void fillForm() {
        if (StringUtils.isNotEmpty(mRepairBean.phone)) {
            mCompanyPhoneInput.setText(mRepairBean.phone);
        }
        if (StringUtils.isNotEmpty(mRepairBean.email)) {
            mCompanyEmailInput.setText(mRepairBean.email);
        }
        if (StringUtils.isNotEmpty(mRepairBean.annualServiceCapacity)) {
            mAnnualServiceInput.setText(mRepairBean.annualServiceCapacity);
        }
        if (mRepairBean.empCount != null) {
            mStaffCountInput.setText(String.valueOf(mRepairBean.empCount));
        }
        if (StringUtils.isNotEmpty(mRepairBean.serviceTireBrand)) {
            mBrandInput.setText(mRepairBean.serviceTireBrand);
        }
        if (mRepairBean.serviceLogisticsCount != null) {
            mServiceCompanyInput.setText(String.valueOf(mRepairBean.serviceLogisticsCount));
        }
        // Needed because the dictionaries may already have arrived before the record did.
        refreshDictLabels();
    }

    private void loadDicts() {
        EntCrmDictCache.getInstance()
                .getCrmDicts17(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> dicts) {
                        mServiceTypeDicts = dicts;
                        // Clears any selection left on the cached objects, so only the entry
                        // matched by refreshDictLabels is flagged when the picker opens.
                        for (EntCrmDict dict : mServiceTypeDicts) {
                            dict.isSelected = false;
                        }
                        refreshDictLabels();
                    }
                });
        EntCrmDictCache.getInstance()
                .getCrmDicts18(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> dicts) {
                        mServiceObjectDicts = dicts;
                        for (EntCrmDict dict : mServiceObjectDicts) {
                            dict.isSelected = false;
                        }
                        refreshDictLabels();
                    }
                });
    }

    /**
     * Safe to call before either list or id is ready: each lookup then returns "", which
     * validateInput reads as "not chosen".
     */
    private void refreshDictLabels() {
        mServiceTypeView.setText(findServiceTypeName(mRepairBean.serviceType));
        mServiceObjectView.setText(findServiceObjectName(mRepairBean.serviceObject));
    }

    /**
     * Linear search that also marks the match as selected; for example, typeId 5 with a dictionary
     * entry of id 5 returns that entry's name and flags it, while an id with no entry returns "".
     */
    private String findServiceTypeName(Long typeId) {
        if (CollectionUtils.isEmpty(mServiceTypeDicts) || typeId == null) {
            return "";
        }
        for (EntCrmDict dict : mServiceTypeDicts) {
            if (dict.id == typeId.longValue()) {
                dict.isSelected = true;
                return dict.dictName;
            }
        }
        return "";
    }

    private String findServiceObjectName(Long objectId) {
        if (CollectionUtils.isEmpty(mServiceObjectDicts) || objectId == null) {
            return "";
        }
        for (EntCrmDict dict : mServiceObjectDicts) {
            if (dict.id == objectId.longValue()) {
                dict.isSelected = true;
                return dict.dictName;
            }
        }
        return "";
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        mServiceTypeView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                showServiceTypePicker();
            }
        });
        mServiceObjectView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                showServiceObjectPicker();
            }
        });
        mTerminalNumberView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                // A missing store code is passed as an empty string rather than null.
                WheelTerminalActivity.start(WheelRepairInfoActivity.this, entId,
                        mRepairBean.terminalStoreCode == null ? "" : String.valueOf(mRepairBean
                                .terminalStoreCode));
            }
        });
        mSaveView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                // Validation also writes the form into mRepairBean, so it must succeed before the
                // bean is serialized.
                if (validateInput()) {
                    if (mHasSavedRecord) {
                        updateRepairInfo();
                    } else {
                        insertRepairInfo();
                    }
                }
            }
        });
    }

    /**
     * Checks fields in on-screen order and stops at the first problem with a toast; values that
     * passed earlier checks are already written into the bean even when a later check fails.
     */
    private boolean validateInput() {
        // The selection is judged by the label text, not by the bean id, so an id without a
        // matching dictionary entry counts as unselected.
        if (StringUtils.isEmpty(mServiceTypeView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_wheel_service_type);
            return false;
        }

        String phone = mCompanyPhoneInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastHelper.getInstance().show(R.string.toast_input_company_phone);
            return false;
        }
        mRepairBean.phone = phone;

        String email = mCompanyEmailInput.getText().toString();
        if (StringUtils.isEmpty(email)) {
            ToastHelper.getInstance().show(R.string.toast_input_company_email);
            return false;
        }
        if (!isEmailValid(email)) {
            ToastHelper.getInstance().show(R.string.email_format_error);
            return false;
        }
        mRepairBean.email = email;

        if (StringUtils.isEmpty(mServiceObjectView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_wheel_service_obj);
            return false;
        }

        String annualService = mAnnualServiceInput.getText().toString();
        if (StringUtils.isEmpty(annualService)) {
            ToastHelper.getInstance().show(R.string.toast_input_year_service);
            return false;
        }
        mRepairBean.annualServiceCapacity = annualService;

        String staffCount = mStaffCountInput.getText().toString();
        if (StringUtils.isNotEmpty(staffCount)) {
            // This parses the input with Integer.valueOf and does not catch any exception. It
            // relies on the layout's number fields, held to 9 digits, so the text fits an int. An
            // optional field left empty keeps its previous bean value; it is not cleared.
            mRepairBean.empCount = Integer.valueOf(staffCount);
        }
        String brand = mBrandInput.getText().toString();
        if (StringUtils.isNotEmpty(brand)) {
            mRepairBean.serviceTireBrand = brand;
        }
        String serviceCompanyCount = mServiceCompanyInput.getText().toString();
        if (StringUtils.isNotEmpty(serviceCompanyCount)) {
            // Same unguarded Integer.valueOf parsing as the staff count above; an empty field
            // keeps the bean's earlier value.
            mRepairBean.serviceLogisticsCount = Integer.valueOf(serviceCompanyCount);
        }
        return true;
    }

    private boolean isEmailValid(String email) {
        if (!TextUtils.isEmpty(email)) {
            String checkEmail = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
            // The pattern is compiled again on every call.
            Pattern regex = Pattern.compile(checkEmail);
            Matcher matcher = regex.matcher(email);
            return matcher.matches();
        } else {
            return false;
        }
    }

    private void updateRepairInfo() {
        Map<String, Object> params = buildParams();
        // The edit request identifies the record by the id read in loadRepairInfo, which is
        // non-null whenever this path is taken.
        params.put("bizId", mBizId);
        new BizEditRequest(this, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                // RESULT_OK tells the caller the record changed; the screen closes only on
                // success, so a failed request leaves the form open for another try.
                WheelRepairInfoActivity.this.setResult(RESULT_OK);
                WheelRepairInfoActivity.this.finish();
            }
        }.execute();
    }

    private void insertRepairInfo() {
        Map<String, Object> params = buildParams();
        // A new record is attached to the enterprise by entId instead of by a record id.
        params.put("entId", entId);
        new BizAddRequest(this, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                WheelRepairInfoActivity.this.setResult(RESULT_OK);
                WheelRepairInfoActivity.this.finish();
            }
        }.execute();
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("bizCode", bizType);
        // The whole bean is sent as one JSON string, so fields set from any source (loaded, picked
        // or typed) go out together.
        params.put("bizData", GsonHelper.getInstance().toJson(mRepairBean));
        return params;
    }

    private void showServiceTypePicker() {
        SingleSelectDialog<EntCrmDict> dialog =
                new SingleSelectDialog<>(new DefaultDialogCallback<EntCrmDict>() {
                    @Override
                    public void loadItems(
                            final DataCallback<ListPage<EntCrmDict>> callback) {
                        // Fetches the list from the cache each time the dialog loads; the true
                        // flag in DataResult passes the page back to the dialog.
                        EntCrmDictCache.getInstance()
                                .getCrmDicts17(new ResultCallback<List<EntCrmDict>>() {
                                    @Override
                                    public void deliver(List<EntCrmDict> result) {
                                        ListPage<EntCrmDict> listPage = new ListPage<>();
                                        listPage.title = getString(R.string.label_wheel_service_type);
                                        listPage.items = result;
                                        callback.onResult(new DataResult<>(true, listPage));
                                    }
                                });
                    }

                    @Override
                    public void onReturn(EntCrmDict entCrmDict,
                            DataCallback<ListPage<EntCrmDict>> callback) {
                        mServiceTypeView.setText(entCrmDict.dictName);
                        // Stores the chosen id in the bean; the label set just above is what
                        // validateInput checks.
                        mRepairBean.serviceType = entCrmDict.id;
                        // Clears the flags on the list loaded by loadDicts before marking the
                        // choice, so a later refresh finds at most one entry selected.
                        for (EntCrmDict dict : mServiceTypeDicts) {
                            dict.isSelected = false;
                        }
                        entCrmDict.isSelected = true;
                        callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageClassName());
    }

    private void showServiceObjectPicker() {
        SingleSelectDialog<EntCrmDict> dialog =
                new SingleSelectDialog<>(new DefaultDialogCallback<EntCrmDict>() {
                    @Override
                    public void loadItems(
                            final DataCallback<ListPage<EntCrmDict>> callback) {
                        EntCrmDictCache.getInstance()
                                .getCrmDicts18(new ResultCallback<List<EntCrmDict>>() {
                                    @Override
                                    public void deliver(List<EntCrmDict> result) {
                                        ListPage<EntCrmDict> listPage = new ListPage<>();
                                        listPage.title = getString(R.string.label_wheel_service_obj);
                                        listPage.items = result;
                                        callback.onResult(new DataResult<>(true, listPage));
                                    }
                                });
                    }

                    @Override
                    public void onReturn(EntCrmDict entCrmDict,
                            DataCallback<ListPage<EntCrmDict>> callback) {
                        mServiceObjectView.setText(entCrmDict.dictName);
                        // Same flow as the service-type picker: label for validation, id for the
                        // saved JSON.
                        mRepairBean.serviceObject = entCrmDict.id;
                        for (EntCrmDict dict : mServiceObjectDicts) {
                            dict.isSelected = false;
                        }
                        entCrmDict.isSelected = true;
                        callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onInitView; runs after super.onDestroy, and any event
        // arriving in between still reaches the listener.
        EventBus.getInstance().unregister("terminal_num", mTerminalListener);
    }
}
