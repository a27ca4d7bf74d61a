/*
 * Shows an enterprise customer's GPS vehicles in a paged swipe list and hands a tapped vehicle on
 * to the combo detail screen. The combo id, combo type and customer come from the intent, and the
 * first page loads only when a customer is present. Each later page loads when the list footer is
 * pulled. The shared page counter moves forward only after a successful load. GpsVehicleAdapter
 * reports button taps back through onItemAction, which builds the customer and vehicle parameters
 * and opens the detail route through the host service.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.CustomerInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.bean.EntGpsVehicle;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.vehicle.OwnVehicleListTask;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseGpsVehicleListActivity extends BaseAdminPluginActivity implements
        GpsVehicleAdapter.ItemActionListener {
    private GpsVehicleAdapter vehicleAdapter;

    private AccountInfo customerInfo;

    private String comboType;
    /**
     * Next page to request; it starts at 1 and only advances in onSuccess, so a failed or errored
     * page is requested again on the next footer pull.
     */
    private int pageNumber = 1;

    SwipeMenuListView vehicleListView;
    LinearLayout customerInfoLayout;
    /**
     * Stays -1 when the intent carries no combo id, and is then passed unchanged to the add screen
     * and the detail route.
     */
    private long comboId = -1L;

    @Override
    protected int getTitleResId() {
        return R.string.ent_vehicle_list;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_enterprise_gps_vehicle_list;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        comboId = getIntent().getLongExtra("combo_id", -1L);
        comboType = getIntent().getStringExtra("combo_type");
        customerInfo = (AccountInfo) getIntent().getSerializableExtra("customer_info");
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        vehicleListView = (SwipeMenuListView) findViewById(R.id.swipemenu_listview);
        customerInfoLayout = (LinearLayout) findViewById(R.id.ll_customer_info);

        // The adapter starts with an empty list that the loads fill, uses this activity as its tap
        // listener, and needs the combo type to decide whether renewing is allowed.
        vehicleAdapter = new GpsVehicleAdapter(this, new ArrayList<EntGpsVehicle>(), this, comboType);

        vehicleListView.setAdapter(vehicleAdapter);
        // Only footer paging is used here; there is no pull-down refresh, so the first page is
        // requested once, from this method.
        vehicleListView.setHeaderRefreshEnalbe(false);
        if (customerInfo != null) {
            loadVehicles(customerInfo.adminId, true);
            buildMarginParams();
        }
        // Only the GPSY combo type shows the add-vehicle button; for every other type the right
        // button is hidden.
        if ("GPSY".equals(comboType)) {
            titleBar.setRightBtnText(getString(R.string.add_gps_vehicle));
        } else {
            titleBar.setRightBtnVisibility(View.GONE);
        }
    }

    private void buildMarginParams() {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int margin5 = (int) getResources().getDimension(R.dimen.dimen_5);
        layoutParam.setMargins(margin5, margin5, margin5, margin5);

    }

    @Override
    protected void initData() {
        super.initData();
        vehicleListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                // Later pages are asked for the same user as the first one (adminId).
                loadVehicles(customerInfo.adminId, false);
            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        Intent intent = new Intent(this, EnterPriseAddGpsVehicleActivity.class);
        intent.putExtra("combo_id", comboId);
        intent.putExtra("customer_info", customerInfo);
        startActivity(intent);
    }

    /**
     * Requests a page of 15 vehicles at the current page number; every outcome calls
     * finishFooterLoading, so the footer spinner never stays stuck after a failure.
     */
    private void loadVehicles(long accountAdminId, boolean isRefresh) {
        new OwnVehicleListTask(this, accountAdminId, pageNumber, 15, isRefresh) {
            @Override
            public void onSuccess(List<EntGpsVehicle> result) {
                super.onSuccess(result);
                vehicleListView.finishFooterLoading();
                // Incremented before the items are shown: after page 1 succeeds, the next footer
                // pull asks for page 2.
                pageNumber++;
                showVehicles(this.refresh, result);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String message) {
                super.onFailure(status, message);
                vehicleListView.finishFooterLoading();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                vehicleListView.finishFooterLoading();
            }

        }.execute();
    }

    /**
     * A JSONException is only printed, so the caller can get back an object that is missing the
     * later keys; domainId is always written as 1.
     */
    private JSONObject buildCustomerJson() {
        JSONObject customerJsonObject = new JSONObject();
        try {
            customerJsonObject.put("userType", CustomerInfo.USER_TYPE_ENTERPRISE);
            customerJsonObject.put("userId", customerInfo.adminId);
            customerJsonObject.put("domainId", 1);
            customerJsonObject.put("mobile", customerInfo.phone);
            customerJsonObject.put("name", customerInfo.name);
            customerJsonObject.put("companyEmail", customerInfo.email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customerJsonObject;
    }

    /**
     * Called for both the renew and the buy-GPS buttons; the customer JSON is extended with the
     * vehicle's plate number and plate color, and the same two values also go into the extra
     * parameters.
     */
    @Override
    public void onItemAction(int position) {
        JSONObject customerJsonObject = buildCustomerJson();
        EntGpsVehicle entGpsVehicle = vehicleAdapter.getItem(position);
        try {
            customerJsonObject.put("vehicleNumber", entGpsVehicle.plateNumber);
            customerJsonObject.put("vehiclePlateType", entGpsVehicle.plateNumberColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("plateNumberColor", entGpsVehicle.plateNumberColor);
        extraParams.put("plateNumber", entGpsVehicle.plateNumber);
        openComboDetail(customerJsonObject.toString(), comboId, extraParams);
    }

    /**
     * The customerInfo parameter here is the JSON string and hides the field of the same name; all
     * values are put into a string map and then added as query parameters to the combo detail
     * route.
     */
    private void openComboDetail(String customerInfo, long comboId, HashMap<String, Object> extraParams) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_type", String.valueOf(CustomerInfo.USER_TYPE_ENTERPRISE));
        map.put("customer_info", customerInfo);
        map.put("combo_id", String.valueOf(comboId));
        if (extraParams != null) {
            map.put("extraParam", JsonUtils.getInstance().toJson(extraParams));
        }
        String url = UrlUtils.appendQueryParams("wlqq://activity/combo_detail", map);
        AdminHostService.getInstance().openRoute(this, url);
    }

    /**
     * For example, a first page of 15 keeps the footer on, and a next page of 7 turns it off; a
     * refresh clears the old rows first, and the empty text appears only if no rows remain.
     */
    private void showVehicles(boolean isRefresh, List<EntGpsVehicle> result) {
        if (isRefresh) {
            vehicleAdapter.clearItems();
        }

        if (!CollectionUtils.isEmpty(result)) {
            vehicleAdapter.addData(result);
        }
        if (result == null || result.size() < 15) {
            vehicleListView.setRefreshFooterEnable(false);
        }
        if (vehicleAdapter.getCount() <= 0) {
            vehicleListView.setEmpty(getString(R.string.not_available));
        }
    }
}
