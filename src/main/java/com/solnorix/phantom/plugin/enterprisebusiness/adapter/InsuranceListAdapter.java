/*
 * Shows insurance records as rows with name and expiry date and lets the user open, edit or delete
 * each one. A row click opens the edit screen in detail mode, and the edit button opens it in
 * modify mode. The delete button asks for confirmation before sending a delete request. Every one
 * of these actions passes the bizType last given to setBizType, which is null until set.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.solnorix.phantom.plugin.enterprisebusiness.activity.InsuranceEditActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.InsuranceBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.InsuranceListBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDeleteRequest;
import com.solnorix.utils.date.DateUtils;

public class InsuranceListAdapter extends CommonAdapter<InsuranceListBean>
    implements AdapterView.OnItemClickListener {

  private String bizType;

  public void setBizType(String bizType) {
    this.bizType = bizType;
  }

  public InsuranceListAdapter(Context context) {
    super(context, R.layout.insurance_list_item, null);
  }

  @Override
  public View getView(int position, View convertView,
      CommonAdapter<InsuranceListBean>.ViewHolder viewHolder) {
    // item and bizData are final so the listeners below capture this row's record.
    final InsuranceListBean item = getData().get(position);
    final InsuranceBean bizData = getData().get(position).bizData;
    TextView tvInsuranceName = (TextView) viewHolder.findView(R.id.tv_insurance_name);
    TextView tvInsuranceTime = (TextView) viewHolder.findView(R.id.tv_insurance_time);
    TextView tvDelete = (TextView) viewHolder.findView(R.id.tv_delete);
    TextView tvEdit = (TextView) viewHolder.findView(R.id.tv_edit);
    tvInsuranceName.setText(bizData.name);
    // The expiry date is formatted as yyyy-MM-dd and followed by the label_end_time text.
    String time = StringConcat.concat(
        DateUtils.format(bizData.expiration, "yyyy-MM-dd"),
        context.getString(R.string.label_end_time)
    );
    tvInsuranceTime.setText(time);
    tvDelete.setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View view) {
        confirmDelete(item);
      }
    });
    tvEdit.setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View view) {
        // Opens the editor in modify mode with the record's data, code and id.
        InsuranceEditActivity.start((Activity) context,
            Opearte.MODIFY.name(), bizData, bizType, item.bizCode, item.id);
      }
    });
    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The clicked position is one ahead of the data index, so position 1 opens the first record.
    InsuranceListBean item = getData().get(position - 1);
    InsuranceEditActivity.start((Activity) this.context,
        Opearte.DETAIL.name(), getData().get(position - 1).bizData,
        bizType, item.bizCode, item.id);

  }

  /**
   * Shows a cancel/ok dialog; cancel only dismisses it, while ok sends the delete request for the
   * record's id, bizType and bizCode.
   */
  private void confirmDelete(final InsuranceListBean item) {
    DialogParams params = new DialogParams(
        context.getString(R.string.prompt),
        context.getString(R.string.toast_delete),
        DialogLevel.ALERT,
        context.getString(R.string.cancel),
        context.getString(R.string.ok));
    // context must be an Activity here and in the click handlers, or the casts throw
    // ClassCastException.
    BaseDialog dialog = DialogFactory.createTwoButtonDialog((Activity) context, params,
        new TwoButtonListener() {
          @Override
          public void onLeftClick(BaseDialog dialog, View view) {
            dialog.dismiss();
          }

          @Override
          public void onRightClick(BaseDialog dialog, View view) {
            new BizDeleteRequest((Activity) InsuranceListAdapter.this.context, item.id,
                InsuranceListAdapter.this.bizType, item.bizCode) {
              @Override
              public void onSuccess(Void data) {
                super.onSuccess(data);
                // The record leaves the data and the list is redrawn only once the request
                // succeeds; then an insurance_report_num reduce event is dispatched.
                InsuranceListAdapter.this.getData().remove(item);
                InsuranceListAdapter.this.notifyDataSetChanged();
                EventBus.getInstance().dispatch("insurance_report_num", "reduce");
              }
            }.execute();
          }
        });
    dialog.show();
  }
}
