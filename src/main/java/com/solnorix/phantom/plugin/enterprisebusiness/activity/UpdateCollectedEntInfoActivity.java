/*
 * Reuses the collect-enterprise form from CollectEntInfoActivity to edit an enterprise that has
 * already been collected. The "entId" extra picks the enterprise. Once the form is built,
 * EnterpriseDetailRequest loads its basic info, contacts and images into the inherited fields and
 * fills the form. Saving sends the inherited parameters plus "id" through EntUpdateRequest. A
 * positive returned id counts as success; any other result goes to showExistDialog.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Context;
import android.content.Intent;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAddResponse;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntBaseInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EnterpriseDetailRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EntUpdateRequest;

import java.util.HashMap;

/**
 * 实现功能：更新已经采集过的企业信息
 */
public class UpdateCollectedEntInfoActivity extends CollectEntInfoActivity {

    public static void launch(Context context, long entId) {
        Intent intent = new Intent(context, UpdateCollectedEntInfoActivity.class);
        intent.putExtra("entId", entId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.modify_base_info;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // -1 when the extra is absent.
        enterpriseId = intent.getLongExtra("entId", -1);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Runs after super.onInitView so the form views exist before fillForm and picturesView are
        // used.
        new EnterpriseDetailRequest(this, enterpriseId) {
            @Override
            public void onSuccess(EntBaseInfo entBaseInfo) {
                super.onSuccess(entBaseInfo);
                // fill the entBasicInfo
                if (null != entBaseInfo) {
                    basicInfo = entBaseInfo.basicInfo;
                    if (entBaseInfo.contactInfo != null) {
                        // Contacts are appended to the inherited list rather than replacing it.
                        contacts.addAll(entBaseInfo.contactInfo);
                    }
                    images = entBaseInfo.images;
                    fillForm();
                    picturesView.setImages(images);
                }
            }
        }.execute();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }


    @Override
    protected void onSaveBaseInfo() {
        super.onSaveBaseInfo();
        new EntUpdateRequest(this, buildParams()) {
            @Override
            public void onSuccess(EntAddResponse addResponse) {
                super.onSuccess(addResponse);
                // Only a positive id counts as saved; otherwise the response is shown through
                // showExistDialog instead of leaving the screen.
                if (addResponse.id > 0) {
                    showToast(R.string.modify_succeed);
                    // Copies the edited fields back into basicInfo so the local copy matches what
                    // was sent before handleBack runs.
                    basicInfo.name = nameEdit.getText().toString();
                    basicInfo.address = addressEdit.getText().toString();
                    basicInfo.typeStr = typeText.getText().toString();
                    handleBack();
                } else {
                    showExistDialog(addResponse);
                }
            }
        }.execute();
    }

    @Override
    protected HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = super.buildParams();
        // Adds the enterprise id to the inherited form parameters so the update request says which
        // enterprise to change.
        params.put("id", enterpriseId);
        return params;
    }
}
