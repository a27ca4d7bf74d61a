/*
 * Shows submitted fuel-station records in a list and turns their coded fields into display text.
 * Fuel type, brand and cooperation status are looked up in dictionaries given through setters,
 * region in the address resolver, and status in a map that also decides the row's label color and
 * which actions appear. Delete asks for confirmation and sends a delete request. Only on success
 * does it remove the record, refresh and dispatch a count event. Edit opens the update screen in
 * modify mode, and a row tap opens the detail screen.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.TwoButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.OilSubmitDetailActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.OilSubmitUpdateActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitDic;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitStatus;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.DeleteSubmissionStationRequest;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;

import java.util.List;
import java.util.Map;

public class OilSubmitListAdapter extends CommonAdapter<OilSubmitInfo> implements AdapterView.OnItemClickListener {
    /**
     * Keyed by a record's status code; each entry supplies the label, its color string and whether
     * the delete and edit actions are shown.
     */
    private Map<Integer, OilSubmitStatus> statusMap;
    /**
     * The three dictionaries map numeric codes to display names and are scanned linearly by the
     * name helpers. Any of them may still be null or empty, which yields blank text.
     */
    private List<OilSubmitDic> oilBrands;
    private List<OilSubmitDic> fuelTypes;
    private List<OilSubmitDic> cooperationStatuses;
    /**
     * Handed unchanged to the update screen when editing; this class reads it nowhere else.
     */
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public OilSubmitListAdapter(Context context) {
        super(context, R.layout.oil_submit_item, null);
    }

    @Override
    public View getView(final int position, final View convertView, ViewHolder holder) {
        final OilSubmitInfo info = getData().get(position);
        TextView tvName = (TextView) holder.findView(R.id.tv_oil_name);
        TextView tvAddr = (TextView) holder.findView(R.id.tv_oil_addr);
        TextView tvBrand = (TextView) holder.findView(R.id.tv_oil_brand);
        TextView tvPrice = (TextView) holder.findView(R.id.tv_oil_price);
        TextView tvEnergyType = (TextView) holder.findView(R.id.tv_energy_type);
        TextView tvCooper = (TextView) holder.findView(R.id.tv_oil_cooper);
        TextView tvRegion = (TextView) holder.findView(R.id.tv_oil_region);
        TextView tvTime = (TextView) holder.findView(R.id.tv_oil_time);
        TextView tvDelete = (TextView) holder.findView(R.id.tv_oil_delete);
        TextView tvEdit = (TextView) holder.findView(R.id.tv_oil_edit);
        TextView tvStatus = (TextView) holder.findView(R.id.tv_submit_status);
        tvName.setText(info.name);
        tvAddr.setText(info.address);
        // The formatted price is joined with the unit label from resources, so the text is the
        // number followed directly by that label.
        tvPrice.setText(StringConcat.concat(NumberFormatter.format(info.price), context.getString(R.string.label_oil_company)));
        // A null code clears the field, and a code missing from its dictionary also gives an empty
        // string, so reused views never keep an earlier row's name.
        if (info.fuelType == null) {
            tvEnergyType.setText("");
        } else {
            tvEnergyType.setText(getFuelTypeName(info.fuelType));
        }
        if (info.oilBrand == null) {
            tvBrand.setText("");
        } else {
            tvBrand.setText(getBrandName(info.oilBrand));
        }
        if (info.cooperationStatus == null) {
            tvCooper.setText("");
        } else {
            tvCooper.setText(getCooperationName(info.cooperationStatus));
        }
        tvRegion.setText(getRegionName(info));
        // With no create time the text is cleared, so a recycled view keeps no earlier row's date.
        if (info.createTime != null) {
            tvTime.setText(DateUtils.format(info.createTime, "yyyy-MM-dd"));
        } else {
            tvTime.setText("");
        }
        // A status code with no map entry leaves the status text, its color and both action
        // buttons untouched, so they keep whatever the reused view showed before.
        OilSubmitStatus status = statusMap.get(info.status);
        if (status != null) {
            tvStatus.setText(status.name);
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on anything else, so the color string must come in one of
            // those forms.
            tvStatus.setTextColor(Color.parseColor(status.color));

            if(status.showDelete){
                tvDelete.setVisibility(View.VISIBLE);
            }else{
                tvDelete.setVisibility(View.GONE);
            }
            if(status.showEdit){
                tvEdit.setVisibility(View.VISIBLE);
            }else{
                tvEdit.setVisibility(View.GONE);
            }
        }

        // Click listeners are replaced on each bind and capture the final info, so a tap acts on
        // the record this view shows now, not one it showed earlier.
        tvDelete.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmDelete(info);
            }
        });

        // Editing opens the update screen in MODIFY mode with the whole record, the stored source
        // and the record id.
        tvEdit.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                //修改
                OilSubmitUpdateActivity.start((Activity) context, Opearte.MODIFY.name(), info, source, info.id);
            }
        });

        return convertView;
    }

    // the most specific region set: county, then city, then province
    private String getRegionName(OilSubmitInfo info) {
        // Zero or negative ids count as unset. For example, countyId 0, cityId 3101 and provinceId
        // 31 resolve 3101, and with all three unset the resolver is asked for id 0.
        long regionId;
        if (info.countyId > 0) {
            regionId = info.countyId;
        } else if (info.cityId > 0) {
            regionId = info.cityId;
        } else if (info.provinceId > 0) {
            regionId = info.provinceId;
        } else {
            regionId = 0;
        }
        return AddressNameResolver.getAddressName(regionId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //详情
        OilSubmitInfo item = getData().get(position - 1);
        // The tapped position is shifted down by one before the lookup, so position 1 opens the
        // first record.
        OilSubmitDetailActivity.start((Activity) context, item.id);
    }

    /**
     * Only the right button acts, by sending the delete request; the left one just dismisses the
     * dialog without touching the data.
     */
    private void confirmDelete(final OilSubmitInfo info) {
        DialogParams dialogParams = new DialogParams(context.getString(R.string.prompt), context.getString(R.string.toast_delete), DialogLevel.ALERT, context.getString(R.string.cancel), context.getString(R.string.ok));
        DialogFactory.createTwoButtonDialog((Activity) context, dialogParams, new TwoButtonListener() {
            @Override
            public void onLeftClick(BaseDialog baseDialog, View view) {
                baseDialog.dismiss();
            }

            @Override
            public void onRightClick(BaseDialog baseDialog, View view) {
                DeleteSubmissionStationRequest request = new DeleteSubmissionStationRequest((Activity) context, info.id) {
                    @Override
                    public void onSuccess(Void response) {
                        super.onSuccess(response);
                        // List.remove(Object) matches by equals, so the record is found even if
                        // rows shifted while the dialog or request was pending. The list changes
                        // only after the request reports success.
                        OilSubmitListAdapter.this.getData().remove(info);
                        notifyDataSetChanged();
                        // Announces the removal as "reduce" under the "report_num" key to whatever
                        // subscribes through this EventBus.
                        EventBus.getInstance().dispatch("report_num", "reduce");
                    }
                };
                request.execute();
            }
        }).show();
    }

    /**
     * Unlike the dictionary setters, this one triggers no refresh, and getView reads the map
     * without a null check. It must therefore be set before the first rows are bound.
     */
    public void setStatusMap(Map<Integer, OilSubmitStatus> statusMap) {
        this.statusMap = statusMap;
    }

    /**
     * Each dictionary setter refreshes the list, so rows already drawn pick up names once lookup
     * data arrives after the records.
     */
    public void setFuelTypes(List<OilSubmitDic> fuelTypes) {
        this.fuelTypes = fuelTypes;
        notifyDataSetChanged();
    }

    public void setOilBrands(List<OilSubmitDic> oilBrands) {
        this.oilBrands = oilBrands;
        notifyDataSetChanged();
    }

    public void setCooperationStatuses(List<OilSubmitDic> cooperationStatuses) {
        this.cooperationStatuses = cooperationStatuses;
        notifyDataSetChanged();
    }


    /**
     * Returns the name of the first entry whose value equals the code, or an empty string for a
     * null or empty list or no match. With entries valued 1 and 2 and code 2, the second name
     * comes back, and code 5 gives an empty string.
     */
    private String getCooperationName(long code) {
        String name = "";
        if (!CollectionUtils.isEmpty(cooperationStatuses)) {
            for (OilSubmitDic dic : cooperationStatuses) {
                if (dic.value == code) {
                    name = dic.name;
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Same first-match scan as getCooperationName, over the brand dictionary.
     */
    private String getBrandName(long code) {
        String name = "";
        if (!CollectionUtils.isEmpty(oilBrands)) {
            for (OilSubmitDic dic : oilBrands) {
                if (dic.value == code) {
                    name = dic.name;
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Same scan over the fuel type dictionary; the boxed fuelType is unboxed to long at the call,
     * after its null check.
     */
    private String getFuelTypeName(long code) {
        String name = "";
        if (!CollectionUtils.isEmpty(fuelTypes)) {
            for (OilSubmitDic dic : fuelTypes) {
                if (dic.value == code) {
                    name = dic.name;
                    break;
                }
            }
        }
        return name;
    }
}
