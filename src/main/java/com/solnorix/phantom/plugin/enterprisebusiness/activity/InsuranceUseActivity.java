/*
 * Edits one enterprise's insurance-use record: whether insurance is needed, a remark, and a count
 * of insurance products collected. The record comes from the detail request, and its first entry
 * decides whether a later save adds a new record or edits the existing one by bizId. The count
 * lives in collectedNum and is always shown through the same format string. It is set from the
 * loaded record and then moved up or down by "add" and "reduce" events on the
 * "insurance_report_num" channel; InsuranceEditActivity sends "add" after adding a product. The
 * listener is registered in onInitView and removed in onDestroy.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.InsuranceInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.InsuranceUseBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.YesOrNOSelectItem;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceUseActivity extends BaseEntBizInfoEditActivity {

    private TextView needView;
    private TextView collectedView;
    private EditText remarkEdit;
    private TextView saveView;
    /**
     * Shown count; it starts at 0 before the record loads and changes only through loading and the
     * event listener.
     */
    private int collectedNum;
    /**
     * Picks edit over add on save; it is true only when the first loaded entry has a non-null id.
     */
    private boolean isEdit;
    /**
     * Starts as an empty object so the need picker and validation can write to it without a loaded
     * record; a loaded record replaces it.
     */
    private InsuranceInfo info;
    private Long bizId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_insurance_use_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.label_insurance_use;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (titleBar != null) {
            titleBar.setTitleTextSize(getResources()
                    .getDimensionPixelSize(R.dimen.font_size_18));
        }
        // Registered before the record loads, so products added from the list screen opened below
        // are counted; removed in onDestroy.
        EventBus.getInstance().register("insurance_report_num", reportListener);
        needView = (TextView) findViewById(R.id.tv_insurance_need);
        collectedView = (TextView) findViewById(R.id.tv_already_collection);
        remarkEdit = (EditText) findViewById(R.id.et_insurance_remark);
        saveView = (TextView) findViewById(R.id.tv_save);
        info = new InsuranceInfo();
        // Shows 0 until loadRecord answers.
        collectedView.setText(Html.fromHtml(String.format(getString(R.string.label_oil_type_collect), collectedNum)));
        loadRecord();
    }

    /**
     * For example, with collectedNum at 2, an "add" event makes it 3 and shows 3, and a "reduce"
     * event instead makes it 1. Any other action is ignored.
     */
    private final EventListener reportListener = new EventListener() {
        @Override
        public void onEvent(String event, Object param) {
            if ("insurance_report_num".equals(event)) {
                String action = (String) param;
                if ("add".equals(action)) {
                    collectedView.setText(Html.fromHtml(String.format(getString(R.string.label_oil_type_collect),
                            ++collectedNum)));
                } else if ("reduce".equals(action)) {
                    collectedView.setText(Html.fromHtml(String.format(getString(R.string.label_oil_type_collect),
                            --collectedNum)));
                }
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.rl_use_oil_fee).setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                // The list screen gets the enterprise id and, as its business type, the in-use
                // insurance value as text, or an empty string when the record has none.
                InsuranceListActvity.start(InsuranceUseActivity.this, entId, info.inUseInsurance == null ? "" :
                        String.valueOf(info.inUseInsurance));
            }
        });
        saveView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (validateInput()) {
                    // isEdit true means a record with an id exists: submitModify sends an edit with
                    // bizId, and submitAdd sends an add with entId.
                    if (isEdit) {
                        submitModify();
                    } else {
                        submitAdd();
                    }
                }
            }
        });
        needView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                showNeedPicker();
            }
        });
    }

    /**
     * Offers every YesOrNOSelectItem under the need title. The chosen item's key goes into
     * info.needInsurance, which validateInput requires, and its name is shown in the field.
     */
    private void showNeedPicker() {
        final SingleSelectDialog<YesOrNOSelectItem> dialog = new SingleSelectDialog<>(new
                DefaultDialogCallback<YesOrNOSelectItem>() {
                    @Override
                    public void loadItems(DataCallback<ListPage<YesOrNOSelectItem>> callback) {
                        ListPage<YesOrNOSelectItem> page = new ListPage<>();
                        page.title = getString(R.string.have_insurance_need);
                        page.items = Arrays.asList(YesOrNOSelectItem.values());
                        callback.onResult(new DataResult<>(true, page));
                    }

                    @Override
                    public void onReturn(YesOrNOSelectItem selectItem,
                                         DataCallback<ListPage<YesOrNOSelectItem>> callback) {
                        info.needInsurance = selectItem.key;
                        needView.setText(selectItem.getName());
                        // After the choice is stored, the callback receives a false result with no
                        // page.
                        callback.onResult(new DataResult<ListPage<YesOrNOSelectItem>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageClassName());
    }

    /**
     * Runs only when isEdit is true, which loadRecord sets only together with a non-null bizId.
     */
    private void submitModify() {

        Map<String, Object> params = buildParams();
        params.put("bizId", bizId);
        new BizEditRequest(this, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    /**
     * Used when no entry with an id was loaded, so the record is created under the enterprise id.
     */
    private void submitAdd() {

        Map<String, Object> params = buildParams();
        params.put("entId", entId);
        new BizAddRequest(this, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    /**
     * Only the first entry is used, giving three cases. No entries keeps add mode and an empty
     * form. An entry without an id keeps add mode but takes its data and shows its insuranceNum.
     * An entry with an id switches to edit mode and fills the count, remark and need.
     */
    private void loadRecord() {
        new BizDetailV2Request<List<InsuranceUseBean>>(this, entId, bizType, new TypeToken<List<InsuranceUseBean>>() {
        }.getType()) {
            @Override
            public void onSuccess(List<InsuranceUseBean> result) {
                super.onSuccess(result);
                if (CollectionUtils.isEmpty(result)) {
                    isEdit = false;
                } else {
                    // The loaded bizData replaces info, so its need value and other fields are
                    // sent with the next save.
                    info = result.get(0).bizData;
                    bizId = result.get(0).id;
                    if (bizId == null) {
                        isEdit = false;
                        collectedNum = info.insuranceNum;
                        collectedView.setText(Html.fromHtml(String.format(getString(R.string.label_oil_type_collect),
                                collectedNum)));
                    } else {
                        isEdit = true;
                        fillForm();
                    }
                }
            }
        }.execute();
    }

    /**
     * Takes the count, remark and need from the loaded info; the remark is shown exactly as it was
     * stored.
     */
    private void fillForm() {
        collectedNum = info.insuranceNum;
        collectedView.setText(Html.fromHtml(String.format(getString(R.string.label_oil_type_collect),
                collectedNum)));
        remarkEdit.setText(info.remark);
        needView.setText(describeNeed(info.needInsurance));
    }

    /**
     * A null need shows as blank; otherwise the item description for that key is shown.
     */
    private String describeNeed(Boolean needInsurance) {
        return null == needInsurance ? "" : YesOrNOSelectItem.getDescBykey(needInsurance);
    }

    /**
     * bizCode comes from the business type, and bizData is the JSON of info, which carries the
     * URL-encoded remark set by validateInput.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bizCode", bizType);
        map.put("bizData", GsonHelper.getInstance().toJson(info));
        return map;
    }

    /**
     * Requires a need value, either picked in the dialog or loaded. A non-empty remark is
     * URL-encoded into info before sending, while an empty remark leaves info.remark unchanged.
     */
    private boolean validateInput() {

        if (info.needInsurance == null) {
            showToast(R.string.toast_choose_have_insurance_need);
            return false;
        } else {
            String remark = remarkEdit.getText().toString();
            if (StringUtils.isNotEmpty(remark)) {
                info.remark = UrlUtils.urlEncode(remark);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling back into this activity once it is destroyed.
        EventBus.getInstance().unregister("insurance_report_num", reportListener);
    }
}
