/*
 * Feeds a list of employees into rows of a layout with a single text view, writing each employee
 * as the name followed by the work number in parentheses.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EmployeeBean;

import java.util.List;

class EmployeeAdapter extends CommonAdapter<EmployeeBean> {

  public EmployeeAdapter(Context context, List<EmployeeBean> data) {
    super(context, R.layout.mm_textview_with_bottom_margin, data);
  }

  @Override
  public View getView(int position, View convertView,
      CommonAdapter<EmployeeBean>.ViewHolder viewHolder) {
    EmployeeBean item = dataList.get(position);
    TextView nameText = (TextView) viewHolder.findView(R.id.tv_bottom_margin);
    // For name "A" and work number "12" the row reads "A(12)".
    nameText.setText(StringConcat.concat(item.name, "(", item.workNo, ")"));

    return convertView;
  }
}
