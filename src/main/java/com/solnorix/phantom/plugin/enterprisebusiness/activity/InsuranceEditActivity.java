/*
 * Shows one insurance product form, a name and an expiry date, in a mode set by the "status"
 * extra, which holds an Opearte name. DETAIL makes every field read-only and hides the save
 * button. MODIFY pre-fills the form from the passed InsuranceBean, and any other status, such as
 * ADD, starts empty. On save the input is checked and written into the bean, which is serialized
 * to JSON and sent as an add request with entId or an edit request with bizId. On success the
 * activity returns RESULT_OK and closes; start opens it with request code 34, so the list screen
 * can reload afterwards.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.InsuranceBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.widget.datepicker.DatePickerPopup;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.date.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class InsuranceEditActivity extends BaseAdminPluginActivity {

    /**
     * Form model that is pre-filled from the extra and sent back to the server; a fresh bean
     * replaces a missing extra so the picker and validation can write to it without null checks.
     */
    private InsuranceBean insurance;
    private String entId, bizType;
    /**
     * Record id used only by edits; it is 0 when the extra is absent, as in the ADD flow.
     */
    private long bizId;
    private String status;
    private EditText productNameEdit;
    private TextView dateView;
    private TextView saveView;
    /**
     * Date the picker opens at: today by default, or the stored expiry once fillForm has run.
     */
    private Calendar calendar;
    private LinearLayout container;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_insurance_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.label_insurance_use;
    }

    /**
     * All extras are read and the bean is created before the mode branch, since fillForm reads
     * both the bean and the calendar.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        if (titleBar != null) {
            titleBar.setTitleTextSize(getResources()
                    .getDimensionPixelSize(R.dimen.font_size_18));
        }
        productNameEdit = (EditText) findViewById(R.id.et_product_name);
        dateView = (TextView) findViewById(R.id.tv_choose_date);
        saveView = (TextView) findViewById(R.id.tv_save);
        TextView editTip = (TextView) findViewById(R.id.tv_edit_tip);
        TextView chooseTip = (TextView) findViewById(R.id.tv_choose_tip);
        container = (LinearLayout) findViewById(R.id.ll_container);
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        insurance = (InsuranceBean) intent.getSerializableExtra("insurance");
        if (insurance == null) {
            insurance = new InsuranceBean();
        }
        entId = intent.getStringExtra("key_ent_id");
        bizType = intent.getStringExtra("key_biz_type");
        bizId = intent.getLongExtra("bizId", 0);
        calendar = Calendar.getInstance();
        // A status other than DETAIL or MODIFY, such as ADD, leaves the form blank and editable.
        if (Opearte.DETAIL.name().equals(status)) {
            editTip.setVisibility(View.GONE);
            chooseTip.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);
            dateView.setClickable(false);
            dateView.setEnabled(false);
            // Clearing the compound drawables removes any icon from the date field in read-only
            // mode.
            dateView.setCompoundDrawables(null, null, null, null);
            productNameEdit.setFocusable(false);
            productNameEdit.setEnabled(false);
            fillForm();
        } else if (Opearte.MODIFY.name().equals(status)) {
            fillForm();
        }
    }

    /**
     * Formats the expiry millis as yyyy-MM-dd for display and moves the calendar to it, so the
     * picker opens on the stored date rather than today.
     */
    private void fillForm() {
        if (insurance != null) {
            productNameEdit.setText(insurance.name);
            dateView.setText(DateUtils.format(insurance.expiration, "yyyy-MM-dd"));
            calendar.setTimeInMillis(insurance.expiration);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        dateView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                hideKeyboard();
                showDatePicker();
            }
        });
        saveView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                // Only ADD and MODIFY submit; in DETAIL mode this button is hidden.
                if (validateInput()) {
                    if (Opearte.ADD.name().equals(status)) {
                        submitAdd();
                    } else if (Opearte.MODIFY.name().equals(status)) {
                        submitModify();
                    }
                }
            }
        });
    }

    /**
     * Sends the serialized bean as a new record under the enterprise id. After success it
     * dispatches "add" on the "insurance_report_num" event, so a registered listener can raise its
     * collected count by one.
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
                EventBus.getInstance().dispatch("insurance_report_num", "add");
            }
        }.execute();
    }

    /**
     * Same payload as submitAdd, but keyed by bizId so the existing record is updated; no count
     * event is sent because the number of records stays the same.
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
     * Payload shared by add and edit: bizCode is the business type extra and bizData is the JSON
     * of the bean, which must already hold the name from validateInput and the expiry from the
     * picker.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bizCode", bizType);
        map.put("bizData", GsonHelper.getInstance().toJson(insurance));
        return map;
    }

    /**
     * The picker reports the chosen date through its listener, and the callback does three things.
     * It replaces the calendar so the picker reopens on that date, stores the millis in the bean's
     * expiration, and shows the date as yyyy-MM-dd.
     */
    private void showDatePicker() {
        DatePickerPopup picker = new DatePickerPopup(this, calendar, getString(R.string.label_arrival_date));
        picker.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        picker.setOnDateSetListener(new DatePickerPopup.OnDateSetListener() {
            @Override
            public void onDateSet(Calendar calendar) {
                InsuranceEditActivity.this.calendar = calendar;
                insurance.expiration = calendar.getTimeInMillis();
                dateView.setText(DateUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            }
        });
    }

    /**
     * Besides checking, this copies the typed name into the bean, so it must run before
     * buildParams. The date check reads the shown text, which stays empty in ADD mode until a date
     * is picked.
     */
    private boolean validateInput() {

        String productName = productNameEdit.getText().toString();
        if (StringUtils.isEmpty(productName)) {
            ToastHelper.getInstance().show(R.string.toast_input_product_name);
            return false;
        } else {
            insurance.name = productName;
        }
        if (StringUtils.isEmpty(dateView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_input_end_time);
            return false;
        }
        return true;
    }

    /**
     * Runs before the picker opens; a NullPointerException here is only logged, so the picker
     * still opens.
     */
    private void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到当前 Activity.
     *
     * @param context context
     */
    public static void start(Activity context, String status, InsuranceBean insurance, String entId, String bizType, long bizId) {
        Intent intent = new Intent(context, InsuranceEditActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("insurance", insurance);
        intent.putExtra("key_ent_id", entId);
        intent.putExtra("key_biz_type", bizType);
        intent.putExtra("bizId", bizId);
        // InsuranceListActvity.onActivityResult checks for request code 34 to reload its list.
        context.startActivityForResult(intent, 34);
    }
}
