/*
 * Lets an enterprise account start a combo sale or a combo reclaim, then routes a combo picked
 * from the sale list to the next step. parseIntent reads the account and onInitView loads the GPS
 * and POS code lists from ComboSortRule. initData then wires the two rows to ComboNavigator, and
 * both calls share one customer JSON built from the account. The sale list is opened for result
 * with request code 17. onActivityResult reads the returned combo JSON and chooses between the GPS
 * vehicle list and the combo detail route, depending on which code list holds its combo_code.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.activity.EnterpriseGpsVehicleListActivity;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboBusinessActivity extends BaseAdminPluginActivity {

    /**
     * Filled once in onInitView and only read in onActivityResult to classify the returned combo
     * code.
     */
    private final List<String> posComboCodes = new ArrayList<>();
    private final List<String> gpsComboCodes = new ArrayList<>();

    private RelativeLayout saleLayout;
    private RelativeLayout reclaimLayout;
    private AccountInfo accountInfo;

    @Override
    protected int getTitleResId() {
        return R.string.combo_business;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_combo_business;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Must be present: buildCustomerInfoJson and the GPS branch of onActivityResult both read
        // this object.
        accountInfo = (AccountInfo) intent.getSerializableExtra("account_info");
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        saleLayout = (RelativeLayout) findViewById(R.id.rl_combo_sale);
        reclaimLayout = (RelativeLayout) findViewById(R.id.rl_combo_reclaim);

        // Loaded before initData wires any click, so both lists are ready by the time the sale
        // list can return a result.
        gpsComboCodes.addAll(ComboSortRule.getGpsSortedComboCodes());
        posComboCodes.addAll(ComboSortRule.getPosSortedComboCodes());
    }

    @Override
    protected void initData() {
        super.initData();
        saleLayout.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                openComboList();
            }
        });
        reclaimLayout.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                openRefundableComboList();
            }
        });
    }

    void openRefundableComboList() {
        String customerInfo = buildCustomerInfoJson();
        ComboNavigator.openRefundableComboList(this, CustomerInfo.USER_TYPE_ENTERPRISE, customerInfo);
    }

    void openComboList() {
        ComboNavigator.openComboList(this, CustomerInfo.USER_TYPE_ENTERPRISE, buildCustomerInfoJson(), null);
    }

    /**
     * Customer JSON shared by both navigation paths. userType is fixed to enterprise, domainId is
     * fixed to 1 and userId comes from adminId. If a put throws, the keys written so far are still
     * returned.
     */
    private String buildCustomerInfoJson() {
        JSONObject customerJson = new JSONObject();
        try {
            customerJson.put("userType", CustomerInfo.USER_TYPE_ENTERPRISE);
            customerJson.put("userId", accountInfo.adminId);
            customerJson.put("domainId", 1);
            customerJson.put("mobile", accountInfo.phone);
            customerJson.put("name", accountInfo.name);
            customerJson.put("companyEmail", accountInfo.email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customerJson.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 17 is the request code ComboNavigator.openComboList passes to openRouteForResult, so
            // only the sale list's result lands here.
            if (requestCode == 17) {
                String comboJson = data.getStringExtra("combo_detail");
                try {
                    JSONObject comboDetailJson = new JSONObject(comboJson);
                    String comboCode = comboDetailJson.getString("combo_code");
                    long comboId = comboDetailJson.getLong("combo_id");
                    String comboTypeCode = comboDetailJson.getString("comboTypeCode");
                    // GPS is checked first, so a code listed under both groups opens the vehicle
                    // list. A code in neither group does nothing.
                    if (gpsComboCodes.contains(comboCode)) {
                        // GPS combos pick a vehicle first. The account object itself, not the JSON
                        // string, goes under customer_info, which is what
                        // EnterPriseAddGpsVehicleActivity casts it back to.
                        Intent it = new Intent(ComboBusinessActivity.this, EnterpriseGpsVehicleListActivity.class);
                        it.putExtra("combo_id", comboId);
                        it.putExtra("combo_type", comboTypeCode);
                        it.putExtra("customer_info", accountInfo);
                        startActivity(it);
                    } else if (posComboCodes.contains(comboCode)) {
                        String customerInfo = buildCustomerInfoJson();
                        ComboNavigator.openComboDetail(this, CustomerInfo.USER_TYPE_ENTERPRISE, customerInfo, comboId, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
