/*
 * Drives a TransportLineView for choosing a route: a begin region, an end region and transfer
 * cities, all kept in a TransportLineInfo. View clicks open the host region picker with request
 * code 3, 4 or 5, and the owning activity must forward results to onActivityResult, which splits
 * the picked id into province, city and county ids and stores them. Observers receive 3 before
 * each picker opens and 1 whenever a begin or end pick leaves both provinces set.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.TransportLineView;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;

import java.util.Observable;

public class TransportLinePresenter extends Observable {
    private final Activity activity;
    private TransportLineView lineView;
    private String beginCityName;
    private String endCityName;

    private TransportLineInfo lineInfo;

    /**
     * The view is built first because the label lookups below write into it; each end's label uses
     * its city id when positive, else its province id, while a null argument gets a new
     * TransportLineInfo and no labels are set.
     */
    public TransportLinePresenter(@Nullable TransportLineInfo lineInfo, Activity activity) {
        this.activity = activity;
        initView(activity);

        if (lineInfo == null) {
            this.lineInfo = new TransportLineInfo();
        } else {
            this.lineInfo = lineInfo;
            if (this.lineInfo.beginCityId > 0) {
                beginCityName = AddressNameResolver.getAddressName(this.lineInfo.beginCityId);
                lineView.setBeginViewText(beginCityName);
            } else {
                beginCityName = AddressNameResolver.getAddressName(this.lineInfo.beginProvinceId);
                lineView.setBeginViewText(beginCityName);
            }
            if (this.lineInfo.endCityId > 0) {
                endCityName = AddressNameResolver.getAddressName(this.lineInfo.endCityId);
                lineView.setEndViewText(endCityName);
            } else {
                endCityName = AddressNameResolver.getAddressName(this.lineInfo.endProvinceId);
                lineView.setEndViewText(endCityName);
            }
        }

        lineView.setListener(new TransportLineView.TransportLineListener() {
            @Override
            public void onBeginClick() {
                openBeginPicker();
            }

            @Override
            public void onEndClick() {
                openEndPicker();
            }

            @Override
            public void onAddStaging() {
                // With ten or more transfer cities the click does nothing.
                if(TransportLinePresenter.this.lineInfo.getTransferCityIds().size() < 10){
                    openTransferPicker();
                }
            }

            @Override
            public void onStagingRemoved(Long cityId) {
                // Passing the boxed Long selects remove(Object), so the matching id is removed
                // rather than an index.
                TransportLinePresenter.this.lineInfo.getTransferCityIds().remove(cityId);
            }
        });
        // Rebuilds a staging view for each transfer city already present, keeping the view in step
        // with the data.
        for (Long cityId : this.lineInfo.getTransferCityIds()) {
            addTransferView(AddressNameResolver.getAddressName(cityId), cityId);
        }
    }

    // request code 4: end region
    private void openEndPicker() {
        // Observable drops notifyObservers unless setChanged runs first.
        setChanged();
        notifyObservers(3);
        AdminHostService.getInstance().selectRegion(activity, true, true, true, 4);
    }

    // request code 3: begin region
    private void openBeginPicker() {
        setChanged();
        notifyObservers(3);
        AdminHostService.getInstance().selectRegion(activity, true, true, true, 3);
    }

    // request code 5: transfer city
    private void openTransferPicker() {
        setChanged();
        notifyObservers(3);
        AdminHostService.getInstance().selectRegion(activity, false, true, true, 5);
    }

    /**
     * 创建线路视图
     * @param context
     */
    private void initView(Context context) {
        lineView = new TransportLineView(context);
    }

    public TransportLineView getView() {
        return lineView;
    }

    public TransportLineInfo getLineInfo() {
        return lineInfo;
    }

    /**
     * Once both provinces are set, this fires again on every later begin or end pick.
     */
    private void notifyIfRouteComplete(){
        if (lineInfo.beginProvinceId == 0 || lineInfo.endProvinceId == 0) {
            // 起点和终点有一个未选
            return;
        }
        setChanged();
        notifyObservers(1);
    }

    /**
     * Cancelled picks change nothing; the request code is only checked after the region JSON is
     * parsed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (! (resultCode == Activity.RESULT_OK)) {
            return;
        }
        handleRegion(requestCode, data);
    }

    private void handleRegion(int requestCode, Intent data) {
        String str = data.getStringExtra("data");
        Region region = JsonUtils.getInstance().fromJson(str, Region.class);
        long parentId = 0;
        long provinceId = 0;
        long regionId = region.id;
        AllCityParam allCityParam = new AllCityParam();
        // For 110101 the city is 110101/100 = 1101 and the province 1101/100 = 11; a pick of 1101
        // yields province 11 and city 1101; anything smaller sets only the province.
        if (regionId >= 110101) {//regionId>=110101表示精确到区
            allCityParam.mCntid = regionId;
            parentId = regionId / 100;
            provinceId = parentId / 100;
            allCityParam.mCid = parentId;
            allCityParam.mPid = provinceId;
        } else if (regionId >= 1101) {//regionId>=1101表示只精确到城市
            parentId = regionId / 100;
            allCityParam.mCid = regionId;
            allCityParam.mPid = parentId;
        } else {
            allCityParam.mPid = regionId;
        }
        switch (requestCode) {
            case 3:
                // The label names the picked region itself, so a county shows its own name while
                // lineInfo keeps only province and city.
                beginCityName = AddressNameResolver.getAddressName(region.id);
                lineView.setBeginViewText(beginCityName);
                lineInfo.beginProvinceId = allCityParam.mPid;
                lineInfo.beginCityId = allCityParam.mCid;
                notifyIfRouteComplete();
                break;
            case 4:
                endCityName = AddressNameResolver.getAddressName(region.id);
                lineView.setEndViewText(endCityName);
                lineInfo.endProvinceId = allCityParam.mPid;
                lineInfo.endCityId = allCityParam.mCid;
                notifyIfRouteComplete();
                break;
            case 5:
                String cityName = AddressNameResolver.getAddressName(region.id);
                // The ten-city cap is checked before the picker opens, not here.
                lineInfo.getTransferCityIds().add(region.id);
                addTransferView(cityName, region.id);
                break;
        }
    }

    private void addTransferView(String cityName, long cityId){
        lineView.addStaging(cityName, cityId);
    }
}
