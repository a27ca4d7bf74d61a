/*
 * Edits one wheel technology service record for an enterprise. On start it fetches three
 * dictionary lists (company type, matching manufacturer, patent) from EntCrmDictCache, fetches the
 * existing record through BizDetailV2Request, and fills the form. The three dictionary-backed
 * fields are chosen in SingleSelectDialog pickers, which write the chosen id into technologyBean
 * and show its name. Saving validates the inputs, copies them into the same bean, serializes it to
 * JSON, and sends either an edit request keyed by the record id or an add request keyed by the
 * enterprise id, depending on whether a record was found. Success sets RESULT_OK and closes the
 * screen.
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
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelTechnologyBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelTechnologyInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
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

/**
 * 车轮科技服务
 */
public class WheelTechnologyActivity extends BaseEntBizInfoEditActivity {

    private TextView companyTypeView; // 公司类型
    private EditText companyPhoneInput; // 公司电话
    private EditText companyEmailInput; // 公司邮箱
    private TextView matchingManufactorView; // 配套厂家
    private EditText matchingTechnologySizeInput; // 配套科技规模
    private EditText staffNumberInput; // 员工人数
    private EditText firstChannelInput; // 一级渠道
    private EditText secondChannelInput; // 二级渠道
    private EditText channelStoreNumberInput; // 渠道店数
    private TextView patentView; // 专利
    private TextView saveView; // 保存

    /**
     * Shared state for the whole screen. It starts empty and is swapped for the loaded record's
     * bizData in loadInfo. The pickers write ids into it and validateForm writes text values, and
     * buildParams serializes it as a whole, so fields not touched on screen are sent back as they
     * were loaded.
     */
    private WheelTechnologyBean technologyBean; // 车轮科技服务
    /**
     * Written only in loadInfo. The save click reads it to choose updateInfo over createInfo, so
     * until the detail request succeeds a save goes through the add path.
     */
    private boolean recordExists; // 记录是否存在
    /**
     * Id of the loaded record, sent as bizId by updateInfo. A loaded record whose id is null is
     * treated as absent.
     */
    private Long bizRecordId; // 业务记录 ID

    /**
     * Each list stays null until its cache callback in loadDictionaries runs. The name lookups
     * return an empty string while it is null.
     */
    private List<EntCrmDict> companyTypeDicts = null; // 公司类型字典项
    private List<EntCrmDict> manufactorDicts = null; // 配套厂家字典项
    private List<EntCrmDict> patentDicts = null; // 专利字典项

    @Override
    protected int getTitleResId() {
        return R.string.label_wheel_technology_service_company;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wheel_technology_service_info;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        companyTypeView = (TextView) findViewById(R.id.tv_company_type);
        companyPhoneInput = (EditText) findViewById(R.id.et_company_phone);
        companyEmailInput = (EditText) findViewById(R.id.et_company_email);
        matchingManufactorView = (TextView) findViewById(R.id.tv_matching_manufactor);
        matchingTechnologySizeInput = (EditText) findViewById(R.id.et_matching_technology_size);
        staffNumberInput = (EditText) findViewById(R.id.et_staff_number);
        firstChannelInput = (EditText) findViewById(R.id.et_first_channel);
        secondChannelInput = (EditText) findViewById(R.id.et_second_channel);
        channelStoreNumberInput = (EditText) findViewById(R.id.et_channel_store_number);
        patentView = (TextView) findViewById(R.id.tv_patent);
        saveView = (TextView) findViewById(R.id.tv_save);

        // Created before both loads start so refreshDictViews has a bean to read if a dictionary
        // arrives before the record. Its null ids then give empty names.
        technologyBean = new WheelTechnologyBean();

        // The dictionary and detail loads are not ordered against each other. Each dictionary
        // callback and fillForm end in refreshDictViews, so the names appear after whichever of
        // them arrives last.
        loadDictionaries();
        loadInfo();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        companyTypeView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showCompanyTypePicker();
            }
        });
        matchingManufactorView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showManufactorPicker();
            }
        });
        patentView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showPatentPicker();
            }
        });
        // Saving runs only when validateForm passes. That method is also what copies the text
        // inputs into technologyBean before buildParams serializes it.
        saveView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (validateForm()) {
                    if (recordExists) {
                        updateInfo();
                    } else {
                        createInfo();
                    }
                }
            }
        });
    }

    /**
     * 校验车轮科技服务信息
     * @return 是否通过验证
     */
    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, showing one toast: company
        // type, phone, email presence, email format, then technology size. Only the company type
        // is checked through the view's text, because its id was already stored by the picker or
        // the loaded record. The manufacturer and patent fields are not required.
        boolean isValid = false;
        if (StringUtils.isBlank(companyTypeView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_company_type);
        } else {
            String phone = companyPhoneInput.getText().toString();
            if (StringUtils.isBlank(phone)) {
                ToastHelper.getInstance().show(R.string.toast_input_company_phone);
            } else {
                // Each value is written to the bean as soon as its check passes, so a later
                // failure can leave earlier fields already updated in the bean.
                technologyBean.phone = phone;
                String email = companyEmailInput.getText().toString();
                if (StringUtils.isBlank(email)) {
                    ToastHelper.getInstance().show(R.string.toast_input_company_email);
                } else if (!isValidEmail(email)) {
                    ToastHelper.getInstance().show(R.string.email_format_error);
                } else {
                    technologyBean.email = email;
                    String technologySize = matchingTechnologySizeInput.getText().toString();
                    if (StringUtils.isBlank(technologySize)) {
                        ToastHelper.getInstance().show(R.string.toast_input_match_technology_size);
                    } else {
                        technologyBean.supportingServiceScale = technologySize;
                        String staffCount = staffNumberInput.getText().toString();
                        // The four counts are optional and parsed with Integer.valueOf only when
                        // not blank. A blank input leaves whatever count the bean already held,
                        // such as one from the loaded record. Input "12" sets empCount to 12.
                        if (StringUtils.isNotBlank(staffCount)) {
                            technologyBean.empCount = Integer.valueOf(staffCount);
                        }
                        String firstChannelCount = firstChannelInput.getText().toString();
                        if (StringUtils.isNotBlank(firstChannelCount)) {
                            technologyBean.levelOneChannelCount = Integer.valueOf(firstChannelCount);
                        }
                        String secondChannelCount = secondChannelInput.getText().toString();
                        if (StringUtils.isNotBlank(secondChannelCount)) {
                            technologyBean.levelTwoChannelCount = Integer.valueOf(secondChannelCount);
                        }
                        String storeCount = channelStoreNumberInput.getText().toString();
                        if (StringUtils.isNotBlank(storeCount)) {
                            technologyBean.channelStoreCount = Integer.valueOf(storeCount);
                        }
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * 是否为有效的电子邮件地址
     * @param email 电子邮件
     * @return 是否为有效的电子邮件地址
     */
    private boolean isValidEmail(String email) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(email)) {
            String regular = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*"
                    + "@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
            Pattern pattern = Pattern.compile(regular);
            Matcher matcher = pattern.matcher(email);
            isValid = matcher.matches();
        }
        return isValid;
    }

    /**
     * Sends the serialized bean plus the loaded record id as bizId. On success it reports
     * RESULT_OK to the caller and closes this screen.
     */
    private void updateInfo() {
        Map<String, Object> params = buildParams();
        params.put("bizId", bizRecordId);
        new BizEditRequest(this, params) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                WheelTechnologyActivity.this.setResult(RESULT_OK);
                WheelTechnologyActivity.this.finish();
            }
        }.execute();
    }

    /**
     * Adds a new record for the enterprise, keyed by entId instead of a record id, with the same
     * success handling as updateInfo.
     */
    private void createInfo() {
        Map<String, Object> params = buildParams();
        params.put("entId", entId);
        new BizAddRequest(this, params) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                WheelTechnologyActivity.this.setResult(RESULT_OK);
                WheelTechnologyActivity.this.finish();
            }
        }.execute();
    }

    /**
     * Builds the common body of both save requests: the business type as bizCode and the whole
     * technologyBean as a JSON string in bizData.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("bizCode", bizType);
        params.put("bizData", GsonHelper.getInstance().toJson(technologyBean));
        return params;
    }

    private void showCompanyTypePicker() {
        // The dialog fetches its own items through loadItems. It reads the same company type
        // dictionary as loadDictionaries and titles the page with the company type label.
        new SingleSelectDialog<>(new DefaultDialogCallback<EntCrmDict>() {
            @Override
            public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                EntCrmDictCache.getInstance().getCrmDicts19(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> data) {
                        ListPage<EntCrmDict> listPage = new ListPage<>();
                        listPage.title = getString(R.string.label_company_type);
                        listPage.items = data;
                        callback.onResult(new DataResult<>(true, listPage));
                    }
                });
            }

            @Override
            public void onReturn(EntCrmDict selection,
                                 DataCallback<ListPage<EntCrmDict>> callback) {
                // Shows the chosen name and stores its id in the bean. It then clears the flag on
                // every entry of the list loaded by loadDictionaries and flags the returned
                // selection. Finally the callback receives a result built from false and no page.
                companyTypeView.setText(selection.dictName);
                technologyBean.type = selection.id;
                for (EntCrmDict dict : companyTypeDicts) {
                    dict.isSelected = false;
                }
                selection.isSelected = true;
                callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    private void showManufactorPicker() {
        // Same flow as the company type picker, using the matching manufacturer dictionary and
        // writing supportingManufacturer.
        new SingleSelectDialog<>(new DefaultDialogCallback<EntCrmDict>() {
            @Override
            public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                EntCrmDictCache.getInstance().getCrmDicts20(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> data) {
                        ListPage<EntCrmDict> listPage = new ListPage<>();
                        listPage.title = getString(R.string.label_matching_manufactor);
                        listPage.items = data;
                        callback.onResult(new DataResult<>(true, listPage));
                    }
                });
            }

            @Override
            public void onReturn(EntCrmDict selection,
                                 DataCallback<ListPage<EntCrmDict>> callback) {
                matchingManufactorView.setText(selection.dictName);
                technologyBean.supportingManufacturer = selection.id;
                for (EntCrmDict dict : manufactorDicts) {
                    dict.isSelected = false;
                }
                selection.isSelected = true;
                callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    private void showPatentPicker() {
        // Same flow again for the patent dictionary, writing patent.
        new SingleSelectDialog<>(new DefaultDialogCallback<EntCrmDict>() {
            @Override
            public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                EntCrmDictCache.getInstance().getCrmDicts21(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> data) {
                        ListPage<EntCrmDict> listPage = new ListPage<>();
                        listPage.title = getString(R.string.label_patent);
                        listPage.items = data;
                        callback.onResult(new DataResult<>(true, listPage));
                    }
                });
            }

            @Override
            public void onReturn(EntCrmDict selection,
                                 DataCallback<ListPage<EntCrmDict>> callback) {
                patentView.setText(selection.dictName);
                technologyBean.patent = selection.id;
                for (EntCrmDict dict : patentDicts) {
                    dict.isSelected = false;
                }
                selection.isSelected = true;
                callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    /**
     * Requests the three dictionaries separately. Each callback stores its list, clears every
     * selection flag, and calls refreshDictViews, which flags the entry matching the bean's
     * current id again. Every call refreshes all three views; a list not yet delivered just yields
     * an empty name for its field.
     */
    private void loadDictionaries() {
        EntCrmDictCache.getInstance().getCrmDicts19(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> data) {
                companyTypeDicts = data;
                for (EntCrmDict d : companyTypeDicts) {
                    d.isSelected = false;
                }
                refreshDictViews();
            }
        });
        EntCrmDictCache.getInstance().getCrmDicts20(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> data) {
                manufactorDicts = data;
                for (EntCrmDict d : manufactorDicts) {
                    d.isSelected = false;
                }
                refreshDictViews();
            }
        });
        EntCrmDictCache.getInstance().getCrmDicts21(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> data) {
                patentDicts = data;
                for (EntCrmDict d : patentDicts) {
                    d.isSelected = false;
                }
                refreshDictViews();
            }
        });
    }

    /**
     * Fetches the records for this enterprise and business type and uses only the first one. An
     * empty list keeps the fresh bean and the add path. A first record with a null id still
     * replaces the bean, but it keeps the add path and skips fillForm.
     */
    private void loadInfo() {
        new BizDetailV2Request<List<WheelTechnologyInfo>>(this, entId, bizType,
                new TypeToken<List<WheelTechnologyInfo>>() {
                }.getType()) {
            @Override
            public void onSuccess(List<WheelTechnologyInfo> list) {
                super.onSuccess(list);
                if (CollectionUtils.isEmpty(list)) {
                    recordExists = false;
                } else {
                    // The whole bean is replaced here, so any picker choice made before the
                    // response arrives is overwritten by the loaded values.
                    technologyBean = list.get(0).bizData;
                    bizRecordId = list.get(0).id;
                    if (bizRecordId == null) {
                        recordExists = false;
                    } else {
                        recordExists = true;
                        fillForm();
                    }
                }
            }
        }.execute();
    }

    /**
     * Sets each picker field's text from its id in technologyBean. As a side effect, the lookups
     * also mark the matching dictionary entry selected.
     */
    private void refreshDictViews() {
        companyTypeView.setText(getCompanyTypeName(technologyBean.type));
        matchingManufactorView.setText(getManufactorName(technologyBean.supportingManufacturer));
        patentView.setText(getPatentName(technologyBean.patent));
    }

    /**
     * Returns an empty string when the list is not loaded yet, the id is null, or no entry
     * matches. Otherwise it flags the first matching entry selected and returns its name.
     */
    private String getCompanyTypeName(Long id) {
        if (CollectionUtils.isEmpty(companyTypeDicts) || id == null) {
            return "";
        } else {
            for (EntCrmDict dict : companyTypeDicts) {
                if (dict.id == id) {
                    dict.isSelected = true;
                    return dict.dictName;
                }
            }
            return "";
        }
    }

    /**
     * Same lookup as getCompanyTypeName, over the manufacturer list.
     */
    private String getManufactorName(Long id) {
        if (CollectionUtils.isEmpty(manufactorDicts) || id == null) {
            return "";
        } else {
            for (EntCrmDict dict : manufactorDicts) {
                if (dict.id == id) {
                    dict.isSelected = true;
                    return dict.dictName;
                }
            }
            return "";
        }
    }

    /**
     * Same lookup, over the patent list.
     */
    private String getPatentName(Long id) {
        if (CollectionUtils.isEmpty(patentDicts) || id == null) {
            return "";
        } else {
            for (EntCrmDict dict : patentDicts) {
                if (dict.id == id) {
                    dict.isSelected = true;
                    return dict.dictName;
                }
            }
            return "";
        }
    }

    /**
     * Copies the loaded bean into the inputs, skipping blank strings and null counts so those
     * inputs keep their current contents. Counts are shown with String.valueOf, so an empCount of
     * 12 becomes "12".
     */
    private void fillForm() {
        if (StringUtils.isNotBlank(technologyBean.phone)) {
            companyPhoneInput.setText(technologyBean.phone);
        }
        if (StringUtils.isNotBlank(technologyBean.email)) {
            companyEmailInput.setText(technologyBean.email);
        }
        if (StringUtils.isNotBlank(technologyBean.supportingServiceScale)) {
            matchingTechnologySizeInput.setText(technologyBean.supportingServiceScale);
        }
        if (technologyBean.empCount != null) {
            staffNumberInput.setText(String.valueOf(technologyBean.empCount));
        }
        if (technologyBean.levelOneChannelCount != null) {
            firstChannelInput.setText(String.valueOf(technologyBean.levelOneChannelCount));
        }
        if (technologyBean.levelTwoChannelCount != null) {
            secondChannelInput.setText(String.valueOf(technologyBean.levelTwoChannelCount));
        }
        if (technologyBean.channelStoreCount != null) {
            channelStoreNumberInput.setText(String.valueOf(technologyBean.channelStoreCount));
        }

        // Picker fields hold ids rather than text, so their names come from the dictionaries and
        // stay empty until those lists arrive.
        refreshDictViews();
    }
}
