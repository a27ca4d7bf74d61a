/*
 * Collects one oil channel entry as a Refuel and hands it back to the calling activity. Tapping
 * the place view opens the host's region picker. Its JSON answer arrives in onActivityResult and
 * is split into province, city and county ids in cityParam. Two grid dialogs fill the oil type and
 * the use type from the dictionary cache and record their ids. Saving runs validateForm, which
 * copies each field into the shared refuel object as it checks it. Only when every check passes
 * does save stamp the time and return the object under the "oil" extra with RESULT_OK.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AllCityParam;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Refuel;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.GridSelectDialog;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.utils.string.StringUtils;

import java.util.List;

public class AddOilChannelActivity extends BaseAdminPluginActivity {

    private TextView placeView;
    /**
     * Null until a region comes back from the picker; validateForm refuses to save while it is
     * null.
     */
    protected AllCityParam cityParam;
    private TextView oilNameView;
    private TextView oilTypeView;
    private TextView useOilTypeView;
    private TextView priceView;
    private TextView companyView;
    private Button cancelButton;
    private Button saveButton;
    /**
     * Zero until an item is picked in the oil type dialog; validateForm checks the view's text,
     * not this id.
     */
    private long oilTypeId;
    /**
     * Drives the label in companyView and stays zero until the use type dialog picks an item.
     */
    private long useOilTypeId;
    /**
     * Created empty in onInitView and filled field by field during validation, so a failed save
     * leaves whatever was set before the failing check.
     */
    private Refuel refuel;

    @Override
    protected int getTitleResId() {
        return R.string.label_add_oil_channel;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_oil_channel_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        placeView = (TextView) findViewById(R.id.tv_ent_place);
        oilNameView = (TextView) findViewById(R.id.et_oil_name);
        oilTypeView = (TextView) findViewById(R.id.tv_choose_oil_type);
        useOilTypeView = (TextView) findViewById(R.id.tv_choose_use_oil_type);
        priceView = (TextView) findViewById(R.id.et_input_price);
        companyView = (TextView) findViewById(R.id.tv_company);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        saveButton = (Button) findViewById(R.id.btn_save);
        refuel = new Refuel();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        placeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRegion();
            }
        });
        oilTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOilType();
            }
        });
        useOilTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUseOilType();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void selectRegion() {
        // The final 1 is the request code, and onActivityResult only accepts a region result under
        // that same code. The boolean flags are passed to the host as they stand.
        AdminHostService.getInstance().selectRegion(this
                , false, true, true, 1);
    }

    private void selectOilType() {
        // loadItems pulls the oil type list from the dictionary cache and wraps it in a titled
        // page for the dialog; picking an item shows its name and keeps its id for saving.
        new GridSelectDialog<>(1, new DefaultDialogCallback<EntCrmDict>() {
            @Override
            public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                EntCrmDictCache.getInstance().getCrmDicts9(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> types) {
                        ListPage<EntCrmDict> page = new ListPage<>();
                        page.title = getString(R.string.label_oil_type);
                        page.items = types;
                        callback.onResult(new DataResult<>(true, page));
                    }
                });
            }

            @Override
            public void onItemSelected(EntCrmDict type, DataCallback<ListPage<EntCrmDict>> callback) {
                oilTypeView.setText(type.dictName);
                oilTypeId = type.id;
                // Answers the dialog with false and no page, unlike loadItems, which answers true
                // with the loaded page.
                callback.onResult(new DataResult<>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    private void selectUseOilType() {
        new GridSelectDialog<>(1, new DefaultDialogCallback<EntCrmDict>() {
            @Override
            public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                EntCrmDictCache.getInstance().getCrmDicts8(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> types) {
                        ListPage<EntCrmDict> page = new ListPage<>();
                        page.title = getString(R.string.label_use_oil_type);
                        page.items = types;
                        callback.onResult(new DataResult<>(true, page));
                    }
                });
            }

            @Override
            public void onItemSelected(EntCrmDict type, DataCallback<ListPage<EntCrmDict>> callback) {
                useOilTypeView.setText(type.dictName);
                useOilTypeId = type.id;
                // The use type picks the unit label: ids 801 and 802 each get their own label, and
                // any other id falls back to the plain one.
                if (useOilTypeId == 801) {
                    // 预存油价
                    companyView.setText(getString(R.string.label_oil_pre_price));
                } else if (useOilTypeId == 802) {
                    // 预存立方数
                    companyView.setText(getString(R.string.label_oil_pre_price_cubic));
                } else {
                    companyView.setText(getString(R.string.label_oil_pre));
                }

                callback.onResult(new DataResult<>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    private void save() {
        if (validateForm()) {
            // The timestamp is taken only after every field has passed, so it marks the moment of
            // saving.
            refuel.setTime(System.currentTimeMillis());
            Intent intent = new Intent();
            intent.putExtra("oil", refuel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private boolean validateForm() {
        String name = oilNameView.getText().toString();
        // The name is stored without any check, so an empty name is accepted.
        refuel.setName(name);

        if (cityParam == null) {
            ToastHelper.getInstance().show(R.string.toast_select_region);
            return false;
        } else {
            // Uses the city id when one was set and otherwise the province id, so for a county
            // pick of 110105 the name comes from 1101.
            refuel.setRegion(AddressNameResolver.getAddressName(cityParam.mCid > 0 ? cityParam.mCid : cityParam.mPid));
            refuel.setProvinceId(cityParam.mPid);
            // A province-only pick leaves mCid unset (-1), so the province names the region and no
            // city id is set in that case.
            if (cityParam.mCid > 0) {
                refuel.setCityId(cityParam.mCid);
            }
        }

        // The text is only set together with oilTypeId in the dialog, so non-empty text means an
        // id was chosen.
        if (StringUtils.isEmpty(oilTypeView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_select_oil_type);
            return false;
        } else {
            refuel.setOilType(oilTypeId);
        }

        if (StringUtils.isEmpty(useOilTypeView.getText().toString())) {
            ToastHelper.getInstance().show(R.string.toast_select_use_oil_type);
            return false;
        } else {
            refuel.setOilUseType(useOilTypeId);
        }

        // The price is kept as the entered text, and only emptiness is checked here.
        String price = priceView.getText().toString();
        if (StringUtils.isEmpty(price)) {
            ToastHelper.getInstance().show(R.string.toast_input_oil_price);
            return false;
        } else {
            refuel.setPrice(price);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the region picker's request code 1 is handled, so a cancelled pick leaves the
        // previous cityParam in place.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (null != data) {
                String selectData = data.getStringExtra("data");

                // The picker returns the chosen region as JSON under the "data" extra, and only
                // its id is used.
                Region region = JsonUtils.getInstance().fromJson(selectData, Region.class);

                long id = region.id;

                AllCityParam param = new AllCityParam();

                // Region ids: 6 digits for a county, 4 for a city, fewer for a province
                if (id >= 110101) {
                    // For example, county 110105 gives city 1101 and province 11, a city id of
                    // 1101 gives province 11, and a bare id of 11 sets only the province; ids not
                    // set here keep AllCityParam's defaults.
                    param.mCntid = id;
                    param.mCid = id / 100L;
                    param.mPid = id / 10000L;
                } else if (id >= 1101) {
                    param.mCid = id;
                    param.mPid = id / 100L;
                } else {
                    param.mPid = id;
                }

                // Replaced as a whole, so a new pick drops any county or city left over from an
                // earlier one.
                cityParam = param;

                // Shows the name for the city id, including when a county was picked, or for the
                // province id after a province-only pick.
                placeView.setText(AddressNameResolver.getAddressName(cityParam.mCid > 0 ? cityParam.mCid : cityParam.mPid));
            }
        }
    }
}
