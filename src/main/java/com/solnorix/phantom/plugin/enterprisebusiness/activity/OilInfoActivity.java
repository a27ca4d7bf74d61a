/*
 * Edits one company's fuel-use business record. On start it requests any saved record and two CRM
 * dictionary lists, then fills the form from whichever of them return. On save it validates the
 * form into the shared oilInfo object and posts that object as JSON. oilInfo is the one model that
 * the loader, the three single-choice dialogs and validateInput all write into; buildBaseParams
 * serializes it for either an add or an edit request, and hasExistingRecord picks which. A count
 * of station reports sits in reportNum; it is seeded from the loaded record and moved by
 * "report_num" events between onInitView and onDestroy.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntDetailBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntOilInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.NormalCheckBoxBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SelectOption;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.DecimalInputFilter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EntDetailRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.CheckBoxContainerView;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.number.NumberUtils;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * entId, bizType and titleBar are used but not declared here, so they are inherited from
 * BaseEntBizInfoEditActivity and must be set before onInitView runs.
 */
public class OilInfoActivity extends BaseEntBizInfoEditActivity {
    private EditText oilFeeInput;
    private TextView ticketView;
    private TextView cooperationView;
    private TextView operatedView;
    private TextView oilCarView;
    private CheckBoxContainerView customerAttrBox;
    private CheckBoxContainerView oilChannelBox;
    private EditText explainInput;
    private EditText preferentialInput;
    private TextView saveButton;
    private RelativeLayout stationSubmitLayout;
    private TextView stationSubmitView;

    /**
     * Each field keeps its own option list because its dialog and fillOilInfo set the selected
     * flags on those items, and that marks the current choice when the dialog reopens.
     */
    private List<SelectOption> invoiceOptions;
    private List<SelectOption> cooperationOptions;
    private List<SelectOption> operatedOptions;

    /**
     * The single model sent on save. It starts empty in onInitView and is replaced by the loaded
     * bizData when the detail request returns a record. Dialog choices and validateInput then
     * write straight into it.
     */
    private EntOilInfo oilInfo;

    /**
     * Stays null unless the detail request returns a record with an id. updateOilInfo sends it as
     * the key of the record to edit.
     */
    private Long bizId;

    /**
     * Count shown in the station-submit label. It is seeded from oilInfo.reportNum and changed by
     * the "report_num" listener.
     */
    private int reportNum;

    /**
     * True only when the loaded record carries a non-null id. The save button then edits that
     * record instead of adding a new one.
     */
    private boolean hasExistingRecord;

    /**
     * Listens on the "report_num" channel while this screen is alive. "add" and "reduce" step
     * reportNum by one and rewrite the label. Any other command is ignored.
     */
    private final EventListener reportNumListener = new EventListener() {
        @Override public void onEvent(String what, Object data) {
            if ("report_num".equals(what)) {
                String command = (String) data;
                if ("add".equals(command)) {
                    reportNum++;
                    stationSubmitView.setText
                            (Html.fromHtml(String.format(getString(R.string.label_oil_submit),
                                    reportNum)));
                } else if ("reduce".equals(command)) {
                    // The field itself may drop below zero, but the label clamps at 0. For
                    // example, reportNum 0 followed by reduce leaves the field at -1 and shows 0;
                    // a later add brings the field back to 0, which still shows 0.
                    reportNum--;
                    stationSubmitView.setText
                            (Html.fromHtml(String.format(getString(R.string.label_oil_submit),
                                    reportNum < 0 ? 0 : reportNum)));
                }
            }
        }
    };

    @Override protected int getTitleResId() {
        return R.string.label_use_oil_info;
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_oil_info_layout;
    }

    @Override protected void onInitView() {
        super.onInitView();

        if (null != titleBar) {
            titleBar.setTitleTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_18));
        }

        // Paired with the unregister in onDestroy, so the listener stops touching this activity's
        // views once it is torn down.
        EventBus.getInstance().register("report_num", reportNumListener);

        oilFeeInput = (EditText) findViewById(R.id.edit_oil_fee);
        ticketView = (TextView) findViewById(R.id.tv_choose_ticket);
        cooperationView = (TextView) findViewById(R.id.tv_choose_cooperation);
        operatedView = (TextView) findViewById(R.id.tv_choose_operated);
        customerAttrBox = (CheckBoxContainerView) findViewById(R.id.cb_container);
        oilChannelBox = (CheckBoxContainerView) findViewById(R.id.cb_use_oil_container);
        explainInput = (EditText) findViewById(R.id.et_explain);
        preferentialInput = (EditText) findViewById(R.id.et_preferential_strategy);
        saveButton = (TextView) findViewById(R.id.tv_save);
        oilCarView = (TextView) findViewById(R.id.edit_oil_car);
        stationSubmitLayout = (RelativeLayout) findViewById(R.id.rl_oil_station_submit);
        stationSubmitView = (TextView) findViewById(R.id.tv_station_submit);
        // reportNum is still its default 0 here. The label is rewritten once the loaded record
        // supplies the real count.
        stationSubmitView.setText(Html.fromHtml(
                String.format(getString(R.string.label_oil_submit), reportNum)));

        DecimalInputFilter decimalInputFilter = new DecimalInputFilter(8, 2);
        oilFeeInput.setFilters(new InputFilter[] {decimalInputFilter});
        // Focus goes to the fee field first because it is also the first field that validateInput
        // checks.
        oilFeeInput.setFocusable(true);
        oilFeeInput.setFocusableInTouchMode(true);
        oilFeeInput.requestFocus();

        invoiceOptions = SelectOption.buildFixedOptions(this);
        cooperationOptions = SelectOption.buildFixedOptions(this);
        operatedOptions = SelectOption.buildOilOptions(this);

        // A blank model gives the dialogs and validateInput something to write into, even if the
        // load below never returns a record.
        oilInfo = new EntOilInfo();
        loadOilInfo();
        loadCrmDictionaries();
    }

    /**
     * Fills the customer-attribute and fuel-channel checkbox groups from the two dictionary
     * lookups. Each callback also re-applies the saved ticks, so the result is the same whether
     * the dictionaries or the saved record arrive first.
     */
    private void loadCrmDictionaries() {
        ResultCallback<List<EntCrmDict>> attrCallback = new ResultCallback<List<EntCrmDict>>() {
            @Override public void deliver(List<EntCrmDict> attrList) {
                fillCustomerAttrs(attrList);
            }
        };
        EntCrmDictCache.getInstance().getCrmDicts14(attrCallback);

        ResultCallback<List<EntCrmDict>> oilCallback = new ResultCallback<List<EntCrmDict>>() {
            @Override public void deliver(List<EntCrmDict> channelList) {
                fillOilChannels(channelList);
            }
        };
        EntCrmDictCache.getInstance().getCrmDicts15(oilCallback);
    }

    /**
     * Asks for the record of this company and business code. An empty result leaves the form blank
     * for a new record, and hasExistingRecord stays false.
     */
    private void loadOilInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("bizCode", bizType);

        new EntDetailRequest(OilInfoActivity.this, params) {
            @Override public void onSuccess(List<EntDetailBean> details) {
                super.onSuccess(details);

                if (CollectionUtils.isEmpty(details)) {
                    hasExistingRecord = false;
                } else {
                    oilInfo = details.get(0).bizData;
                    bizId = details.get(0).id;
                    // A returned entry without an id is not treated as an existing record. Only
                    // its report count is shown, its other values are not put into the form, and
                    // saving will add rather than edit. Its bizData still becomes oilInfo, though,
                    // so its other values travel with the add request.
                    if (bizId == null) {
                        hasExistingRecord = false;
                        reportNum = oilInfo.reportNum;
                        stationSubmitView.setText
                                (Html.fromHtml(String.format(getString(R.string.label_oil_submit),
                                        oilInfo.reportNum)));
                    } else {
                        hasExistingRecord = true;
                        fillOilInfo();
                    }
                }
            }
        }.execute();
    }

    @Override protected void bindListeners() {
        super.bindListeners();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Nothing is sent unless every required field passes. validateInput has already
                // copied the form values into oilInfo by the time either request is built.
                if (validateInput()) {
                    if (hasExistingRecord) {
                        updateOilInfo();
                    } else {
                        saveOilInfo();
                    }
                }
            }
        });

        ticketView.setOnClickListener(new BaseClickListener() {
            @Override public void onViewClick(View v) {
                showInvoiceDialog();
            }
        });

        cooperationView.setOnClickListener(new BaseClickListener() {
            @Override public void onViewClick(View v) {
                showCooperationDialog();
            }
        });

        operatedView.setOnClickListener(new BaseClickListener() {
            @Override public void onViewClick(View v) {
                showOperatedDialog();
            }
        });

        stationSubmitLayout.setOnClickListener(new BaseClickListener() {
            @Override public void onViewClick(View v) {
                // A null reportCode is passed on as an empty string, so the list screen always
                // receives a non-null code.
                OilSubmitListActivity.start(OilInfoActivity.this, entId, oilInfo.reportCode == null ?
                        "" : String.valueOf(oilInfo.reportCode));
            }
        });
    }

    /**
     * Creates a new record keyed by entId. On success it returns RESULT_OK to the caller and
     * closes this screen.
     */
    private void saveOilInfo() {
        Map<String, Object> params = buildBaseParams();
        params.put("entId", entId);

        new BizAddRequest(this, params) {
            @Override public void onSuccess(Void result) {
                super.onSuccess(result);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    /**
     * Edits the loaded record, addressed by bizId instead of entId, with the same result and
     * finish handling as saveOilInfo.
     */
    private void updateOilInfo() {
        Map<String, Object> params = buildBaseParams();
        params.put("bizId", bizId);

        new BizEditRequest(this, params) {
            @Override public void onSuccess(Void result) {
                super.onSuccess(result);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    /**
     * Checks the form in screen order and shows a toast for the first failure only. It copies each
     * value into oilInfo as it passes, so a failure halfway through leaves the earlier fields
     * already written to the model.
     */
    private boolean validateInput() {
        String oilPrice = oilFeeInput.getText().toString();
        if (StringUtils.isEmpty(oilPrice)) {
            ToastHelper.getInstance().show(R.string.toast_please_input_oil_price);
            return false;
        }
        if (!NumberUtils.isNumeric(oilPrice)) {
            ToastHelper.getInstance().show(R.string.toast_please_input_right_oil_price);
            return false;
        }

        // Safe to parse here because the two checks above reject empty and non-numeric text.
        oilInfo.oilAmount = Double.parseDouble(oilPrice);

        if (StringUtils.isEmpty(ticketView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_need_open_ticket);
            return false;
        }

        if (StringUtils.isEmpty(cooperationView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_need_cooperation);
            return false;
        }

        if (StringUtils.isEmpty(operatedView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.label_operated_oil);
            return false;
        }

        String oilNumber = oilCarView.getText().toString();
        if (StringUtils.isEmpty(oilNumber)) {
            ToastHelper.getInstance().show(R.string.label_input_use_oil_amout);
            return false;
        }
        // The vehicle count is parsed with Integer.parseInt, which accepts only whole-number text.
        oilInfo.oilVehicle = Integer.parseInt(oilNumber);

        String explain = explainInput.getText().toString();
        // Both free-text fields are URL-encoded before they are stored in the model. When a field
        // is left empty, whatever oilInfo already held for it is kept rather than cleared.
        if (StringUtils.isNotEmpty(explain)) {
            oilInfo.setSupplement(UrlUtils.urlEncode(explain));
        }

        String preferential = preferentialInput.getText().toString();
        if (StringUtils.isNotEmpty(preferential)) {
            oilInfo.preferentialPolicy = UrlUtils.urlEncode(preferential);
        }

        // At least one fuel channel and at least one customer attribute must be ticked. The
        // checked id lists are then copied into the model.
        if (CollectionUtils.isEmpty(oilChannelBox.getCheckIdList())) {
            ToastHelper.getInstance().show(R.string.toast_select_use_oil);
            return false;
        }
        oilInfo.oilChannel = oilChannelBox.getCheckIdList();

        if (CollectionUtils.isEmpty(customerAttrBox.getCheckIdList())) {
            ToastHelper.getInstance().show(R.string.toast_select_follow);
            return false;
        }
        oilInfo.setCustomerAttr(customerAttrBox.getCheckIdList());

        return true;
    }

    /**
     * Shows the invoice choice. loadItems supplies the fixed option list, and onReturn writes the
     * chosen value into oilInfo and its name into the label. The cooperation and operated dialogs
     * below follow the same pattern, each with its own list and model field.
     */
    private void showInvoiceDialog() {
        SingleSelectDialog<SelectOption> dialog =
                new SingleSelectDialog<>(new DefaultDialogCallback<SelectOption>() {
                    @Override public void loadItems(DataCallback<ListPage<SelectOption>> callback) {
                        ListPage<SelectOption> page = new ListPage<>();
                        page.title = getString(R.string.label_need_open_ticket);
                        page.items = invoiceOptions;
                        callback.onResult(new DataResult<>(true, page));
                    }

                    @Override public void onReturn(SelectOption option,
                            DataCallback<ListPage<SelectOption>> callback) {
                        oilInfo.setNeedInvoice(option.value);
                        ticketView.setText(option.name);

                        // All flags are cleared before the chosen one is set, so exactly one
                        // option in the list is marked selected when the dialog reopens.
                        for (SelectOption box : invoiceOptions) {
                            box.selected = false;
                        }
                        option.selected = true;

                        callback.onResult(new DataResult<ListPage<SelectOption>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageName());
    }

    private void showCooperationDialog() {
        SingleSelectDialog<SelectOption> dialog =
                new SingleSelectDialog<>(new DefaultDialogCallback<SelectOption>() {
                    @Override public void loadItems(DataCallback<ListPage<SelectOption>> callback) {
                        ListPage<SelectOption> page = new ListPage<>();
                        page.title = getString(R.string.label_need_cooperation);
                        page.items = cooperationOptions;
                        callback.onResult(new DataResult<>(true, page));
                    }

                    @Override public void onReturn(SelectOption option,
                            DataCallback<ListPage<SelectOption>> callback) {
                        oilInfo.setCooperateIntention(option.value);
                        cooperationView.setText(option.name);

                        for (SelectOption box : cooperationOptions) {
                            box.selected = false;
                        }
                        option.selected = true;

                        callback.onResult(new DataResult<ListPage<SelectOption>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageName());
    }

    private void showOperatedDialog() {
        SingleSelectDialog<SelectOption> dialog =
                new SingleSelectDialog<>(new DefaultDialogCallback<SelectOption>() {
                    @Override public void loadItems(DataCallback<ListPage<SelectOption>> callback) {
                        ListPage<SelectOption> page = new ListPage<>();
                        page.title = getString(R.string.label_operated_oil_station);
                        page.items = operatedOptions;
                        callback.onResult(new DataResult<>(true, page));
                    }

                    @Override public void onReturn(SelectOption option,
                            DataCallback<ListPage<SelectOption>> callback) {
                        oilInfo.acceptPrivate = option.value;
                        operatedView.setText(option.name);

                        for (SelectOption box : operatedOptions) {
                            box.selected = false;
                        }
                        option.selected = true;

                        callback.onResult(new DataResult<ListPage<SelectOption>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageName());
    }

    /**
     * Appends one checkbox per dictionary entry, using the entry's id and name, to the box's
     * existing content list. It then re-applies the saved ticks. Nothing happens for a null or
     * empty dictionary.
     */
    private void fillCustomerAttrs(List<EntCrmDict> dicts) {
        if (!CollectionUtils.isEmpty(dicts)) {
            List<NormalCheckBoxBean> boxBeanList = customerAttrBox.getContentList();
            for (EntCrmDict dict : dicts) {
                boxBeanList.add(new NormalCheckBoxBean(dict.id, dict.dictName));
            }
            customerAttrBox.addItems(boxBeanList);

            refreshCustomerAttrs();
        }
    }

    private void fillOilChannels(List<EntCrmDict> dicts) {
        if (!CollectionUtils.isEmpty(dicts)) {
            List<NormalCheckBoxBean> boxBeanList = oilChannelBox.getContentList();
            for (EntCrmDict dict : dicts) {
                boxBeanList.add(new NormalCheckBoxBean(dict.id, dict.dictName));
            }
            oilChannelBox.addItems(boxBeanList);

            refreshOilChannels();
        }
    }

    /**
     * Copies a loaded record into the form. Each optional value is written only when present, so a
     * missing value leaves its field blank. Each true/false choice also marks the matching option
     * as selected.
     */
    private void fillOilInfo() {
        if (oilInfo.oilAmount != null) {
            oilFeeInput.setText(NumberFormatter.format(oilInfo.oilAmount));
        }

        if (oilInfo.getNeedInvoice() != null) {
            ticketView.setText(oilInfo.getNeedInvoice() ? getString(R.string.ent_fiexd_has) :
                    getString(R.string.ent_fiexd_none));

            for (SelectOption invoice : invoiceOptions) {
                if (invoice.value == oilInfo.getNeedInvoice()) {
                    invoice.selected = true;
                }
            }
        }

        if (oilInfo.getCooperateIntention() != null) {
            cooperationView.setText(oilInfo.getCooperateIntention() ?
                    getString(R.string.ent_fiexd_has) : getString(R.string.ent_fiexd_none));

            for (SelectOption cooperation : cooperationOptions) {
                if (cooperation.value == oilInfo.getCooperateIntention()) {
                    cooperation.selected = true;
                }
            }
        }

        if (oilInfo.acceptPrivate != null) {

            operatedView.setText(oilInfo.acceptPrivate ? getString(R.string.label_oil_yes) :
                    getString(R.string.label_oil_no));

            for (SelectOption operated : operatedOptions) {
                if (operated.value == oilInfo.acceptPrivate) {
                    operated.selected = true;
                }
            }
        }

        if (oilInfo.oilVehicle != null) {
            oilCarView.setText(String.valueOf(oilInfo.oilVehicle));
        }

        if (StringUtils.isNotEmpty(oilInfo.preferentialPolicy)) {
            preferentialInput.setText(oilInfo.preferentialPolicy);
        }

        if (StringUtils.isNotEmpty(oilInfo.getSupplement())) {
            explainInput.setText(oilInfo.getSupplement());
        }

        // Takes the count from the record, so later "report_num" events count up or down from the
        // saved value.
        reportNum = oilInfo.reportNum;
        stationSubmitView.setText
                (Html.fromHtml(String.format(getString(R.string.label_oil_submit),
                        oilInfo.reportNum)));

        // Ticks the saved ids on whatever dictionary items are already in the boxes. If the
        // dictionaries have not arrived yet, their own callbacks apply the ticks later.
        refreshCustomerAttrs();
        refreshOilChannels();
    }

    /**
     * Does nothing until the model holds saved attribute ids, so a new record starts with every
     * box unticked.
     */
    private void refreshCustomerAttrs() {
        if (!CollectionUtils.isEmpty(oilInfo.getCustomerAttr())) {
            customerAttrBox.addItems(buildCustomerAttrItems());
        }
    }

    private void refreshOilChannels() {
        if (!CollectionUtils.isEmpty(oilInfo.oilChannel)) {
            oilChannelBox.addItems(buildOilChannelItems());
        }
    }

    /**
     * Marks an item checked when its id is among the saved ids, and never unchecks one. It works
     * on the box's own content list and returns that list for addItems.
     */
    private List<NormalCheckBoxBean> buildCustomerAttrItems() {
        List<Long> customerAttrIds = oilInfo.getCustomerAttr();
        List<NormalCheckBoxBean> boxBeanList = customerAttrBox.getContentList();
        for (NormalCheckBoxBean boxBean : boxBeanList) {
            if (customerAttrIds.contains(boxBean.getId())) {
                boxBean.setCheck(true);
            }
        }

        return boxBeanList;
    }

    private List<NormalCheckBoxBean> buildOilChannelItems() {
        List<Long> oilChannelIds = oilInfo.oilChannel;
        List<NormalCheckBoxBean> boxBeanList = oilChannelBox.getContentList();
        for (NormalCheckBoxBean boxBean : boxBeanList) {
            if (oilChannelIds.contains(boxBean.getId())) {
                boxBean.setCheck(true);
            }
        }

        return boxBeanList;
    }

    /**
     * The common part of both requests. The whole model is serialized to JSON under bizData, so
     * every value the dialogs and validateInput wrote is sent. The caller then adds entId for an
     * add or bizId for an edit.
     */
    private Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("bizCode", bizType);
        params.put("bizData", GsonHelper.getInstance().toJson(oilInfo));

        return params;
    }

    /**
     * Clears both checkbox groups and drops the "report_num" listener that onInitView registered.
     */
    @Override protected void onDestroy() {
        super.onDestroy();

        customerAttrBox.clearContent();
        oilChannelBox.clearContent();
        EventBus.getInstance().unregister("report_num", reportNumListener);
    }
}
