/*
 * Binds each contact to a row showing its name, phone and type description, and lets the row's
 * delete icon drop that contact from the adapter's own list and redraw it. Nothing outside the
 * list is told about the removal.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntContact;

import java.util.List;

public class ContactListAdapter extends CommonAdapter<EntContact> {

    public ContactListAdapter(Context context, int layoutId, List<EntContact> data) {
        super(context, layoutId, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {
        ImageView ivDel = (ImageView) holder.findView(R.id.iv_delete);
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        TextView tvPosition = (TextView) holder.findView(R.id.tv_position);
        TextView tvMobile = (TextView) holder.findView(R.id.tv_mobile);
        EntContact item = dataList.get(position);

        tvName.setText(item.contactName);
        tvMobile.setText(item.contactPhone);
        tvPosition.setText(item.contactTypeDesc);

        // The listener is set anew on every bind and captures that bind's position, so a tap
        // removes whichever index this view last showed. notifyDataSetChanged then rebinds all
        // visible rows with their shifted positions.
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
