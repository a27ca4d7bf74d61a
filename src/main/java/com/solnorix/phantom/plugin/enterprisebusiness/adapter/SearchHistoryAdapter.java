/*
 * Binds each search-history entry to a row showing its name and address; the adapter has no click
 * handling or actions of its own.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SearchHistoryInfo;

public class SearchHistoryAdapter extends CommonAdapter<SearchHistoryInfo> {

    public SearchHistoryAdapter(Context context) {
        super(context, R.layout.activity_search_history_layout, null);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        SearchHistoryInfo info = getData().get(position);

        TextView tvName = (TextView) holder.findView(R.id.tv_search_name);
        TextView tvAddr = (TextView) holder.findView(R.id.tv_search_addr);

        // Both fields are set on every bind, so a recycled row always shows the current entry's
        // text rather than an earlier one.
        tvName.setText(info.name);
        tvAddr.setText(info.addr);

        return convertView;
    }

}
