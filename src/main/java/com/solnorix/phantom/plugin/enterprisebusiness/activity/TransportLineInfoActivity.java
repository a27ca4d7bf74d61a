/*
 * Manages an enterprise's transport lines (origin, destination, transfer cities): loads them,
 * lists them, and starts adding, editing or deleting. entId and bizType come from
 * BaseEntBizInfoEditActivity, and each onRefresh from the base class fetches the lines with
 * BizDetailV2Request and gives them to the adapter. Adding and editing both open
 * EditTransportLineActivity with request code 1, and a RESULT_OK return reloads the list. Deleting
 * asks for confirmation, then deletes on the server for saved lines or only locally for unsaved
 * ones, and each load or delete ends in updateEmptyView. Leaving by back or finishWithResult sets
 * RESULT_OK for the caller.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.listener.TwoButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.TransportLineInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDeleteRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransportLineInfoActivity extends BaseEntBizInfoEditActivity {

    private TextView addButton;
    private TextView emptyView;

    /**
     * Created in onInitView with an empty list; loads, deletes and row lookups all go through it.
     */
    private TransportLineAdapter adapter;

    @Override
    protected int getTitleResId() {
        return R.string.ent_transport_line;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transportline_info;
    }

    @Override
    protected void onRefresh(boolean isRefreshFooter) {
        // isRefreshFooter is only passed on; every call here reloads the full list.
        super.onRefresh(isRefreshFooter);
        loadTransportLines();
    }

    private void loadTransportLines() {
        // The anonymous TypeToken keeps the generic element type so the response parses into
        // List<TransportLine>.
        new BizDetailV2Request<List<TransportLine>>(this, entId, bizType, new TypeToken<List<TransportLine>>() {
        }.getType()) {
            @Override
            public void onSuccess(List<TransportLine> transportLines) {
                super.onSuccess(transportLines);
                // The fetched lines become the adapter data, then the empty hint and the add
                // button are recomputed.
                adapter.setData(transportLines);
                updateEmptyView();
            }
        }.execute();
    }

    /**
     * The empty hint shows only when the adapter holds no rows. With 10 or more lines, adding is
     * hidden.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        // Nine rows keep the add button; a tenth hides it, and deleting back to nine shows it
        // again.
        addButton.setVisibility(adapter.getCount() >= 10 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        ListView listView = (ListView) findViewById(R.id.smplv_data);
        addButton = (TextView) findViewById(R.id.tv_add_transeportline);
        emptyView = (TextView) findViewById(R.id.tv_no_transport_line);

        // Starts empty; rows appear after the first load.
        adapter = new TransportLineAdapter(this, new ArrayList<TransportLine>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        addButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                addTransportLine();
            }
        });
    }

    /**
     * edit_mode 1 opens the editor for a new line with no "transport_line" extra;
     * editTransportLine uses mode 2 and passes the line.
     */
    private void addTransportLine() {
        Intent intent = new Intent(this, EditTransportLineActivity.class);
        intent.putExtra("key_ent_id", entId);
        intent.putExtra("key_biz_type", bizType);
        intent.putExtra("edit_mode", 1);
        // Request code 1 is shared with editTransportLine, so onActivityResult reloads after
        // either one returns RESULT_OK.
        startActivityForResult(intent, 1);
    }

    /**
     * position is the adapter index tagged on the row's delete button when that row was last
     * drawn.
     */
    private void deleteTransportLine(final int position) {
        TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.Dialog_Style);
        dialog.setContentRes(R.string.title_dialog_move_transport_line);
        dialog.setLeftButtonRes(R.string.cancel);
        dialog.setRightButtonRes(R.string.confirm);
        dialog.setLevel(DialogLevel.ALERT);
        dialog.setTitleRes(R.string.prompt);
        dialog.setListener(new TwoButtonListener() {
            @Override
            public void onLeftClick(BaseDialog dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(BaseDialog dialog, View view) {
                // Looked up when the user confirms, so it is whatever row sits at that index at
                // that moment.
                final TransportLine transportLine = adapter.getItem(position);
                // An id above 0 marks a line already stored on the server; any other line exists
                // only in the list and is dropped locally.
                if (transportLine.id > 0) {
                    // Only onSuccess is overridden, so rows are removed only after the server
                    // confirms the delete.
                    new BizDeleteRequest(TransportLineInfoActivity.this, transportLine.id, entId, bizType) {
                        @Override
                        public void onSuccess(Void aVoid) {
                            super.onSuccess(aVoid);
                            // Removes by object, not by the position captured when the dialog
                            // opened, so a list changed while the request ran loses no other row.
                            adapter.getData().remove(transportLine);
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                        }
                    }.execute();
                } else {
                    // An unsaved line needs no request and is removed from the adapter at once.
                    adapter.removeItem(position);
                    updateEmptyView();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void finishWithResult() {
        // Sets RESULT_OK before the base class finishes, so the caller always sees OK from this
        // exit.
        setResult(Activity.RESULT_OK);
        super.finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK, then finishes without calling the superclass's
        // onBackPressed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void editTransportLine(int position) {
        TransportLine transportLine = adapter.getItem(position);
        Intent intent = new Intent(this, EditTransportLineActivity.class);
        intent.putExtra("key_ent_id", entId);
        intent.putExtra("key_biz_type", bizType);
        intent.putExtra("edit_mode", 2);
        intent.putExtra("transport_line", transportLine);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Only request code 1, used by both add and edit, triggers a reload.
            if (requestCode == 1) {
                loadTransportLines();
            }
        }
    }

    // ==============================================================================================
    // ============================================inner class=======================================
    // ==============================================================================================

    private class TransportLineAdapter extends CommonAdapter<TransportLine> {

        public TransportLineAdapter(Context context, List<TransportLine> data) {
            super(context, R.layout.item_list_transportline, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewHolder holder) {
            TextView fromTextView = (TextView) holder.findView(R.id.tv_from);
            TextView destTextView = (TextView) holder.findView(R.id.tv_destination);
            TextView modifyButton = (TextView) holder.findView(R.id.tv_modify);
            TextView deleteButton = (TextView) holder.findView(R.id.tv_delete);
            TextView stagingTextView = (TextView) holder.findView(R.id.tv_staging);

            TransportLine transportLine = this.dataList.get(position);
            TransportLineInfo transportLineInfo = null;
            // A line without bizData is drawn from a freshly built TransportLineInfo, so the row
            // still renders.
            if (transportLine.bizData != null) {
                transportLineInfo = transportLine.bizData;
            } else {
                transportLineInfo = new TransportLineInfo();
            }

            String fromText = null;
            // A positive city id wins; otherwise the province id names the place, so a line with
            // beginCityId 0 shows only its start province.
            if (transportLineInfo.beginCityId > 0) {
                fromText = AddressNameResolver.getAddressName(transportLineInfo.beginCityId);
            } else {
                fromText = AddressNameResolver.getAddressName(transportLineInfo.beginProvinceId);
            }

            String destText = null;
            if (transportLineInfo.endCityId > 0) {
                destText = AddressNameResolver.getAddressName(transportLineInfo.endCityId);
            } else {
                destText = AddressNameResolver.getAddressName(transportLineInfo.endProvinceId);
            }
            fromTextView.setText(fromText);
            destTextView.setText(destText);

            // The tag holds the position so the click handler knows the row; it is set on every
            // getView, so recycled views carry the current row.
            deleteButton.setTag(position);
            deleteButton.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    int position = (Integer) v.getTag();
                    deleteTransportLine(position);
                }
            });
            modifyButton.setTag(position);
            modifyButton.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    int position = (int) v.getTag();
                    editTransportLine(position);
                }
            });

            // Each transfer city adds "/name" and substring(1) drops the leading slash, so cities
            // A and B give "A/B"; with no cities the builder stays empty and the label is hidden.
            StringBuilder stringBuilder = new StringBuilder();
            for (Long l : transportLineInfo.getTransferCityIds()) {
                String name = AddressNameResolver.getAddressName(l);
                stringBuilder.append('/').append(name);
            }
            if (stringBuilder.length() > 1) {
                stagingTextView.setText(stringBuilder.substring(1));
                stagingTextView.setVisibility(View.VISIBLE);
            } else {
                stagingTextView.setVisibility(View.GONE);
                // Cleared so a recycled view keeps no old transfer text.
                stagingTextView.setText("");
            }
            return convertView;
        }
    }

    /**
     * Serializable so a whole line can travel as the "transport_line" extra to the editor.
     */
    static class TransportLine implements Serializable {
        /**
         * Above 0 only for lines already stored on the server, which deleteTransportLine uses to
         * decide whether to send BizDeleteRequest.
         */
        public long id;
        public String bizCode;
        public TransportLineInfo bizData;
    }
}
