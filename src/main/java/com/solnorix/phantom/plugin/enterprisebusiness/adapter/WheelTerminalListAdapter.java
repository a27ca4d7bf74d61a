/*
 * Lists business records that each wrap a WheelTerminalBean in bizData, showing its name and a
 * count line. Delete confirms, then sends a request with the item's id, the stored source and its
 * bizCode. Only on success does it remove the item, refresh, recolor the optional empty layout if
 * nothing remains, and dispatch a count event. The edit button and a row tap both open the same
 * edit screen, in MODIFY and DETAIL mode respectively, with the item's bizData, source, bizCode
 * and id.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.DialogFactory;
import com.solnorix.dialog.listener.TwoButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.WheelTerminalEditActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelTerminalBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelTerminalListBean;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDeleteRequest;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.admin.commons.listener.BaseClickListener;

public class WheelTerminalListAdapter extends CommonAdapter<WheelTerminalListBean> implements AdapterView.OnItemClickListener {

    /**
     * Passed through to both the edit screen and the delete request, which also take the item's
     * bizCode and id.
     */
    private String source;

    /**
     * Optional; when non-null it is recolored once a delete leaves the list empty.
     */
    private final RelativeLayout emptyLayout;

    public void setSource(String source) {
        this.source = source;
    }

    public WheelTerminalListAdapter(Context context, RelativeLayout _emptyLayout) {
        super(context, R.layout.insurance_list_item, null);
        emptyLayout = _emptyLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {

        final WheelTerminalListBean listItem = getData().get(position);
        // Every item must carry bizData, since its name is read below without a null check.
        final WheelTerminalBean bizData = getData().get(position).bizData;
        TextView tvName = (TextView) holder.findView(R.id.tv_insurance_name);
        TextView tvTime = (TextView) holder.findView(R.id.tv_insurance_time);
        TextView tvDel = (TextView) holder.findView(R.id.tv_delete);
        TextView tvEdit = (TextView) holder.findView(R.id.tv_edit);

        tvName.setText(bizData.getName());
        // With a null count the text is cleared, so a recycled view keeps no other row's number.
        if (bizData.count != null) {
            tvTime.setText(StringConcat.concat(context.getString(R.string.label_wheel_terminal_number_tip), String.valueOf(bizData.count)));
        } else {
            tvTime.setText("");
        }

        // Listeners are replaced on each bind and capture the current item, so taps act on what
        // this view shows now.
        tvDel.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                confirmDelete(listItem);
            }
        });
        tvEdit.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                WheelTerminalEditActivity.start((Activity) context, Opearte.MODIFY.name(), bizData, source, listItem.bizCode, listItem.id);
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one, so position 1 opens the first item. The
        // screen is the same one the edit button opens, but in DETAIL mode.
        WheelTerminalListBean item = getData().get(position - 1);
        WheelTerminalEditActivity.start((Activity) context
                , Opearte.DETAIL.name()
                , getData().get(position - 1).bizData
                , source
                , item.bizCode
                , item.id);
    }

    /**
     * The left button only dismisses. The right button sends the delete carrying the item's id,
     * the stored source and its bizCode.
     */
    private void confirmDelete(final WheelTerminalListBean info) {
        DialogParams dialogParams = new DialogParams(context.getString(R.string.prompt), context.getString(R.string.toast_delete), DialogLevel.ALERT, context.getString(R.string.cancel), context.getString(R.string.ok));
        DialogFactory.createTwoButtonDialog((Activity) context, dialogParams, new TwoButtonListener() {
            @Override
            public void onLeftClick(BaseDialog baseDialog, View view) {
                baseDialog.dismiss();
            }

            @Override
            public void onRightClick(BaseDialog baseDialog, View view) {
                BizDeleteRequest request = new BizDeleteRequest((Activity) context, info.id, source, info.bizCode) {
                    @Override
                    public void onSuccess(Void response) {
                        super.onSuccess(response);
                        // Removal goes by equals and happens only after success, so rows that
                        // moved while the request was pending do not matter.
                        WheelTerminalListAdapter.this.getData().remove(info);
                        notifyDataSetChanged();
                        // The background is set here only when the list becomes empty and is never
                        // reset by this class.
                        if (emptyLayout != null) {
                            if (isEmpty()) {
                                emptyLayout.setBackgroundColor(WheelTerminalListAdapter.this.context.getResources().getColor(R.color.mc4));
                            }
                        }
                        // Announces the removal as "reduce" under "terminal_num" for EventBus
                        // subscribers.
                        EventBus.getInstance().dispatch("terminal_num", "reduce");
                    }
                };
                request.execute();
            }
        }).show();
    }
}
