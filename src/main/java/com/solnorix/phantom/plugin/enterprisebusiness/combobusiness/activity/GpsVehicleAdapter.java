/*
 * Binds each GPS vehicle row: vehicles with a GPS serial show renewal details, and vehicles
 * without one show a buy-GPS button. Both buttons report only the row position to
 * ItemActionListener, so the listener tells the two actions apart from the vehicle data. The combo
 * type passed in at construction decides whether a vehicle with a running service may renew.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.bean.EntGpsVehicle;
import com.solnorix.utils.date.DateUtils;

import java.util.Date;
import java.util.List;

class GpsVehicleAdapter extends CommonAdapter<EntGpsVehicle> {
    private final ItemActionListener itemListener;
    private final String comboType;

    public GpsVehicleAdapter(Context context, List<EntGpsVehicle> vehicleItems, ItemActionListener listener, String type) {
        super(context, R.layout.item_list_gps_vehicle, vehicleItems);
        itemListener = listener;
        comboType = type;
    }

    @Override
    public View getView(final int position, View convertView, CommonAdapter<EntGpsVehicle>.ViewHolder holder) {
        // Views are looked up on every call and every visibility is set in both branches, so a
        // recycled row never keeps the previous vehicle's layout.
        final EntGpsVehicle vehicle = dataList.get(position);

        TextView tvPlateNumber = (TextView) convertView.findViewById(R.id.tv_plate_number);
        TextView tvGpsImei = (TextView) convertView.findViewById(R.id.tv_gps_imei);
        RelativeLayout rtRenew = (RelativeLayout) convertView.findViewById(R.id.rl_renew);
        TextView tvOutDate = (TextView) convertView.findViewById(R.id.tv_out_date);
        Button btnRenew = (Button) convertView.findViewById(R.id.btn_renew);

        RelativeLayout rtBuyGps = (RelativeLayout) convertView.findViewById(R.id.rl_buy_gps);
        Button btnBuyGps = (Button) convertView.findViewById(R.id.btn_buy_gps);

        tvPlateNumber.setText(String.format(context.getString(R.string.vehicle_platenumber), vehicle.plateNumber));
        if (!TextUtils.isEmpty(vehicle.gpsSerilNo)) {
            tvGpsImei.setVisibility(View.VISIBLE);
            tvGpsImei.setText(String.format(context.getString(R.string.vehicle_gps_imei), vehicle.gpsSerilNo));
            rtRenew.setVisibility(View.VISIBLE);
            rtBuyGps.setVisibility(View.GONE);
            // Enabled unless a running GPSY service turns it off below, also on a recycled view.
            btnRenew.setEnabled(true);
            // The literal text "null" is treated the same as a missing end time; either case shows
            // the expired text.
            if (null == vehicle.serviceEndTime ||
                    "null".equals(vehicle.serviceEndTime)) {
                tvOutDate.setText(context.getString(R.string.vehicle_gps_out_date));
            } else {
                // The end time is read as epoch milliseconds; "0", or any time before now, counts
                // as expired and leaves the renew button enabled.
                long eTime = Long.parseLong(vehicle.serviceEndTime);
                if (eTime <= 0 || eTime < System.currentTimeMillis()) {
                    tvOutDate.setText(context.getString(R.string.vehicle_gps_out_date));
                } else {
                    String dateString = DateUtils.format(new Date(eTime),
                            "yyyy-MM-dd");
                    tvOutDate.setText(String.format(context.getString(R.string.vehicle_out_date), dateString));
                    // A running service can be renewed for GPSX but not for GPSY.
                    if ("GPSY".equals(comboType)) {
                        btnRenew.setEnabled(false);
                    } else if ("GPSX".equals(comboType)) {
                        btnRenew.setEnabled(true);
                    }
                }
            }
            // The listener captures the final position, so a recycled view re-registers the click
            // for its current row.
            btnRenew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemAction(position);
                }
            });

        } else {
            tvGpsImei.setVisibility(View.GONE);
            rtBuyGps.setVisibility(View.VISIBLE);
            rtRenew.setVisibility(View.GONE);
            btnBuyGps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemAction(position);
                }
            });
        }
        return convertView;
    }

    public interface ItemActionListener {
        void onItemAction(int position);
    }
}
