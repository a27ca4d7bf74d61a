/*
 * Collects one vehicle for a GPS combo and then opens the combo detail route with that vehicle
 * attached. The plate comes from the plate router, and the type and length come from single-select
 * dialogs backed by online config or resource arrays. The weight is typed in. A plate result
 * arrives in onActivityResult, is shown, and starts VehicleByPlateTask, whose answer sets
 * vehicleId and matchedVehicle. The next button runs validateInput and only then builds the
 * customer JSON and an EntGpsVehicle from the fields, passing them with comboId to the detail
 * route.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnorix.admin.commons.bean.TruckPlateTypeAdapter;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.CustomerInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.bean.EntGpsVehicle;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.vehicle.VehicleByPlateTask;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.DecimalInputFilter;
import com.solnorix.phantom.plugin.enterprisebusiness.router.PlateNumberInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.router.PlateNumberRouter;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterPriseAddGpsVehicleActivity extends BaseAdminPluginActivity {
    private TextView plateInfoView;
    private TextView vehicleTypeView;
    private TextView vehicleLengthView;
    private EditText weightInput;
    private Button nextButton;
    private PlateNumberInfo plateNumberInfo;
    /**
     * Stays 0 unless the plate lookup returns an unbound vehicle, and it is sent as-is in
     * buildVehicle.
     */
    private long vehicleId;

    /**
     * Last unbound vehicle returned by the plate lookup, or null when the lookup found none or a
     * bound one.
     */
    private EntGpsVehicle matchedVehicle;
    /**
     * Reloaded each time its dialog loads items, so a config change shows on the next open.
     */
    protected String[] vehicleTypeOptions = null;
    protected String[] vehicleLengthOptions = null;

    private long comboId;
    private AccountInfo customerInfo;

    @Override
    protected int getTitleResId() {
        return R.string.add_gps_vehicle;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ent_add_gps_vehicle;
    }
    @Override
    protected void onInitView() {
        super.onInitView();
        plateInfoView = (TextView) findViewById(R.id.tv_vehicle_plate_info);
        vehicleTypeView = (TextView) findViewById(R.id.tv_vehicle_type);
        vehicleLengthView = (TextView) findViewById(R.id.tv_vehicle_length);
        weightInput = (EditText) findViewById(R.id.tv_weight);
        nextButton = (Button) findViewById(R.id.btn_next);
        // The filter limits typing only. validateWeight still parses the text and range-checks it.
        weightInput.setFilters(new InputFilter[]{new DecimalInputFilter(4, 2)});
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Holds -1 when the extra is absent. The value is passed unchanged into the vehicle and
        // the detail route.
        this.comboId = intent.getLongExtra("combo_id", -1);
        this.customerInfo = (AccountInfo) intent.getSerializableExtra("customer_info");
    }


    @Override
    protected void initData() {
        super.initData();
        nextButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // validateInput reports its own failure through a toast or a field error, so
                // nothing else is shown here.
                if (validateInput()) {
                    goToComboDetail();
                }
            }
        });
        plateInfoView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                choosePlateNumber();
            }
        });
        vehicleTypeView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showVehicleTypeDialog();
            }
        });
        vehicleLengthView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showVehicleLengthDialog();
            }
        });
    }

    private void choosePlateNumber() {
        // Request code 17 is read back in onActivityResult. It matches ComboNavigator's code, but
        // results return to whichever activity started them, so the two do not meet.
        PlateNumberRouter.selectPlateNumber(this, 17);
    }

    private void showVehicleLengthDialog() {
        SingleSelectDialog<PlainSelectItem> dialog = new SingleSelectDialog<>(
                new DefaultDialogCallback<PlainSelectItem>() {
                    @Override
                    public void loadItems(DataCallback<ListPage<PlainSelectItem>> listener) {
                        // The resource array is used when the config is missing, empty, or splits
                        // to nothing.
                        vehicleLengthOptions = getConfigArray("DRIVER_VEHICLE_LENGTH");
                        if (vehicleLengthOptions == null || vehicleLengthOptions.length == 0) {
                            vehicleLengthOptions = getResources().getStringArray(R.array.lengthArray);
                        }
                        List<PlainSelectItem> connverted = new ArrayList<>();
                        for (String vehicleLength : vehicleLengthOptions) {
                            PlainSelectItem item = new PlainSelectItem();
                            item.name = vehicleLength;
                            connverted.add(item);
                        }
                        ListPage<PlainSelectItem> listPage = new ListPage<>();
                        listPage.title = getString(R.string.label_vehicle_length);
                        listPage.items = connverted;
                        listener.onResult(new DataResult<>(true, listPage));
                    }

                    @Override
                    public void onReturn(PlainSelectItem result, DataCallback<ListPage<PlainSelectItem>> listener) {
                        // The chosen text may carry the 米 unit, which buildVehicle strips before
                        // parsing.
                        vehicleLengthView.setText(result.getName());
                        listener.onResult(new DataResult<ListPage<PlainSelectItem>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageClassName());
    }

    private void showVehicleTypeDialog() {
        SingleSelectDialog<PlainSelectOption> dialog = new SingleSelectDialog<>(
                new DefaultDialogCallback<PlainSelectOption>() {
                    @Override
                    public void loadItems(DataCallback<ListPage<PlainSelectOption>> listener) {
                        vehicleTypeOptions = getConfigArray("DRIVER_VEHICLE_TYPE");
                        if (vehicleTypeOptions == null || vehicleTypeOptions.length == 0) {
                            vehicleTypeOptions = getResources().getStringArray(R.array.truckTypeAlignDriverArray);
                        }
                        List<PlainSelectOption> connverted = new ArrayList<>();
                        for (String vehicleType : vehicleTypeOptions) {
                            PlainSelectOption item = new PlainSelectOption();
                            item.name = vehicleType;
                            connverted.add(item);
                        }
                        ListPage<PlainSelectOption> listPage = new ListPage<>();
                        listPage.title = getString(R.string.label_vehicle_type);
                        listPage.items = connverted;
                        listener.onResult(new DataResult<>(true, listPage));
                    }

                    @Override
                    public void onReturn(PlainSelectOption result, DataCallback<ListPage<PlainSelectOption>> listener) {
                        vehicleTypeView.setText(result.getName());
                        listener.onResult(new DataResult<ListPage<PlainSelectOption>>(false, null));
                    }
                });
        dialog.show(getSupportFragmentManager(), getPageClassName());
    }

    /**
     * Returns null for a missing or empty value so callers fall back to resources. A value of ","
     * splits to an empty array, which callers also treat as missing. Spaces around items are kept.
     */
    private String[] getConfigArray(String key) {
        String config = AdminHostService.getInstance().getOnlineConfig(key, null);
        if (!TextUtils.isEmpty(config)) {
            try {
                return config.split(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The customer JSON is built first, then the vehicle params. Both need customerInfo, and
     * buildVehicle also needs plateNumberInfo.
     */
    private void goToComboDetail() {
        openComboDetail(
                buildCustomerJson().toString(),
                comboId,
                buildVehicle().generateParamMap());
    }

    /**
     * Requires plateNumberInfo to be set. validateInput guarantees this indirectly, since the
     * plate text is only filled in the same step that assigns plateNumberInfo.
     */
    private EntGpsVehicle buildVehicle() {
        EntGpsVehicle vehicle = new EntGpsVehicle();
        // The same user as in the customer JSON and the vehicle list (adminId).
        vehicle.userId = customerInfo.adminId;
        vehicle.comboId = comboId;
        vehicle.vehicleId = vehicleId;
        vehicle.plateNumber = plateNumberInfo.plateNumber;
        vehicle.plateNumberColor= plateNumberInfo.plateNumberType;
        try {
            // "4.2米" becomes "4.2" and then 4.2f. Text that still fails to parse becomes 0.
            vehicle.vehicleLength = Float.valueOf(stripUnit(vehicleLengthView.getText().toString()));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            vehicle.vehicleLength = 0f;
        }
        vehicle.boxStructure = vehicleTypeView.getText().toString();
        try {
            // Normally already checked to lie strictly between 0 and 1000 by validateWeight. The
            // fallback to 0 only covers a parse failure.
            vehicle.weight = Float.valueOf(weightInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            vehicle.weight = 0f;
        }
        return vehicle;
    }

    private String stripUnit(String lengthText) {
        // Empty text maps to "0", which parses to 0f.
        return TextUtils.isEmpty(lengthText) ? "0" : lengthText.replace("米", "");
    }

    /**
     * Same URL shape as ComboNavigator.openComboDetail, with the user type fixed to enterprise.
     * The route is opened without expecting a result.
     */
    private void openComboDetail(String customerJson, long comboId, HashMap<String,Object> vehicleParams) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", String.valueOf(CustomerInfo.USER_TYPE_ENTERPRISE));
        params.put("customer_info", customerJson);
        params.put("combo_id", String.valueOf(comboId));
        if (vehicleParams != null) {
            params.put("extraParam", JsonUtils.getInstance().toJson(vehicleParams));
        }

        String url = UrlUtils.appendQueryParams("wlqq://activity/combo_detail", params);
        AdminHostService.getInstance().openRoute(this, url);
    }

    /**
     * Uses the same keys and fixed values as ComboBusinessActivity's customer JSON, so the detail
     * screen gets matching customer info from both paths.
     */
    private JSONObject buildCustomerJson() {
        JSONObject customerJson = new JSONObject();
        try {
            customerJson.put("userType", CustomerInfo.USER_TYPE_ENTERPRISE);
            customerJson.put("userId", customerInfo.adminId);
            customerJson.put("domainId", 1);
            customerJson.put("mobile", customerInfo.phone);
            customerJson.put("name", customerInfo.name);
            customerJson.put("companyEmail", customerInfo.email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customerJson;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 17) {
            // The plate result arrives as JSON under "data". It is shown as plate, then the plate
            // type's description in parentheses.
            String plateJson = data.getStringExtra("data");
            plateNumberInfo = JsonUtils.getInstance().fromJson(plateJson, PlateNumberInfo.class);
            String plateText = StringConcat.concat(
                    plateNumberInfo.plateNumber,
                    "(",
                    TruckPlateTypeAdapter.getByPlateTypeInUc(plateNumberInfo.plateNumberType).getDesc(this),
                    ")");
            plateInfoView.setText(plateText);
            // Each new plate reruns the lookup, which overwrites vehicleId and matchedVehicle.
            onPlateNumberChanged();
        }

    }

    private void onPlateNumberChanged() {
        fetchVehicleByPlate(plateNumberInfo.plateNumber, plateNumberInfo.plateNumberType);
    }

    private void fetchVehicleByPlate(String plateNumber, int plateNumberType) {
        // super.onSuccess runs first so the base task's own success handling still happens.
        new VehicleByPlateTask(this, plateNumber, plateNumberType) {
            // A vehicle that already has a binding shows a toast and clears the plate and the
            // previous vehicle, so next asks for another plate.
            @Override
            public void onSuccess(EntGpsVehicle vehicle) {
                super.onSuccess(vehicle);
                if (vehicle != null) {
                    if (vehicle.hasBinding) {
                        showToast(R.string.vehicle_has_bind);
                        plateInfoView.setText("");
                        matchedVehicle = null;
                        vehicleId = 0;
                    } else {
                        matchedVehicle = vehicle;
                        vehicleId = matchedVehicle.vehicleId;
                    }
                } else {
                    // No vehicle is known for this plate, so vehicleId reverts to 0 and a plate
                    // that had a match before does not keep its old id.
                    matchedVehicle = null;
                    vehicleId = 0;
                }

            }
        }.execute();
    }

    /**
     * 验证表单
     */
    protected boolean validateInput() {
        String weightText = weightInput.getText().toString();
        String plateNumberText = plateInfoView.getText().toString();
        String vehicleTypeText = vehicleTypeView.getText().toString();
        String vehicleLengthText = vehicleLengthView.getText().toString();
        // Checks run in on-screen order and stop at the first failure. The plate text is also
        // empty after the lookup rejected a bound vehicle.
        if (TextUtils.isEmpty(plateNumberText)) {
            showToast(R.string.truckNUmNull);
            return false;
        }
        if (TextUtils.isEmpty(vehicleTypeText)) {
            showToast(R.string.please_choose_vehicle_type);
            return false;
        }
        if (TextUtils.isEmpty(vehicleLengthText)) {
            showToast(R.string.choose_vehicle_length);
            return false;
        }
        if (TextUtils.isEmpty(weightText)) {
            showToast(R.string.input_weight);
            return false;
        }
        if (!validateWeight()) {
            return false;
        }
        return true;
    }

    /**
     * The accepted range is the open interval (0, 1000). For example, "0" gets the below-zero
     * error, "999.99" passes, "1000" gets the max error, and "." fails parsing and gets the check
     * error. Each failure marks the field and moves focus to it.
     */
    private boolean validateWeight() {
        String weightText = weightInput.getText().toString();
        double weight;
        try {
            weight = Double.parseDouble(weightText);
        } catch (Exception e) {
            e.printStackTrace();
            weightInput.setError(getResources().getString(R.string.load_check_error));
            weightInput.requestFocus();
            return false;
        }
        if (weight <= 0) {
            weightInput.setError(getResources().getString(R.string.load_check_below_zero));
            weightInput.requestFocus();
            return false;
        } else if (weight >= 1000) {
            weightInput.setError(getResources().getString(R.string.load_check_max));
            weightInput.requestFocus();
            return false;
        }
        return true;
    }


}
