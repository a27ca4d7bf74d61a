/*
 * Lists named phone numbers, each row with a call icon that hands the row's number to the host
 * service, passing whether the configured action is ACTION_CALL.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.CallPhoneData;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;

import java.util.List;

public class CallPhoneAdapter extends CommonAdapter<CallPhoneData> {

  /**
   * Defaults to ACTION_DIAL; the constructor replaces it only with a non-empty argument.
   */
  private String action = Intent.ACTION_DIAL;

  public CallPhoneAdapter(Context context, List<CallPhoneData> data, @Nullable String action) {
    super(context, R.layout.item_pop_window_call_phone, data);
    if (!TextUtils.isEmpty(action)) {
      this.action = action;
    }
  }

  @Override
  public View getView(final int position, View convertView,
      CommonAdapter<CallPhoneData>.ViewHolder viewHolder) {
    // data is final so the click listener captures this row's entry.
    final CallPhoneData data = dataList.get(position);
    TextView tvName = (TextView) viewHolder.findView(R.id.tv_name);
    tvName.setText(data.name);
    ImageView imagePhone = (ImageView) viewHolder.findView(R.id.iv_call_phone);
    imagePhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only ACTION_CALL passes true to callPhone; every other action, including an unrecognized
        // one, passes false.
        if (action.equals(Intent.ACTION_CALL)) {
          // The context must be an Activity, or this cast throws ClassCastException.
          AdminHostService.getInstance()
              .callPhone((Activity) context, true, data.phone);
        } else {
          AdminHostService.getInstance()
              .callPhone((Activity) context, false, data.phone);
        }
      }
    });
    return convertView;
  }
}
