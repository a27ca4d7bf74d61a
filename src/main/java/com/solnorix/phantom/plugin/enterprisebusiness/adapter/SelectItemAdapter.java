/*
 * Shows a generic list of selectable items, each row holding the item's name with its selected
 * flag applied to the text view, and a divider that the last row hides.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.bean.SelectItem;

public class SelectItemAdapter<T extends SelectItem> extends CommonAdapter<T> {

    public SelectItemAdapter(Context context) {
        super(context, R.layout.ent_item_list_select, null);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        View dividerView = holder.findView(R.id.divider);
        SelectItem item = dataList.get(position);

        tvName.setText(item.getName());
        // The selected state can drive state-based colors or drawables in the layout. The adapter
        // only reflects isSelect and never changes it.
        tvName.setSelected(item.isSelect());
        // the last row hides its divider
        if (position == dataList.size() - 1) {
            // INVISIBLE keeps the divider's space in the layout, unlike GONE.
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            // Needed because a recycled view may come from the former last row with its divider
            // hidden.
            dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
