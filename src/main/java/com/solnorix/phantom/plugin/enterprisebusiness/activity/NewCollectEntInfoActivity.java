/*
 * Creates a new enterprise record from the inherited collect form. On setup it prefills the
 * location and address from the host's current position and shows the save button. Saving sends a
 * create request built by buildParams. A positive id in the answer stores that id and goes back;
 * any other id shows the existing-record dialog with the answer.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.view.View;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAddResponse;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WLLocation;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EntCreateRequest;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.location.ResultLatLonModel;

public class NewCollectEntInfoActivity extends CollectEntInfoActivity {

  @Override
  protected int getTitleResId() {
    return R.string.new_ent_info;
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    // The host position is read once, at setup; its coordinates and address fill the location and
    // the address field.
    ResultLatLonModel model = AdminHostService.getInstance().getLatLon();
    location = new WLLocation();
    location.latitude = model.lat;
    location.longitude = model.lon;
    location.address = model.formattedAddress;
    addressEdit.setText(model.formattedAddress);
    saveButton.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onSaveBaseInfo() {
    // The inherited save step runs first, and the create request follows.
    super.onSaveBaseInfo();
    new EntCreateRequest(this, buildParams()) {
      @Override
      public void onSuccess(EntAddResponse response) {
        super.onSuccess(response);
        // An id of 1 or more means the record was created; 0 or less is treated as an existing
        // match.
        if (response.id > 0) {
          onEntAdded(response);
        } else {
          showExistDialog(response);
        }
      }
    }.execute();
  }


  /**
   * Stores the new id in the inherited field before leaving through handleBack.
   */
  protected void onEntAdded(EntAddResponse response) {
    enterpriseId = response.id;
    handleBack();
  }
}
