/*
 * Runs a form screen that adds a new oil station submission or modifies an existing one for an
 * enterprise, chosen by the "status" extra that start() packs. onInitView reads the extras, binds
 * the views, starts three dictionary loads and, in modify mode, fills the form from the passed
 * record. initData wires the clicks: region and address pickers come back through
 * onActivityResult, and the three dictionary pickers write straight into submitInfo. Save runs
 * validateAndFillInfo, then sends submitInfo through a SubmitTask and closes with RESULT_OK.
 * submitInfo, cityParam and the dictionary lists are shared by all these paths, and dictionaries
 * may arrive after the form is filled, so picker texts are refreshed from several places.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AllCityParam;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitDic;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WLLocation;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.DecimalInputFilter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.OilSubmitCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.OilSubmissionSearchRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.SubmitTask;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.number.NumberUtils;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.ui.toast.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker texts come from submitInfo's ids looked up in the cached dictionaries, while the
 * typed fields are read back only when saving.
 */
public class OilSubmitUpdateActivity extends BaseAdminPluginActivity {
    /**
     * Stays null until a region is picked or the form is filled from a record; both the
     * similar-station search and saving require it to be set.
     */
    protected AllCityParam cityParam;
    /**
     * Last address picked on the address screen; only its text and coordinates are copied into the
     * form and submitInfo.
     */
    protected WLLocation location;

    @Override
    protected int getTitleResId() {
        return R.string.lable_new_add_oil_station;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_oil_station;
    }

    private EditText nameInput;
    private TextView regionText;
    private TextView addressText;
    private EditText detailAddressInput;
    private EditText unitPriceInput;
    private EditText cooperPriceInput;
    private EditText oilDemandInput;
    private EditText contactInput;
    private EditText remarkInput;
    private TextView energyText;
    private TextView brandText;
    private TextView cooperText;
    private TextView saveButton;

    /**
     * Compared with the names of Opearte.ADD and Opearte.MODIFY; with any other value, save
     * validates but sends nothing.
     */
    private String operateStatus;

    /**
     * Never null after onInitView, and replaced as a whole when the user picks a similar station.
     */
    private OilSubmitInfo submitInfo;
    /**
     * These three lists stay null until the cache delivers them, and until then the name lookups
     * return an empty string.
     */
    private List<OilSubmitDic> fuelTypes;
    private List<OilSubmitDic> brandList;
    private List<OilSubmitDic> cooperList;

    /**
     * Must hold a number, because validateAndFillInfo parses it with Long.parseLong into
     * companyId.
     */
    private String entId;
    /**
     * Defaults to 0 when the extra is missing; submitModify sends it as the record id.
     */
    private long submissionId;

    @Override
    protected void onInitView() {
        super.onInitView();

        if (titleBar != null) {
            titleBar.setTitleTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_18));
        }

        // These extra keys match the ones written in start().
        operateStatus = getIntent().getStringExtra("status");
        submitInfo = (OilSubmitInfo) getIntent().getSerializableExtra("oil_submit_info");
        if (submitInfo == null) {
            submitInfo = new OilSubmitInfo();
        }
        entId = getIntent().getStringExtra("key_ent_id");
        submissionId = getIntent().getLongExtra("submissionId", 0);
        nameInput = (EditText) findViewById(R.id.et_input_oil_name);
        regionText = (TextView) findViewById(R.id.tv_choose_region);
        addressText = (TextView) findViewById(R.id.tv_choose_address);
        detailAddressInput = (EditText) findViewById(R.id.tv_detail_address);
        unitPriceInput = (EditText) findViewById(R.id.et_oil_unit_price);
        cooperPriceInput = (EditText) findViewById(R.id.et_cooper_price);
        oilDemandInput = (EditText) findViewById(R.id.et_oil_need_amount);
        contactInput = (EditText) findViewById(R.id.tv_add_oil_contact);
        remarkInput = (EditText) findViewById(R.id.et_remark);
        energyText = (TextView) findViewById(R.id.tv_energy);
        brandText = (TextView) findViewById(R.id.tv_oil_brand);
        cooperText = (TextView) findViewById(R.id.tv_oil_cooper);
        saveButton = (TextView) findViewById(R.id.tv_save);

        // The same filter is set on all three numeric fields that validateAndFillInfo later parses
        // as doubles.
        unitPriceInput.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        cooperPriceInput.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        oilDemandInput.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        // Started before the form is filled, and each delivery refreshes the picker texts again,
        // so labels show up whichever finishes first.
        loadDictionaries();

        // Only modify mode copies the passed record into the views; the dictionary callbacks still
        // set picker texts from submitInfo in either mode.
        if (Opearte.MODIFY.name().equals(operateStatus)) {
            fillFormFromInfo();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        regionText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // The last argument, 1, is the request code that onActivityResult handles as a
                // region pick.
                AdminHostService.getInstance().selectRegion(OilSubmitUpdateActivity.this, false, true, false, 1);
            }
        });
        addressText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                v.requestFocus();
                // Request code 20 sends the chosen address back to onActivityResult.
                AdminHostService.getInstance().openRouteForResult(OilSubmitUpdateActivity.this, "wlqq://activity/address_collection", 20);
            }
        });
        energyText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clearing focus fires the focus listener on nameInput, so a similar-station
                // search can run before the picker opens.
                nameInput.clearFocus();
                showFuelTypePicker();
            }
        });
        brandText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                nameInput.clearFocus();
                showBrandPicker();
            }
        });
        cooperText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                nameInput.clearFocus();
                showCooperPicker();
            }
        });
        saveButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // Validation writes each field into submitInfo as it passes, so the submit calls
                // below send the object it has filled.
                if (validateAndFillInfo()) {
                    if (Opearte.ADD.name().equals(operateStatus)) {
                        submitAdd();
                    } else if (Opearte.MODIFY.name().equals(operateStatus)) {
                        submitModify();
                    }
                }
            }
        });

        nameInput.setFocusableInTouchMode(true);
        // Losing focus on the name field is what starts a search for stations with a similar name
        // in the chosen region.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    searchSimilarStations();
                }
            }
        });
    }

    private void searchSimilarStations() {
        // Needs both a non-empty name and a picked region, so nothing is sent before a region
        // exists.
        if (canQuerySimilar()) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", nameInput.getText().toString());
            params.put("provinceId", cityParam.mPid);
            params.put("cityId", cityParam.mCid);
            // A county is sent only when mCntid is not -1, which narrows the search to province
            // and city otherwise.
            if (cityParam.mCntid != -1) {
                params.put("countyId", cityParam.mCntid);
            }
            new OilSubmissionSearchRequest(this, params) {
                @Override
                public void onSuccess(List<OilSubmitInfo> result) {
                    super.onSuccess(result);
                    // An empty or null result shows no dialog at all.
                    if (!CollectionUtils.isEmpty(result)) {
                        showSimilarStations(result);
                    }
                }
            }.execute();
        }
    }

    private void showSimilarStations(final List<OilSubmitInfo> similarList) {
        new SingleSelectDialog<OilSubmitInfo>(new DefaultDialogCallback<OilSubmitInfo>() {
            @Override
            public void loadItems(DataCallback<ListPage<OilSubmitInfo>> callback) {
                ListPage<OilSubmitInfo> data = new ListPage<>();
                data.title = getString(R.string.chooses_similar_status);
                data.items = similarList;
                callback.onResult(new DataResult<>(true, data));
            }

            @Override
            public void onReturn(OilSubmitInfo data, DataCallback<ListPage<OilSubmitInfo>> callback) {
                // The picked record replaces submitInfo whole, ids and dictionary values included,
                // and then the form is refilled from it.
                submitInfo = data;
                fillFormFromInfo();
                // After the choice is applied, the dialog is answered with a false result and no
                // page.
                callback.onResult(new DataResult<ListPage<OilSubmitInfo>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    private boolean canQuerySimilar() {
        return !TextUtils.isEmpty(nameInput.getText().toString()) && cityParam != null;
    }

    private void loadDictionaries() {
        // Three independent fetches; every delivery refreshes all three picker texts, so they can
        // finish in any order.
        OilSubmitCache.getInstance().getDicts(8, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> oilSubmitDics) {
                fuelTypes = oilSubmitDics;
                refreshDictionaryTexts();
            }
        });
        OilSubmitCache.getInstance().getDicts(11, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> oilSubmitDics) {
                cooperList = oilSubmitDics;
                refreshDictionaryTexts();
            }
        });
        OilSubmitCache.getInstance().getDicts(10, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> oilSubmitDics) {
                brandList = oilSubmitDics;
                refreshDictionaryTexts();
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first failure with a toast, returning true
     * only when all pass. Fields checked before a failure are already written into submitInfo; for
     * example, a name with no region stores the name and returns false. The energy, brand and
     * cooperation checks read the shown text, so a dictionary id with no matching entry, which
     * displays as empty, also fails.
     */
    private boolean validateAndFillInfo() {
        boolean valid = false;
        String name = nameInput.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastHelper.getInstance().show(R.string.toast_please_input_oil_name);
        } else {
            submitInfo.name = name;
            if (cityParam == null) {
                ToastHelper.getInstance().show(R.string.toast_select_region);
            } else {
                submitInfo.provinceId = cityParam.mPid;
                // City and county are copied as picked; a level not picked is sent as 0.
                submitInfo.cityId = cityParam.mCid > 0 ? cityParam.mCid : 0;
                submitInfo.countyId = cityParam.mCntid > 0 ? cityParam.mCntid : 0;
                String address = detailAddressInput.getText().toString();
                if (StringUtils.isEmpty(address)) {
                    ToastHelper.getInstance().show(R.string.toast_please_input_oil_addr);
                } else {
                    submitInfo.address = address;
                    if (StringUtils.isEmpty(energyText.getText().toString())) {
                        ToastHelper.getInstance().show(R.string.toast_select_energy);
                    } else {
                        String unitPrice = unitPriceInput.getText().toString();
                        if (StringUtils.isEmpty(unitPrice)) {
                            ToastHelper.getInstance().show(R.string.toast_input_use_oil_price);
                        } else {
                            if (!NumberUtils.isNumeric(unitPrice)) {
                                ToastHelper.getInstance().show(R.string.toast_input_right_use_oil_price);
                            } else {
                                // The text is parsed only after NumberUtils.isNumeric has accepted
                                // it.
                                submitInfo.price = Double.parseDouble(unitPrice);
                                String cooperPrice = cooperPriceInput.getText().toString();
                                if (StringUtils.isEmpty(cooperPrice)) {
                                    ToastHelper.getInstance().show(R.string.toast_input_cooper_price);
                                } else {
                                    if (!NumberUtils.isNumeric(cooperPrice)) {
                                        ToastHelper.getInstance().show(R.string.toast_input_right_cooper_price);
                                    } else {
                                        submitInfo.wantedPrice = Double.parseDouble(cooperPrice);
                                        String oilDemand = oilDemandInput.getText().toString();
                                        if (StringUtils.isEmpty(oilDemand)) {
                                            ToastHelper.getInstance().show(R.string.toast_input_oil_need_amount);
                                        } else {
                                            if (!NumberUtils.isNumeric(oilDemand)) {
                                                ToastHelper.getInstance().show(R.string.toast_input_right_need_amount);
                                            } else {
                                                submitInfo.oilDemand = Double.parseDouble(oilDemand);
                                                if (StringUtils.isEmpty(brandText.getText().toString())) {
                                                    ToastHelper.getInstance().show(R.string.toast_select_brand);
                                                } else if (StringUtils.isEmpty(cooperText.getText().toString())) {
                                                    ToastHelper.getInstance().show(R.string.toast_select_cooper);
                                                } else {
                                                    String remark = remarkInput.getText().toString();
                                                    if (StringUtils.isNotEmpty(remark)) {
                                                        // Only the remark is URL-encoded; the contact below
                                                        // is stored as typed.
                                                        submitInfo.remark = UrlUtils.urlEncode(remark);
                                                    } else {
                                                        // An emptied field is sent empty, so a
                                                        // modified record loses its old text.
                                                        submitInfo.remark = "";
                                                    }
                                                    String contact = contactInput.getText().toString();
                                                    if (StringUtils.isNotEmpty(contact)) {
                                                        submitInfo.contact = contact;
                                                    } else {
                                                        submitInfo.contact = "";
                                                    }
                                                    // Submitter details come from the host's current
                                                    // user profile on every save, overwriting any values
                                                    // in a picked or passed record.
                                                    submitInfo.userId = AdminHostService.getInstance().getUserProfile().id;
                                                    submitInfo.userName = AdminHostService.getInstance().getUserProfile().userName;
                                                    submitInfo.userContact = AdminHostService.getInstance().getUserProfile().bindMobile;
                                                    submitInfo.domainId = 1;
                                                    submitInfo.companyId = Long.parseLong(entId);
                                                    valid = true;
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Uses the most specific non-zero id as the region, county before city before province; for
     * example, countyId 110105 with cityId 1101 gives 110105. The region text comes from
     * AddressNameResolver, and a new AllCityParam is rebuilt from that id.
     */
    private void fillFormFromInfo() {
        nameInput.setText(submitInfo.name);
        long regionId = 0;
        if (submitInfo.countyId > 0) {
            regionId = submitInfo.countyId;
        } else if (submitInfo.cityId > 0) {
            regionId = submitInfo.cityId;
        } else if (submitInfo.provinceId > 0) {
            regionId = submitInfo.provinceId;
        }
        regionText.setText(AddressNameResolver.getAddressName(regionId));

        // County ids have six digits, city ids four, province ids two
        AllCityParam cityParam = new AllCityParam();
        // Worked values: 110105 gives county 110105, city 110105 / 100 = 1101 and province 110105
        // / 10000 = 11; 1101 gives city 1101 and province 11; anything lower is kept as the
        // province.
        if (regionId >= 110101) {
            cityParam.mCntid = regionId;
            cityParam.mCid = regionId / 100L;
            cityParam.mPid = regionId / 10000L;
        } else if (regionId >= 1101) {
            cityParam.mCid = regionId;
            cityParam.mPid = regionId / 100L;
        } else {
            cityParam.mPid = regionId;
        }
        // The local name hides the field, so the explicit this is what stores the result for
        // saving and searching.
        this.cityParam = cityParam;

        detailAddressInput.setText(submitInfo.address);
        // Numbers are shown through NumberFormatter rather than Double.toString.
        unitPriceInput.setText(NumberFormatter.format(submitInfo.price));
        cooperPriceInput.setText(NumberFormatter.format(submitInfo.wantedPrice));
        oilDemandInput.setText(NumberFormatter.format(submitInfo.oilDemand));
        // An empty remark or contact leaves whatever the view already shows.
        if (StringUtils.isNotEmpty(submitInfo.remark)) {
            remarkInput.setText(submitInfo.remark);
        }
        if (StringUtils.isNotEmpty(submitInfo.contact)) {
            contactInput.setText(submitInfo.contact);
        }
        // Picker texts are set here too, but stay empty if the dictionaries have not arrived yet;
        // the later deliveries fill them.
        refreshDictionaryTexts();
    }

    private void refreshDictionaryTexts() {
        // Each picker text is set only when its id is present, and an id missing from its list
        // writes an empty string.
        if (submitInfo.fuelType != null) {
            energyText.setText(getFuelTypeName(submitInfo.fuelType));
        }
        if (submitInfo.oilBrand != null) {
            brandText.setText(getBrandName(submitInfo.oilBrand));
        }
        if (submitInfo.cooperationStatus != null) {
            cooperText.setText(getCooperStatusName(submitInfo.cooperationStatus));
        }
    }

    /**
     * Linear scan of cooperList returning the first entry whose value equals the id; returns an
     * empty string on a null or empty list or no match.
     */
    private String getCooperStatusName(long cooperationStatus) {
        if (!CollectionUtils.isEmpty(cooperList)) {
            for (OilSubmitDic dic : cooperList) {
                if (dic.value == cooperationStatus) {
                    return dic.name;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getCooperStatusName, over brandList.
     */
    private String getBrandName(long oilBrand) {
        if (!CollectionUtils.isEmpty(brandList)) {
            for (OilSubmitDic dic : brandList) {
                if (dic.value == oilBrand) {
                    return dic.name;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getCooperStatusName, over fuelTypes.
     */
    private String getFuelTypeName(long fuelType) {
        if (!CollectionUtils.isEmpty(fuelTypes)) {
            for (OilSubmitDic dic : fuelTypes) {
                if (dic.value == fuelType) {
                    return dic.name;
                }
            }
        }
        return "";
    }

    private void submitAdd() {
        // A picked similar station brings its own id; an add must not send it.
        submitInfo.id = null;
        new SubmitTask(this, submitInfo) {

            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                // RESULT_OK tells the starting screen, which used request code 33, that a record
                // was saved.
                setResult(RESULT_OK);
                finish();
                // The "add" event under "report_num" is sent only on this path, not after a
                // modify.
                EventBus.getInstance().dispatch("report_num", "add");
            }
        }.execute();
    }


    private void submitModify() {
        // The id always comes from the intent extra, so it also replaces the id carried by a
        // record picked from the similar list.
        submitInfo.id = submissionId;
        new SubmitTask(this, submitInfo) {

            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    /**
     * Each open asks the cache again, and a pick sets both the shown text and submitInfo.fuelType,
     * keeping the text check in validation in step with the value sent.
     */
    private void showFuelTypePicker() {
        new SingleSelectDialog<OilSubmitDic>(new DefaultDialogCallback<OilSubmitDic>() {

            @Override
            public void loadItems(final DataCallback<ListPage<OilSubmitDic>> callback) {
                OilSubmitCache.getInstance().getDicts(8, new ResultCallback<List<OilSubmitDic>>() {
                    @Override
                    public void deliver(List<OilSubmitDic> oilSubmitDics) {
                        ListPage<OilSubmitDic> data = new ListPage<>();
                        data.title = getString(R.string.label_energy_type_title);
                        data.items = oilSubmitDics;
                        callback.onResult(new DataResult<>(true, data));
                    }
                });
            }

            @Override
            public void onReturn(OilSubmitDic data, DataCallback<ListPage<OilSubmitDic>> callback) {
                energyText.setText(data.name);
                submitInfo.fuelType = data.value;
                callback.onResult(new DataResult<ListPage<OilSubmitDic>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    /**
     * Same flow as the fuel type picker over the list for key 10, writing submitInfo.oilBrand.
     */
    private void showBrandPicker() {
        new SingleSelectDialog<OilSubmitDic>(new DefaultDialogCallback<OilSubmitDic>() {
            @Override
            public void loadItems(final DataCallback<ListPage<OilSubmitDic>> callback) {
                OilSubmitCache.getInstance().getDicts(10, new ResultCallback<List<OilSubmitDic>>() {
                    @Override
                    public void deliver(List<OilSubmitDic> oilSubmitDics) {
                        ListPage<OilSubmitDic> data = new ListPage<>();
                        data.title = getString(R.string.label_oil_brand_title);
                        data.items = oilSubmitDics;
                        callback.onResult(new DataResult<>(true, data));
                    }
                });
            }

            @Override
            public void onReturn(OilSubmitDic data, DataCallback<ListPage<OilSubmitDic>> callback) {
                brandText.setText(data.name);
                submitInfo.oilBrand = data.value;
                callback.onResult(new DataResult<ListPage<OilSubmitDic>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    /**
     * Same flow over the list for key 11, writing submitInfo.cooperationStatus.
     */
    private void showCooperPicker() {
        new SingleSelectDialog<OilSubmitDic>(new DefaultDialogCallback<OilSubmitDic>() {
            @Override
            public void loadItems(final DataCallback<ListPage<OilSubmitDic>> callback) {
                OilSubmitCache.getInstance().getDicts(11, new ResultCallback<List<OilSubmitDic>>() {
                    @Override
                    public void deliver(List<OilSubmitDic> oilSubmitDics) {
                        ListPage<OilSubmitDic> data = new ListPage<>();
                        data.title = getString(R.string.label_oil_cooper_status);
                        data.items = oilSubmitDics;
                        callback.onResult(new DataResult<>(true, data));
                    }
                });
            }

            @Override
            public void onReturn(OilSubmitDic data, DataCallback<ListPage<OilSubmitDic>> callback) {
                cooperText.setText(data.name);
                submitInfo.cooperationStatus = data.value;
                callback.onResult(new DataResult<ListPage<OilSubmitDic>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }


    /**
     * Starts the form for a result with request code 33; status should be the name of Opearte.ADD
     * or Opearte.MODIFY, and info may be null.
     */
    public static void start(Activity activity, String status, OilSubmitInfo info, String entId, long submissionId) {
        Intent intent = new Intent(activity, OilSubmitUpdateActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("oil_submit_info", info);
        intent.putExtra("key_ent_id", entId);
        intent.putExtra("submissionId", submissionId);
        activity.startActivityForResult(intent, 33);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) { // 选择区域
            if (data != null) {
                long regionId;
                String dataStr = data.getStringExtra("data");
                // The region picker returns its region as JSON under the "data" extra, and only
                // its id is used.
                Region region = JsonUtils.getInstance().fromJson(dataStr, Region.class);
                regionId = region.id;

                AllCityParam cityParam = new AllCityParam();
                // Same id-to-levels mapping as in fillFormFromInfo.
                if (regionId >= 110101) {
                    cityParam.mCntid = regionId;
                    cityParam.mCid = regionId / 100L;
                    cityParam.mPid = regionId / 10000L;
                } else if (regionId >= 1101) {
                    cityParam.mCid = regionId;
                    cityParam.mPid = regionId / 100L;
                } else {
                    cityParam.mPid = regionId;
                }
                this.cityParam = cityParam;

                regionText.setText(AddressNameResolver.getAddressName(regionId));
                // A new region may make a search possible or change its scope, so it runs again
                // with the current name.
                searchSimilarStations();
            }
        } else if (requestCode == 20) {
            // The address screen returns a location as JSON under "jsonData"; its text goes into
            // the detail address field and its coordinates into submitInfo, and a null parse
            // result leaves both unchanged.
            String json = data.getStringExtra("jsonData");
            location = JsonUtils.getInstance().fromJson(json, WLLocation.class);
            if (location != null) {
                detailAddressInput.setText(location.address);
                submitInfo.lat = location.latitude;
                submitInfo.lng = location.longitude;
            }
        }
    }

}
