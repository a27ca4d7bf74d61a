/*
 * Shows customer enterprises as rows with name, registration label, contact button, address,
 * distance and last visit date, and hands a row's contacts to a callback. A row with an empty
 * phone and no contacts gets a gray icon and no click handler. Otherwise a click builds a combined
 * contact list for the ContactListCallback. updateCustom copies edited basic info into the
 * matching rows and redraws the list.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.text.DistanceFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.BasicInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseContactData;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.MyEnterpriseCustom;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ContactListCallback;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyEnterpriseCustomAdapter extends CommonAdapter<MyEnterpriseCustom> {

  private ContactListCallback listener;

  public MyEnterpriseCustomAdapter(Context context, List<MyEnterpriseCustom> data) {
    super(context, R.layout.item_ent_custom, data);
  }

  public void setListener(ContactListCallback listener) {
    this.listener = listener;
  }

  /**
   * Returns the no_name string for a null or empty value; also used for the address.
   */
  private String nameOrDefault(String name) {
    if (TextUtils.isEmpty(name)) {
      name = context.getString(R.string.no_name);
    }
    return name;
  }

  @Override
  public View getView(int position, View convertView,
      CommonAdapter<MyEnterpriseCustom>.ViewHolder viewHolder) {
    final MyEnterpriseCustom custom = dataList.get(position);
    TextView epNameText = (TextView) viewHolder.findView(R.id.tv_ep_name);
    epNameText.setText(nameOrDefault(custom.name));

    TextView labelRegisteredText = (TextView) viewHolder.findView(R.id.tv_label_registered);
    TextView lastVisitTimeText = (TextView) viewHolder.findView(R.id.tv_last_visit_time);
    // A status above zero counts as registered; zero or negative shows the unregistered label and
    // gray style.
    if (custom.status > 0) {
      labelRegisteredText.setText(R.string.label_registered);
      labelRegisteredText.setTextColor(context.getResources().getColor(R.color.color_ent_register));
      labelRegisteredText.setBackgroundResource(R.drawable.shape_ent_green);
    } else {
      labelRegisteredText.setText(R.string.label_unregistered);
      labelRegisteredText.setTextColor(context.getResources().getColor(R.color.c_8));
      labelRegisteredText.setBackgroundResource(R.drawable.shape_text_gray);
    }

    // 绑定联系方式监听器
    ImageView callPhoneImage = (ImageView) viewHolder.findView(R.id.iv_call);
    boolean hasContact = !TextUtils.isEmpty(custom.phone) || !CollectionUtils.isEmpty(custom.contacts);
    if (!hasContact) {
      callPhoneImage.setImageResource(R.drawable.icon_ent_phone_gray);
      // Clearing the listener keeps a row without contacts from acting on a handler set in an
      // earlier binding of this view.
      callPhoneImage.setOnClickListener(null);
    } else {
      callPhoneImage.setImageResource(R.drawable.icon_ent_phone);
      callPhoneImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            List<EnterpriseContactData> contactDatas = new ArrayList<>();
            // The main phone, if any, comes first under the tel_no label, followed by the
            // enterprise's contacts; with no listener set the click does nothing.
            if (!TextUtils.isEmpty(custom.phone)) {
              EnterpriseContactData contactData = new EnterpriseContactData();
              contactData.contactName = context.getString(R.string.tel_no);
              contactData.contactPhone = custom.phone;
              contactDatas.add(contactData);
            }

            if (!CollectionUtils.isEmpty(custom.contacts)) {
              contactDatas.addAll(custom.contacts);
            }

            listener.onContactsLoaded(custom.name, contactDatas);
          }
        }
      });
    }

    TextView addressText = (TextView) viewHolder.findView(R.id.tv_address);
    addressText.setText(nameOrDefault(custom.address));

    TextView distanceText = (TextView) viewHolder.findView(R.id.tv_distance);
    String distanceStr = formatDistance(custom.distance);
    distanceText.setText(distanceStr);

    // A last visit time of 0 or less shows the no_name text instead of a date.
    lastVisitTimeText.setText(
        custom.lastVisitTime > 0
            ? DateUtils.format(custom.lastVisitTime, "yyyy/MM/dd")
            : context.getString(R.string.no_name));

    return convertView;
  }

  /**
   * Updates every row whose id matches; address and name are copied even when empty, while types
   * change only for a non-empty typeStr.
   */
  public void updateCustom(BasicInfo info) {
    for (MyEnterpriseCustom custom : dataList) {
      if (custom.id == info.id) {
        custom.address = info.address;
        custom.name = info.name;
        String typeStr = info.typeStr;
        if (!TextUtils.isEmpty(typeStr)) {
          // Both '|' and ',' act as separators, so "a|b,c" gives [a, b, c]; Arrays.asList returns
          // a fixed-size list.
          custom.types = Arrays.asList(typeStr.replace('|', ',').split(","));
        }
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Values at or above 9.99999E08 show the unknown text, and values above 1000 use kilometers. So
   * 1500 goes to formatKilometers, while exactly 1000 goes to formatMeters.
   */
  private String formatDistance(double distance) {
    String distStr;
    if (distance >= 9.99999E08) {
      distStr = context.getString(R.string.unknown_distance);
    } else if (distance > 1000) {
      distStr = DistanceFormatter.formatKilometers(distance);
    } else {
      distStr = DistanceFormatter.formatMeters(distance);
    }

    return distStr;
  }
}
