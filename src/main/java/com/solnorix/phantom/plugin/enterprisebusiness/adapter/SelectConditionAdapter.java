/*
 * Shows dictionary entries as checkable text items whose look depends on a fixed SelectMode.
 * Selection logic is left to a ConditionSelectCallback, which receives the adapter, mode, whole
 * list and clicked position.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.content.Context;
import android.view.View;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ConditionSelectCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.CheckedTextView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class SelectConditionAdapter extends CommonAdapter<EntCrmDict> {

  private final SelectMode mode;

  private ConditionSelectCallback listener;

  public SelectConditionAdapter(Context context, List<EntCrmDict> data, SelectMode mode) {
    super(context, R.layout.item_select_condition, data);
    this.mode = mode;
  }

  public void setSelectListener(ConditionSelectCallback listener) {
    this.listener = listener;
  }

  @Override
  public View getView(final int position, View convertView,
      CommonAdapter<EntCrmDict>.ViewHolder viewHolder) {
    EntCrmDict dict = dataList.get(position);
    CheckedTextView checkedText = (CheckedTextView) viewHolder.findView(R.id.tv_condition);
    checkedText.setText(dict.dictName);
    // NOT_SELECT rows are always unchecked and NOT_SELECT_CHECKED rows always checked, both on two
    // lines; the selectable modes show each entry's isSelected on one line.
    if (mode == SelectMode.NOT_SELECT) {
      checkedText.setChecked(false);
      checkedText.setLines(2);
    } else if (mode == SelectMode.NOT_SELECT_CHECKED) {
      checkedText.setChecked(true);
      checkedText.setLines(2);
    } else {
      checkedText.setChecked(dict.isSelected);
      checkedText.setLines(1);
    }
    checkedText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onConditionSelected(SelectConditionAdapter.this, mode, dataList, position);
        }
      }
    });

    return checkedText;
  }

  /**
   * Selectable modes reset to only the first entry selected, NOT_SELECT_CHECKED empties the list,
   * and NOT_SELECT is left unchanged.
   */
  public void refreshSelection() {
    if (mode == SelectMode.SINGLE_SELECT || mode == SelectMode.MULTI_SELECT) {
      clearSelection();
      if (!CollectionUtils.isEmpty(dataList)) {
        dataList.get(0).isSelected = true;
      }
      notifyDataSetChanged();
    } else if (mode == SelectMode.NOT_SELECT_CHECKED) {
      dataList.clear();
      notifyDataSetChanged();
    }
  }

  /**
   * Unselects every entry without redrawing, so callers other than refreshSelection must call
   * notifyDataSetChanged themselves.
   */
  public void clearSelection() {
    for (EntCrmDict item : dataList) {
      if (item.isSelected) {
        item.isSelected = false;
      }
    }
  }

  public enum SelectMode {
    NOT_SELECT,
    NOT_SELECT_CHECKED,
    SINGLE_SELECT,
    MULTI_SELECT
  }
}
