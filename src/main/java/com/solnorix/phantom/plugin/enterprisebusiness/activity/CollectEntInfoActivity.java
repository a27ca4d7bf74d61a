/*
 * Form for collecting an enterprise's basic details: name, types, region, address with map
 * location, doorplate, a landline split into area code and number, contacts, recent turnover and
 * pictures. Pickers are started with request codes 1, 3, 4 and 20, and onActivityResult routes
 * their answers into shared fields (selectedTypes, cityParam and the region ids, contacts,
 * location), which buildParams later turns into a request map. fillForm loads an existing
 * basicInfo into the same widgets and fields. The save button runs submit, which validates and
 * then calls onSaveBaseInfo; the screen closes through handleBack or once picturesView reports its
 * upload finished.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.SingleButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.ContactListAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AllCityParam;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.BasicInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAddResponse;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntBaseInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntContact;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntImageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WLLocation;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EnterpriseDetailRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.EntPictureCollectView;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectEntInfoActivity extends BaseAdminPluginActivity implements View.OnClickListener {
    protected EntPictureCollectView picturesView;

    /**
     * Runs from picturesView's finish-upload listener; only when this screen is an
     * UpdateCollectedEntInfoActivity is basicInfo broadcast before closing.
     */
    private void onPictureUploaded() {
        if (this instanceof UpdateCollectedEntInfoActivity) {
            EventBus.getInstance().dispatch("update_baseinfo", basicInfo);
        }
        finish();
    }


    protected EditText nameEdit;
    protected TextView typeText;
    private TextView placeText;
    private TextView chooseAddressText;
    protected EditText addressEdit;
    private EditText doorplateEdit;
    protected Button saveButton;
    private ListView mobileListView;
    private EditText turnoverEdit;
    protected AllCityParam cityParam;
    private ContactListAdapter mobileAdapter;
    /**
     * fillForm reads this without a null check, so it must be set before fillForm is called.
     */
    protected BasicInfo basicInfo;

    /**
     * Holds the county id when that id is above 10000, otherwise the city id; fillForm and
     * applyRegion keep it in step.
     */
    private long districtId;
    private long provinceId;
    private long cityId;
    private long countyId;
    private EditText areaCodeEdit, telEdit;
    private final List<CommonChoiceActivity.ChoiceItem> typeOptions =
            new ArrayList<>();

    protected List<EntContact> contacts = new ArrayList<>();
    /**
     * Replaced wholesale by the type picker's result and appended to by fillForm; buildParams
     * sends only the ids.
     */
    private List<CommonChoiceActivity.ChoiceItem> selectedTypes
            = new ArrayList<>();

    protected long enterpriseId;
    protected List<EntImageInfo> images;
    protected WLLocation location;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_ent_base_info;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        findViews();
        // Turnover accepts at most 4 digits after the decimal point.
        addDecimalWatcher(turnoverEdit, 4);
        EntCrmDictCache.getInstance().getCrmDicts1(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> resultList) {
                // The first entry is dropped, so 5 entries yield 4 type options; an empty result
                // adds none.
                if (resultList.size() > 0) {
                    // The first dictionary entry is not offered as a type
                    for (EntCrmDict dict : resultList.subList(1, resultList.size())) {
                        CommonChoiceActivity.ChoiceItem slaveItem = new CommonChoiceActivity.ChoiceItem(dict.dictName,
                                dict.id);
                        typeOptions.add(slaveItem);
                    }
                }
            }
        });
        // The adapter wraps the contacts list itself, so onAddContact only has to add the contact
        // and notify.
        mobileAdapter = new ContactListAdapter(this, R.layout.ent_mobile_item, contacts);
        mobileListView.setAdapter(mobileAdapter);
        cityParam = new AllCityParam();

    }

    private void findViews() {
        nameEdit = (EditText) findViewById(R.id.et_ent_name);
        typeText = (TextView) findViewById(R.id.tv_ent_type);
        placeText = (TextView) findViewById(R.id.tv_ent_place);
        chooseAddressText = (TextView) findViewById(R.id.tv_choose_address);
        addressEdit = (EditText) findViewById(R.id.et_detail_address);

        areaCodeEdit = (EditText) findViewById(R.id.et_enterprise_tel_area_code);
        telEdit = (EditText) findViewById(R.id.et_enterprise_tel);

        doorplateEdit = (EditText) findViewById(R.id.et_doorplate);
        saveButton = (Button) findViewById(R.id.btn_save_base_info_bottom);
        mobileListView = (ListView) findViewById(R.id.lv_ent_mobile);
        turnoverEdit = (EditText) findViewById(R.id.edit_one_year_income);
        picturesView = (EntPictureCollectView) findViewById(R.id.ent_picture);
    }

    /**
     * Copies basicInfo into the widgets and into the region, type and location fields, so saving
     * without touching a picker resends the stored values.
     */
    protected void fillForm() {
        nameEdit.setText(basicInfo.name);
        typeText.setText(basicInfo.typeStr);

        // Picks the most specific level that is set: with county 0 and city 3201, the place is
        // shown for 3201.
        long placeId = basicInfo.countyId > 0 ? basicInfo.countyId
                : (basicInfo.cityId > 0 ? basicInfo.cityId : basicInfo.provinceId);
        placeText.setText(AddressNameResolver.getAddressName(placeId));
        if (basicInfo.countyId > 10000) {
            districtId = basicInfo.countyId;
        } else {
            districtId = basicInfo.cityId;
        }
        String phone = basicInfo.phone;
        if (!TextUtils.isEmpty(phone)) {
            // String.split takes a regular expression; only a phone made of exactly two parts
            // fills the fields, and otherwise both stay empty.
            String[] split = phone.split(getString(R.string.tel_connector));
            if (split.length == 2) {
                areaCodeEdit.setText(split[0]);
                telEdit.setText(split[1]);
            }

        }

        doorplateEdit.setText(basicInfo.doorplateNo);
        mobileAdapter.notifyDataSetChanged();

        cityParam.mPid = basicInfo.provinceId;
        cityParam.mCid = basicInfo.cityId;
        cityParam.mCntid = basicInfo.countyId;

        provinceId = basicInfo.provinceId;
        cityId = basicInfo.cityId;
        countyId = basicInfo.countyId;
        addressEdit.setText(basicInfo.address);

        // Restored types carry empty names and are appended without clearing, so calling fillForm
        // twice would list each id twice.
        List<Integer> typeList = basicInfo.types;
        if (null != typeList && !typeList.isEmpty()) {
            for (int i = 0; i < typeList.size(); i++) {
                CommonChoiceActivity.ChoiceItem item = new CommonChoiceActivity.ChoiceItem("",
                        typeList.get(i));
                selectedTypes.add(item);
            }
        }

        String typeValue = basicInfo.typeStr;
        if (!TextUtils.isEmpty(typeValue)) {
            typeText.setText(typeValue);
        }

        // buildParams sends these coordinates only when both are nonzero.
        location = new WLLocation();
        location.latitude = basicInfo.lat;
        location.longitude = basicInfo.lng;
        turnoverEdit.setText(basicInfo.turnover);

    }

    @Override
    protected void initData() {
        super.initData();
        saveButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                submit();
            }
        });

        chooseAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back under request code 20 and is handled by onPickLocation.
                AdminHostService.getInstance().openRouteForResult(
                        CollectEntInfoActivity.this,
                        "wlqq://activity/address_collection", 20);
            }
        });

        findViewById(R.id.tv_ent_tel).setOnClickListener(this);
        findViewById(R.id.ll_ent_type).setOnClickListener(this);
        findViewById(R.id.ll_ent_place).setOnClickListener(this);
        picturesView.setOnFinishUploadListener(new EntPictureCollectView.OnFinishUploadListener() {
            @Override
            public void onFinishUpload() {
                onPictureUploaded();
            }
        });
    }


    /**
     * onSaveBaseInfo only logs in this class, so saving depends on whatever replaces it.
     */
    protected void submit() {
        if (validateForm()) {
            onSaveBaseInfo();
        }
    }

    /**
     * Checks name, then type text, then place text, and stops at the first empty one; the landline
     * must be entered fully or not at all, so area "010" with an empty number shows the number
     * toast.
     */
    protected boolean validateForm() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast(R.string.ent_name_hint);
            return false;
        } else if (TextUtils.isEmpty(typeText.getText().toString())) {
            showToast(R.string.choose_ent_type);
            return false;
        } else if (TextUtils.isEmpty(placeText.getText().toString())) {
            showToast(R.string.choose_ent_place);
            return false;
        }
        String areaCode = areaCodeEdit.getText().toString();
        String tel = telEdit.getText().toString();
        if (TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(tel)) {
            showToast(R.string.toast_fill_out_area_no);
            return false;
        }

        if (!TextUtils.isEmpty(areaCode) && TextUtils.isEmpty(tel)) {
            showToast(R.string.toast_fill_out_tel_no);
            return false;
        }

        return true;
    }

    protected void onSaveBaseInfo() {
        LogUtils.logWarn("onPerformSaveBaseInfo");
    }

    protected HashMap<String, Object> buildParams() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", nameEdit.getText().toString());

        // Ids 3 and 7 become "3,7" once the trailing comma is cut; with no types, the "type" key
        // is left out.
        StringBuffer typeBuffer = new StringBuffer();
        for (CommonChoiceActivity.ChoiceItem item : selectedTypes) {
            typeBuffer.append(item.id).append(',');
        }
        if (typeBuffer.length() > 0) {
            params.put("type", typeBuffer.subSequence(0, typeBuffer.length() - 1));
        }

        params.put("address", addressEdit.getText().toString());
        if (location != null && location.longitude != 0 && location.latitude != 0) {
            // Rounded half-up to 13 decimals through BigDecimal, then turned back into a double.
            params.put("lng", new BigDecimal(location.longitude).setScale(13, BigDecimal.ROUND_HALF_UP).doubleValue());
            params.put("lat", new BigDecimal(location.latitude).setScale(13, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        params.put("doorplateNo", doorplateEdit.getText().toString());
        params.put("recentTurnover", turnoverEdit.getText().toString());
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countyId", countyId);
        // Contacts go out as a single JSON string, serialised with the list's generic type.
        params.put("contacts", JsonUtils.getInstance().toJson(contacts,
                new TypeToken<List<EntContact>>() {
                }.getType()));
        String areaCode = areaCodeEdit.getText().toString();
        String tel = telEdit.getText().toString();
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(tel)) {
            // Joined with the same tel_connector that fillForm splits on, so a saved phone reloads
            // into both fields.
            params.put("phone", areaCode + getString(R.string.tel_connector) + tel);
        }
        return params;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ent_type:
                openTypePicker();
                break;
            case R.id.ll_ent_place:
                openLocationPicker();
                break;
            case R.id.tv_ent_tel:
                openContactAdd();
                break;
        }
    }

    private void openLocationPicker() {
        AdminHostService.getInstance().selectRegion(this, false, true, false, 3);
    }

    private void openTypePicker() {
        CommonChoiceActivity.start(this, getString(R.string.ent_type),
                typeOptions,
                selectedTypes, 1);
    }

    private void openContactAdd() {
        AddEntMobileActivity.start(this, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored; codes 3, 1, 4 and 20 match the pickers opened by this class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3:
                onPickRegion(data);
                break;
            case 1:
                onPickType(data);
                break;
            case 4:
                onAddContact(data);
                break;
            case 20:
                onPickLocation(data);
                break;
            case 21:
                onUpdateImages();
                break;
        }
    }

    private void onPickRegion(Intent data) {
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("data");
        Region region = JsonUtils.getInstance().fromJson(result, Region.class);
        long resultRegionId = region.id;
        AllCityParam cityParam = new AllCityParam();
        // Region ids nest: two digits per level, so a county id contains its city and province ids
        if (resultRegionId >= 110101) {
            cityParam.mCntid = resultRegionId;
            cityParam.mCid = resultRegionId / 100;
            cityParam.mPid = resultRegionId / 10000;
        } else if (resultRegionId >= 1101) {
            cityParam.mCid = resultRegionId;
            cityParam.mPid = resultRegionId / 100;
        } else {
            cityParam.mPid = resultRegionId;
        }

        this.cityParam = cityParam;
        applyRegion();
    }

    /**
     * Names are shown joined by '|', so A and B become "A|B"; an empty selection clears the text,
     * and validateForm then rejects the type.
     */
    private void onPickType(Intent data) {
        if (data == null) {
            return;
        }
        List<CommonChoiceActivity.ChoiceItem> selectedItems = data.getParcelableArrayListExtra(
                "selected_list");
        if (selectedItems == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (CommonChoiceActivity.ChoiceItem item : selectedItems) {
            sb.append(item.name).append('|');
        }
        if (sb.length() > 0) {
            typeText.setText(sb.substring(0, sb.length() - 1));
        } else {
            typeText.setText(sb.toString());
        }
        // The returned list replaces the selection.
        selectedTypes = selectedItems;
    }

    private void onAddContact(Intent data) {
        if (data == null) {
            return;
        }
        EntContact contact = (EntContact) data.getSerializableExtra("data");
        contacts.add(contact);
        mobileAdapter.notifyDataSetChanged();
    }

    /**
     * If the JSON parses to null, location becomes null and buildParams leaves out lng and lat.
     */
    private void onPickLocation(Intent data) {
        String result = data.getStringExtra("jsonData");
        location = JsonUtils.getInstance().fromJson(result, WLLocation.class);
        if (location != null) {
            addressEdit.setText(location.address);
        }
    }

    /**
     * Refreshes images through a detail request.
     */
    private void onUpdateImages() {
        loadImages();
    }

    /**
     * Shows the county's name when mCntid is not -1, otherwise the city's, then copies the three
     * ids. For example, with mCntid -1 and city 3201, districtId becomes 3201.
     */
    private void applyRegion() {
        if (cityParam.mCntid != -1) {
            placeText.setText(AddressNameResolver.getAddressName(cityParam.mCntid));
        } else {
            placeText.setText(AddressNameResolver.getAddressName(cityParam.mCid));
        }
        provinceId = cityParam.mPid;
        cityId = cityParam.mCid;
        countyId = cityParam.mCntid;
        long newDistrictId = cityId;
        if (countyId > 10000) {
            newDistrictId = countyId;
        }
        if (newDistrictId != districtId) {
            districtId = newDistrictId;
        }
    }

    /**
     * Single-button alert whose custom view shows the existing enterprise's name and, as HTML, its
     * creator and creation time; outside touches do not close it.
     */
    protected void showExistDialog(EntAddResponse response) {
        DialogParams params =
                new DialogParams(getString(R.string.prompt),
                        "", DialogLevel.ALERT, getString(R.string.ok));

        View view = View.inflate(this, R.layout.ent_exist_dialog, null);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_ent_name);
        TextView creatorTv = (TextView) view.findViewById(R.id.tv_ent_creator_time);

        nameTv.setText(response.name);
        creatorTv.setText(Html.fromHtml(getString(R.string.ent_already_collected, response.creatorName, response.createTime)));
        params.setCustomContentViewWithOutButton(view);

        BaseDialog dialog = DialogFactory.createSingleButtonDialog(this, params, new SingleButtonListener() {
            @Override
            public void onClick(BaseDialog baseDialog, View view) {
                baseDialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void loadImages() {
        // Only the images are kept from the detail, and a null answer leaves them unchanged.
        new EnterpriseDetailRequest(this, enterpriseId) {
            @Override
            public void onSuccess(EntBaseInfo entBaseInfo) {
                super.onSuccess(entBaseInfo);
                if (entBaseInfo != null) {
                    images = entBaseInfo.images;
                }
            }
        }.execute();
    }

    // Keeps a decimal input well-formed: "." becomes "0.", no leading zeros,
    // and at most maxLength digits after the point.
    private void addDecimalWatcher(final EditText editView,
                                   final int maxLength) {
        editView.addTextChangedListener(new TextWatcher() {
            String text = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." becomes "0." with the cursor after it, and "05" is cut back to "0",
                // while "0." is kept.
                if (".".equals(s.toString().trim())) {
                    s = "0" + s;
                    editView.setText(s);
                    editView.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !".".equals(s.toString().substring(1, 2))) {
                    editView.setText(s.subSequence(0, 1));
                    editView.setSelection(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remembers the text as it was before each edit, so afterTextChanged can restore
                // it.
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Digits after the point equal length - 1 - index of "."; for "1.23456" that is 7
                // - 1 - 1 = 5 > 4, so the text reverts to what it was before the edit, such as
                // "1.2345".
                if (editable.toString().contains(".")) {
                    if (editable.length() - 1
                            - editable.toString().indexOf(".") > maxLength) {
                        String before = text;
                        editView.setText(before);
                        editView.setSelection(before.length());

                    }
                }
            }

        });
    }

    /**
     * With pictures selected, the enterprise id is handed to picturesView and the screen stays
     * open; it then closes through onPictureUploaded. Without pictures it closes at once,
     * broadcasting basicInfo when this is an UpdateCollectedEntInfoActivity.
     */
    protected void handleBack() {
        if (picturesView.hasSelectedImages()) {
            picturesView.setEntId(enterpriseId);
        } else {
            if (this instanceof UpdateCollectedEntInfoActivity) {
                EventBus.getInstance().dispatch("update_baseinfo", basicInfo);
            }
            finish();
        }

    }
}
