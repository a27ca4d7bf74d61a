/*
 * Adds a new transport line record (edit_mode 1, the default) or changes an existing one
 * (edit_mode 2). onInitView relies on editMode and transportLine having been set by parseIntent.
 * It places a TransportLinePresenter's view at the top of the container and observes that
 * presenter. On save, both start and end are checked, the presenter's current TransportLineInfo is
 * sent as JSON bizData, and on success the screen returns RESULT_OK and finishes. The request is
 * an add with entId and bizType, or an edit with the existing line's id and bizCode. Successful
 * activity results are forwarded to the presenter.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.TransportLineInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.TransportLinePresenter;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class EditTransportLineActivity extends BaseEntBizInfoEditActivity implements Observer {

    /**
     * 1 means add and 2 means edit. Any value other than 1 gets the modify title, and the save
     * button does nothing for values other than 1 or 2.
     */
    private int editMode;
    private TransportLinePresenter editor;
    private TextView saveView;
    private TransportLineInfo transportLine;
    /**
     * Set only in mode 2 when a "transport_line" extra is present, and read by buildUpdateParams
     * for bizId and bizCode.
     */
    private TransportLineInfoActivity.TransportLine editingLine;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_transportline;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (editMode == 1) {
            titleBar.setTitleText(getString(R.string.add_ent_transport_line));
        } else {
            titleBar.setTitleText(getString(R.string.title_modify_ent_transport_line));
        }
        saveView = (TextView) findViewById(R.id.tv_save_transport_line);

        LinearLayout container = (LinearLayout) findViewById(R.id.ll_transport_line_container);
        // In add mode transportLine is still null here, because only parseIntent in mode 2 or
        // update assigns it.
        editor = new TransportLinePresenter(transportLine, this);
        editor.addObserver(this);
        // Index 0 puts the editor view above the container's existing children.
        container.addView(editor.getView(), 0);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        editMode = this.getIntent().getIntExtra("edit_mode", 1);
        if (editMode == 2) {
            editingLine = (TransportLineInfoActivity.TransportLine) getIntent().getSerializableExtra("transport_line");
            if (editingLine != null) {
                // If the extra is absent, both editingLine and transportLine stay null.
                transportLine = editingLine.bizData;
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observers must pass an Integer, because the cast and unboxing throw on null or on any
        // other type.
        final int code = (int) data;
        if (1 == code) {
            transportLine = editor.getLineInfo();//更新视图的时候同步更新数据
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        saveView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (editMode == 1) {
                    submitCreate();
                } else if (editMode == 2) {
                    submitUpdate();
                }
            }
        });
    }

    private void submitCreate() {

        if (!validateInput()) {
            return;
        }

        Map<String, Object> params = buildCreateParams();
        BizAddRequest bizAddRequest = new BizAddRequest(EditTransportLineActivity.this, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);

                EditTransportLineActivity.this.setResult(RESULT_OK);
                EditTransportLineActivity.this.finish();
            }

        };
        bizAddRequest.execute();
    }

    /**
     * Reads fresh values from the presenter rather than the transportLine field. Each end needs a
     * city id or a province id above zero. For example, beginCityId 0 with beginProvinceId 11
     * passes, but both 0 shows a toast and blocks the request.
     */
    private boolean validateInput() {
        TransportLineInfo validLine = editor.getLineInfo();
        if (validLine.beginCityId <= 0 && validLine.beginProvinceId <= 0) {
            showToast(R.string.publish_depart_hint);
            return false;
        }
        if (validLine.endCityId <= 0 && validLine.endProvinceId <= 0) {
            showToast(R.string.label_destination_hint);
            return false;
        }
        return true;
    }

    private HashMap<String, Object> buildCreateParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("entId", entId);
        params.put("bizCode", bizType);
        // Serialized from the presenter's current data, the same source that validation checks.
        params.put("bizData", serializeBizData());
        return params;
    }

    private String serializeBizData() {
        return JsonUtils.getInstance().toJson(editor.getLineInfo(), TransportLineInfo.class);
    }

    private void submitUpdate() {
        // A changed line needs its start and end place as a new one does.
        if (!validateInput()) {
            return;
        }

        Map<String, Object> params = buildUpdateParams();

        BizEditRequest request = new BizEditRequest(this, params) {

            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);

                EditTransportLineActivity.this.setResult(RESULT_OK);
                EditTransportLineActivity.this.finish();
            }
        };

        request.execute();
    }

    private Map<String, Object> buildUpdateParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Depends on editingLine, so submitting in mode 2 needs the "transport_line" extra to have
        // been present.
        params.put("bizId", editingLine.id);
        params.put("bizCode", editingLine.bizCode);
        params.put("bizData", serializeBizData());
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the presenter, so cancelled pickers leave its state
        // unchanged.
        if (RESULT_OK == resultCode) {
            editor.onActivityResult(requestCode, resultCode, data);
        }
    }
}
