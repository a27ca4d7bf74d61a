/*
 * Edits an enterprise's fleet record: counts of own, attached and dispatched vehicles, the maximum
 * vehicle length, and a supplement remark. The stored record is fetched with the detail request
 * when the status-bar override runs; if it has data the form is filled, and a failure or error
 * closes the screen. Save builds a JSON object from the typed text and URL-encodes it into
 * bizData. It sends an add request with entId when no record with a positive id was loaded, and
 * otherwise an edit with bizId. Either success returns RESULT_OK with the starting intent and
 * closes the screen.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Motorcade;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.DecimalInputFilter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.number.NumberUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MotorCadeInfoActivity extends BaseEntBizInfoEditActivity implements View.OnClickListener {

    EditText ownCarEdit, attachCarEdit, dispatchCarEdit, remarkEdit, maxLengthEdit;
    /**
     * Loaded record; it stays null until the detail request returns data, and while it is null a
     * save adds rather than edits.
     */
    MotorCarInfo carInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fleet_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.fleet_info_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        ownCarEdit = (EditText) this.findViewById(R.id.edit_own_car);
        attachCarEdit = (EditText) this.findViewById(R.id.edit_attach_car_num);
        dispatchCarEdit = (EditText) this.findViewById(R.id.edit_dispatch_car_num);
        remarkEdit = (EditText) this.findViewById(R.id.edit_remark);
        maxLengthEdit = (EditText) this.findViewById(R.id.edit_car_max_length);
        // The length field accepts only input allowed by DecimalInputFilter(8, 2); onClick still
        // checks that the value is numeric at save.
        maxLengthEdit.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * The detail request is started from this override, after the parent's status-bar handling.
     */
    @Override
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        super.setStatusBarTranslucent(makeTranslucent);
        new BizDetailV2Request<List<MotorCarInfo>>(this, entId, bizType,
                new TypeToken<List<MotorCarInfo>>() {
                }.getType()) {
            @Override
            public void onSuccess(List<MotorCarInfo> result) {
                super.onSuccess(result);
                // An empty list, or a first entry without bizData, leaves carInfo null and the
                // form empty.
                if (!CollectionUtils.isEmpty(result) && result.get(0).bizData != null) {
                    carInfo = result.get(0);
                    fillForm(carInfo.bizData);
                }
            }

            // A failed load closes the screen instead of leaving a blank form.
            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                finish();
            }

            // A request error also closes the screen.
            @Override
            public void onError(String message, String url) {
                super.onError(message, url);
                finish();
            }
        }.execute();
    }

    /**
     * Zero counts and a zero length are treated as unset and left blank. Filled counts move the
     * cursor to the end of the text, and the remark is set even when it is null.
     */
    private void fillForm(Motorcade motorcade) {
        long free = motorcade.selfVehicle;
        long other = motorcade.otherVehicle;
        long average = motorcade.averageVehicle;
        double maxLength = motorcade.maxVehicleLength;
        if (free != 0) {
            ownCarEdit.setText(String.valueOf(free));
            ownCarEdit.setSelection(ownCarEdit.getText().length());
        }
        if (other != 0) {
            attachCarEdit.setText(String.valueOf(other));
            attachCarEdit.setSelection(attachCarEdit.getText().length());
        }
        if (average != 0) {
            dispatchCarEdit.setText(String.valueOf(average));
            dispatchCarEdit.setSelection(dispatchCarEdit.getText().length());
        }
        if (maxLength != 0.0) {
            maxLengthEdit.setText(NumberFormatter.format(maxLength));
        }
        remarkEdit.setText(motorcade.supplement);
    }

    /**
     * Only the own-vehicle count is required. Optional fields are added only when non-empty, and a
     * non-numeric length stops the save with a toast. For example, own "5", attached blank and
     * length "9.6" give a JSON object with freeVehicle "5" and maxVehicleLength "9.6", both sent
     * as strings.
     */
    @Override
    public void onClick(View v) {
        String free = ownCarEdit.getText().toString().trim();
        String other = attachCarEdit.getText().toString().trim();
        String average = dispatchCarEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String maxLength = maxLengthEdit.getText().toString().trim();
        if (TextUtils.isEmpty(free)) {
            showToast(getString(R.string.flee_info_car_tip));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("freeVehicle", free);
            if (!TextUtils.isEmpty(other)) {
                jsonObject.put("otherVehicle", other);
            }
            if (!TextUtils.isEmpty(average)) {
                jsonObject.put("averageVehicle", average);
            }
            if (!TextUtils.isEmpty(remark)) {
                jsonObject.put("supplement", remark);
            }
            if (!TextUtils.isEmpty(maxLength)) {
                if (!NumberUtils.isNumeric(maxLength)) {
                    showToast(getString(R.string.toast_input_right_car_length));
                    return;
                }
                jsonObject.put("maxVehicleLength", maxLength);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with the fields put
            // so far.
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("bizData", UrlUtils.urlEncode(jsonObject.toString()));
        map.put("bizCode", bizType);
        // A missing record, or an id of 0 or less, means nothing is stored yet, so an add is sent.
        if (null == carInfo || carInfo.id <= 0) {
            map.put("entId", entId);
            new BizAddRequest(MotorCadeInfoActivity.this, map) {
                @Override
                public void onSuccess(Void result) {
                    super.onSuccess(result);
                    // The starting intent is handed back as the result data.
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }.execute();
        } else {
            map.put("bizId", carInfo.id);
            new BizEditRequest(MotorCadeInfoActivity.this,
                    map) {

                @Override
                public void onSuccess(Void result) {
                    super.onSuccess(result);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }.execute();
        }

    }

    /**
     * Shape of one detail entry as parsed by Gson: the record id used for edits, and the fleet
     * data used to fill the form.
     */
    static class MotorCarInfo implements Serializable {
        public long id;
        public String bizCode;
        public Motorcade bizData;
    }
}
