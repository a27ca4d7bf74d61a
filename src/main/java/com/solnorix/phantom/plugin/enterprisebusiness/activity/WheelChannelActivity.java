/*
 * Edit form for the wheel-channel business record of the enterprise identified by entId and
 * bizType. onInitView binds the views, then starts two asynchronous dictionary loads (channel
 * levels via getCrmDicts10, manufacturers via getCrmDicts20) and the saved-record request
 * BizDetailV2Request. The dictionary callbacks and fillForm each call refreshDictTexts, so the two
 * picker labels resolve once both the dictionary and the stored ids are available. channelBean is
 * the shared state: a loaded record replaces it, the pickers write dictionary ids into it,
 * validateForm copies the text fields into it, and buildSubmitParams serializes it to JSON. Saving
 * sends BizEditRequest with bizId when a saved record with an id was loaded, otherwise
 * BizAddRequest with entId, and a success sets RESULT_OK and finishes.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelChannelBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelChannelInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.DecimalInputFilter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 车轮渠道信息
 */
public class WheelChannelActivity extends BaseEntBizInfoEditActivity {

    private TextView saveView;

    /**
     * 公司联系电话
     */
    private EditText companyPhoneEdit;

    /**
     * 公司邮箱
     */
    private EditText companyEmailEdit;

    /**
     * 渠道等级
     */
    private TextView channelLevelView;

    /**
     * 配套厂商
     */
    private TextView matchingManufactorView;

    /**
     * 年度协议签订指标
     */
    private EditText annualInAgreementEdit;

    /**
     * 员工人数
     */
    private EditText staffNumberEdit;

    /**
     * 下级渠道数（一级）
     */
    private EditText childLevelOneChannelCountEdit;
    /**
     * 下级渠道数（二级）
     */
    private EditText childLevelTwoChannelCountEdit;
    /**
     * 下级渠道门店数
     */
    private EditText childChannelStoreCountEdit;

    /**
     * 服务终端类型
     */
    private EditText serviceTerminalTypeEdit;

    /**
     * 服务物流单数量
     */
    private EditText serviceLogisticsCountEdit;

    /**
     * Null until the getCrmDicts10 callback delivers; findChannelLevelName returns an empty label
     * while it is null or empty.
     */
    private List<EntCrmDict> channelLevelDicts = null;
    /**
     * Null until the getCrmDicts20 callback delivers, with the same empty-label rule in
     * findManufactorName.
     */
    private List<EntCrmDict> manufactorDicts = null;
    /**
     * True only when the detail request returned a first entry with a non-null id; it decides
     * between edit and create on save.
     */
    private boolean hasSavedRecord;
    /**
     * Starts as a new empty bean, so a record created without loaded data holds only values from
     * the form and pickers.
     */
    private WheelChannelBean channelBean = new WheelChannelBean();
    /**
     * Id of the loaded record, sent as "bizId" on edit; stays null when nothing was loaded.
     */
    private Long bizId;

    @Override
    protected int getTitleResId() {
        return R.string.label_wheel_channel_info;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wheel_channel_info;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Views must be bound before the loads start, because their callbacks write into these
        // views.
        bindViews();
        loadDicts();
        loadChannelInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        channelLevelView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showChannelLevelPicker();
            }
        });
        matchingManufactorView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showManufactorPicker();
            }
        });
        saveView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // validateForm also copies the field values into channelBean, so it must run
                // before either submit builds its params. A lone "." in the agreement field throws.
                try {
                    if (!validateForm()) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastHelper.getInstance().show(R.string.toast_input_right_number);
                    return;
                }
                // An edit needs the loaded bizId, so the edit path is taken only when a record
                // with an id was found.
                if (hasSavedRecord) {
                    submitUpdate();
                } else {
                    submitCreate();
                }
            }
        });
    }

    /**
     * @return 数据合法性验证，全部通过返回true，否则返回false
     */
    private boolean validateForm() {
        //渠道等级
        if (StringUtils.isEmpty(channelLevelView.getText().toString())) {
            // Checks stop at the first failure with a toast, in order: channel level, phone, email
            // presence, email format. The level is only checked for text here; its id is written
            // into the bean by the picker.
            ToastHelper.getInstance().show(R.string.toast_channel_level);
            return false;
        }
        //公司联系电话
        String phone = companyPhoneEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastHelper.getInstance().show(R.string.toast_input_company_phone);
            return false;
        }
        // Phone and email enter the bean only after passing their checks, so a failed save can
        // leave the bean partly updated.
        channelBean.phone = phone;
        //公司邮箱
        String email = companyEmailEdit.getText().toString();
        if (StringUtils.isEmpty(email)) {
            ToastHelper.getInstance().show(R.string.toast_input_company_email);
            return false;
        }
        if (!isValidEmail(email)) {
            ToastHelper.getInstance().show(R.string.email_format_error);
            return false;
        }
        channelBean.email = email;
        //员工人数
        String staffNumber = staffNumberEdit.getText().toString();
        // Optional number fields are written only when non-empty; clearing a field keeps the old
        // value in the bean instead of sending null. The layout holds each count to 9 digits, so
        // it fits an int.
        if (StringUtils.isNotEmpty(staffNumber)) {
            // Integer.valueOf throws NumberFormatException on text it cannot parse; the save
            // listener catches it and shows the number toast.
            channelBean.empCount = Integer.valueOf(staffNumber);
        }
        //年度协议签订指标
        String annualInAgreement = annualInAgreementEdit.getText().toString();
        if (StringUtils.isNotEmpty(annualInAgreement)) {
            // The typed value is parsed and then stored as the string NumberFormatter produces,
            // not as the raw input.
            double annual = Double.parseDouble(annualInAgreement);
            channelBean.annualInAgreement = NumberFormatter.format(annual);
        }
        //下级渠道数（一级）
        String channelCountLevelOne = childLevelOneChannelCountEdit.getText().toString();
        if (StringUtils.isNotEmpty(channelCountLevelOne)) {
            channelBean.childLevelOneChannelCount = Integer.valueOf(channelCountLevelOne);
        }
        //下级渠道数（二级）
        String channelCountLevelTwo = childLevelTwoChannelCountEdit.getText().toString();
        if (StringUtils.isNotEmpty(channelCountLevelTwo)) {
            channelBean.childLevelTwoChannelCount = Integer.valueOf(channelCountLevelTwo);
        }
        //下级渠道数门店数
        String storeCountStr = childChannelStoreCountEdit.getText().toString();
        if (StringUtils.isNotEmpty(storeCountStr)) {
            channelBean.childChannelStoreCount = Integer.valueOf(storeCountStr);
        }
        //服务终端类型
        String terminalTypeStr = serviceTerminalTypeEdit.getText().toString();
        if (StringUtils.isNotEmpty(terminalTypeStr)) {
            // Terminal type is free text and stored as typed.
            channelBean.serviceTerminalType = terminalTypeStr;
        }
        //服务物流单数量
        String serviceLogisticCountStr = serviceLogisticsCountEdit.getText().toString();
        if (StringUtils.isNotEmpty(serviceLogisticCountStr)) {
            channelBean.serviceLogisticsCount = Integer.valueOf(serviceLogisticCountStr);
        }
        return true;
    }

    /**
     * 验证邮箱是否合法
     */
    private boolean isValidEmail(String mailAddress) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(mailAddress)) {
            Pattern pattern = Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
            Matcher m = pattern.matcher(mailAddress);
            isValid = m.matches();
        }
        return isValid;
    }

    private void submitUpdate() {
        Map<String, Object> params = buildSubmitParams();
        // Edit requests carry the record id on top of the shared params.
        params.put("bizId", bizId);
        new BizEditRequest(this, params) {
            @Override
            public void onSuccess(Void avoid) {
                super.onSuccess(avoid);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    private void submitCreate() {
        Map<String, Object> params = buildSubmitParams();
        // Create requests carry the enterprise id instead of a record id.
        params.put("entId", entId);
        new BizAddRequest(this, params) {
            @Override
            public void onSuccess(Void avoid) {
                super.onSuccess(avoid);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    /**
     * @return 构造并返回提交数据
     */
    private Map<String, Object> buildSubmitParams() {
        Map<String, Object> params = new HashMap<>();
        // The business type goes as "bizCode", and the whole bean goes as one JSON string under
        // "bizData".
        params.put("bizCode", bizType);
        params.put("bizData", GsonHelper.getInstance().toJson(channelBean));
        return params;
    }

    private void showChannelLevelPicker() {
        SingleSelectDialog<EntCrmDict> selectDialog =
                new SingleSelectDialog<>(
                        new DefaultDialogCallback<EntCrmDict>() {
                            @Override
                            public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                                // The list is fetched through the cache each time the dialog
                                // opens, not taken from channelLevelDicts.
                                EntCrmDictCache.getInstance().getCrmDicts10(new ResultCallback<List<EntCrmDict>>() {
                                    @Override
                                    public void deliver(List<EntCrmDict> dicts) {
                                        ListPage<EntCrmDict> listPage = new ListPage<>();
                                        listPage.title = getString(R.string.label_channel_level);
                                        listPage.items = dicts;
                                        callback.onResult(new DataResult<>(true, listPage));
                                    }
                                });
                            }

                            @Override
                            public void onItemSelected(EntCrmDict dict, DataCallback<ListPage<EntCrmDict>> callback) {
                                // The chosen label and id are stored at once, so the next save
                                // submits this level.
                                channelLevelView.setText(dict.dictName);
                                channelBean.level = dict.id;
                                // Clears every flag in the loaded list before marking the chosen
                                // item, so only one entry is flagged as selected.
                                for (EntCrmDict entCrmDict : channelLevelDicts) {
                                    entCrmDict.isSelected = false;
                                }
                                dict.isSelected = true;
                                // Answers with a false flag and no page, unlike loadItems, which
                                // passes true with the list.
                                callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
                            }
                        }
                );
        selectDialog.show(getSupportFragmentManager(), getPageClassName());
    }

    private void showManufactorPicker() {
        SingleSelectDialog<EntCrmDict> selectDialog =
                new SingleSelectDialog<>(
                        new DefaultDialogCallback<EntCrmDict>() {
                            @Override
                            public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                                // Same flow as the channel-level picker, but for manufacturers,
                                // with the id written to supportingManufacturer.
                                EntCrmDictCache.getInstance().getCrmDicts20(new ResultCallback<List<EntCrmDict>>() {
                                    @Override
                                    public void deliver(List<EntCrmDict> dicts) {
                                        ListPage<EntCrmDict> listPage = new ListPage<>();
                                        listPage.title = getString(R.string.label_matching_manufactor);
                                        listPage.items = dicts;
                                        callback.onResult(new DataResult<>(true, listPage));
                                    }
                                });
                            }

                            @Override
                            public void onItemSelected(EntCrmDict dict, DataCallback<ListPage<EntCrmDict>> callback) {
                                matchingManufactorView.setText(dict.dictName);
                                channelBean.supportingManufacturer = dict.id;
                                for (EntCrmDict entCrmDict : manufactorDicts) {
                                    entCrmDict.isSelected = false;
                                }
                                dict.isSelected = true;
                                callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
                            }
                        }
                );
        selectDialog.show(getSupportFragmentManager(), getPageClassName());
    }

    private void loadDicts() {
        EntCrmDictCache.getInstance().getCrmDicts10(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> entCrmDicts) {
                channelLevelDicts = entCrmDicts;
                // Flags are reset on delivery because findChannelLevelName marks the match;
                // refreshDictTexts then flags the entry for the current id.
                for (EntCrmDict entCrmDict : channelLevelDicts) {
                    entCrmDict.isSelected = false;
                }
                refreshDictTexts();
            }
        });
        EntCrmDictCache.getInstance().getCrmDicts20(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> entCrmDicts) {
                manufactorDicts = entCrmDicts;
                // Same reset for manufacturers, followed by a label refresh in case the record
                // loaded first.
                for (EntCrmDict entCrmDict : manufactorDicts) {
                    entCrmDict.isSelected = false;
                }
                refreshDictTexts();
            }
        });
    }

    private void loadChannelInfo() {
        new BizDetailV2Request<List<WheelChannelInfo>>(
                this,
                entId,
                bizType,
                new TypeToken<List<WheelChannelInfo>>() {
                }.getType()) {
            @Override
            public void onSuccess(List<WheelChannelInfo> channelInfos) {
                super.onSuccess(channelInfos);
                // With an empty response the form stays blank and a save creates a new record.
                if (CollectionUtils.isEmpty(channelInfos)) {
                    hasSavedRecord = false;
                } else {
                    // Only the first entry is used, and its bizData replaces channelBean even when
                    // its id is null; in that case a save creates a record using those loaded
                    // values.
                    channelBean = channelInfos.get(0).bizData;
                    bizId = channelInfos.get(0).id;
                    if (bizId == null) {
                        hasSavedRecord = false;
                    } else {
                        hasSavedRecord = true;
                        // The form is filled only for a record with an id; fillForm ends by
                        // refreshing the picker labels.
                        fillForm();
                    }
                }
            }
        }.execute();
    }

    private void refreshDictTexts() {
        // Either label becomes empty while its dictionary is not loaded or the bean holds no id.
        channelLevelView.setText(findChannelLevelName(channelBean.level));
        matchingManufactorView.setText(findManufactorName(channelBean.supportingManufacturer));
    }

    private String findChannelLevelName(Long channelLevelId) {
        if (CollectionUtils.isEmpty(channelLevelDicts) || channelLevelId == null) {
            return "";
        }
        for (EntCrmDict dict : channelLevelDicts) {
            // Compares the primitive values of the ids; the first match is flagged as selected and
            // its name returned, and no match gives an empty label.
            if (dict.id == channelLevelId.longValue()) {
                dict.isSelected = true;
                return dict.dictName;
            }
        }
        return "";
    }

    private String findManufactorName(Long manufactorId) {
        if (CollectionUtils.isEmpty(manufactorDicts) || manufactorId == null) {
            return "";
        }
        for (EntCrmDict dict : manufactorDicts) {
            // Same lookup as findChannelLevelName, applied to manufacturerDicts and the
            // supportingManufacturer id.
            if (dict.id == manufactorId.longValue()) {
                dict.isSelected = true;
                return dict.dictName;
            }
        }
        return "";
    }

    private void fillForm() {
        // Only non-empty strings and non-null numbers are written, so fields without stored data
        // keep their current text.
        if (StringUtils.isNotEmpty(channelBean.phone)) {
            companyPhoneEdit.setText(channelBean.phone);
        }
        if (StringUtils.isNotEmpty(channelBean.email)) {
            companyEmailEdit.setText(channelBean.email);
        }
        if (channelBean.empCount != null) {
            staffNumberEdit.setText(String.valueOf(channelBean.empCount));
        }
        if (channelBean.annualInAgreement != null) {
            annualInAgreementEdit.setText(channelBean.annualInAgreement);
        }
        if (channelBean.childLevelOneChannelCount != null) {
            childLevelOneChannelCountEdit.setText(String.valueOf(channelBean.childLevelOneChannelCount));
        }
        if (channelBean.childLevelTwoChannelCount != null) {
            childLevelTwoChannelCountEdit.setText(String.valueOf(channelBean.childLevelTwoChannelCount));
        }
        if (channelBean.childChannelStoreCount != null) {
            childChannelStoreCountEdit.setText(String.valueOf(channelBean.childChannelStoreCount));
        }
        if (channelBean.serviceLogisticsCount != null) {
            serviceLogisticsCountEdit.setText(String.valueOf(channelBean.serviceLogisticsCount));
        }
        if (StringUtils.isNotEmpty(channelBean.serviceTerminalType)) {
            serviceTerminalTypeEdit.setText(channelBean.serviceTerminalType);
        }
        refreshDictTexts();
    }

    private void bindViews() {
        saveView = (TextView) findViewById(R.id.tv_save);
        companyPhoneEdit = (EditText) findViewById(R.id.et_company_phone);
        companyEmailEdit = (EditText) findViewById(R.id.et_company_email);
        channelLevelView = (TextView) findViewById(R.id.tv_channel_level);
        matchingManufactorView = (TextView) findViewById(R.id.tv_matching_manufactor);
        annualInAgreementEdit = (EditText) findViewById(R.id.et_annual_in_agreement);
        // The agreement field gets a DecimalInputFilter built with 8 and 2, which limits what can
        // be typed before validateForm parses it.
        annualInAgreementEdit.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        staffNumberEdit = (EditText) findViewById(R.id.et_staff_number);
        childLevelOneChannelCountEdit = (EditText) findViewById(R.id.et_child_level_one_channel_count);
        childLevelTwoChannelCountEdit = (EditText) findViewById(R.id.et_child_level_two_channel_count);
        childChannelStoreCountEdit = (EditText) findViewById(R.id.et_child_channel_store_count);
        serviceTerminalTypeEdit = (EditText) findViewById(R.id.et_service_terminal_type);
        serviceLogisticsCountEdit = (EditText) findViewById(R.id.et_service_logistics_count);
    }
}
