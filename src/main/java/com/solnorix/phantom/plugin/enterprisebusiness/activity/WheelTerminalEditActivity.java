/*
 * Screen for viewing, adding or editing one terminal record, chosen by the status extra that start
 * puts in the intent. onInitView reads the extras and shapes the form for that status, and
 * bindListeners wires region picking and saving. onActivityResult writes the picked region's ids
 * into the shared terminal bean. Saving validates first, which also copies the typed count into
 * terminal. buildParams then serializes terminal to JSON for an add or edit request, and a
 * successful request sets RESULT_OK and closes the screen.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelTerminalBean;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class WheelTerminalEditActivity extends BaseEntBizInfoEditActivity {

  private TextView regionView;
  private EditText terminalNumberView;
  private TextView saveView;
  /**
   * Id of the record being edited, sent as bizId in edit requests; 0 when the extra is absent.
   */
  private long bizId;
  /**
   * Compared against Opearte names; any other value leaves the title unchanged, fills nothing and
   * makes save do nothing.
   */
  private String status;
  /**
   * Edited in place by validateInput and onActivityResult and serialized whole by buildParams; not
   * null once onInitView has run.
   */
  private WheelTerminalBean terminal;

  @Override
  protected int getTitleResId() {
    return R.string.activity_wheel_terminal;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_add_terminal_layout;
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    regionView = (TextView) findViewById(R.id.tv_local_region);
    terminalNumberView = (EditText) findViewById(R.id.tv_terminal_number);
    saveView = (TextView) findViewById(R.id.tv_save);
    TextView tipEdit = (TextView) findViewById(R.id.tv_edit_tip);
    TextView tipChoose = (TextView) findViewById(R.id.tv_choose_tip);

    bizId = getIntent().getLongExtra("bizId", 0);
    status = getIntent().getStringExtra("status");
    terminal = (WheelTerminalBean) getIntent().getSerializableExtra("terminal");
    // A missing extra gives an empty bean, so the later field writes have an object to fill.
    if (terminal == null) {
      terminal = new WheelTerminalBean();
    }

    // Detail mode is read-only: the tips and save are hidden and both inputs are disabled before
    // the stored values are shown.
    if (Opearte.DETAIL.name().equals(status)) {
      tipEdit.setVisibility(View.GONE);
      tipChoose.setVisibility(View.GONE);
      saveView.setVisibility(View.GONE);
      regionView.setClickable(false);
      regionView.setEnabled(false);
      regionView.setCompoundDrawables(null, null, null, null);

      terminalNumberView.setFocusable(false);
      terminalNumberView.setEnabled(false);
      fillData();
    } else if (Opearte.MODIFY.name().equals(status)) {
      titleBar.setTitleText(getString(R.string.label_edit_terminal));
      fillData();
    } else if (Opearte.ADD.name().equals(status)) {
      titleBar.setTitleText(getString(R.string.label_add_terminal));
    }
  }

  /**
   * Shows the most specific region id set on terminal, county before city before province; with
   * all three at 0 the resolver is asked for id 0. A null count leaves the number field empty.
   */
  private void fillData() {
    if (terminal != null) {
      long regionId = 0;
      if (terminal.countyId > 0) {
        regionId = terminal.countyId;
      } else if (terminal.cityId > 0) {
        regionId = terminal.cityId;
      } else if (terminal.provinceId > 0) {
        regionId = terminal.provinceId;
      }
      regionView.setText(AddressNameResolver.getAddressName(regionId));
      if (terminal.count != null) {
        terminalNumberView.setText(String.valueOf(terminal.count));
      }
    }
  }

  @Override
  protected void bindListeners() {
    super.bindListeners();
    regionView.setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        // Request code 49 is the one onActivityResult matches to receive the chosen region.
        AdminHostService.getInstance()
            .selectRegion(WheelTerminalEditActivity.this, false, true, false, 49);
      }
    });

    saveView.setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        // Validation must come first, because it stores the typed count on terminal, which
        // buildParams then serializes.
        if (validateInput()) {
          if (Opearte.ADD.name().equals(status)) {
            submitAdd();
          } else if (Opearte.MODIFY.name().equals(status)) {
            submitModify();
          }
        }
      }
    });
  }

  /**
   * New records are tied to the enterprise by entId; on success a terminal_num add event is
   * dispatched after the screen is finished.
   */
  private void submitAdd() {
    Map<String, Object> param = buildParams();
    param.put("entId", entId);
    new BizAddRequest(this, param) {
      @Override
      public void onSuccess(Void data) {
        super.onSuccess(data);
        // setResult comes before finish so the result reaches the starting activity.
        WheelTerminalEditActivity.this.setResult(RESULT_OK);
        WheelTerminalEditActivity.this.finish();
        EventBus.getInstance().dispatch("terminal_num", "add");
      }
    }.execute();
  }

  /**
   * Edits are keyed by bizId instead of entId and dispatch no event on success.
   */
  private void submitModify() {
    Map<String, Object> param = buildParams();
    param.put("bizId", bizId);
    new BizEditRequest(this, param) {
      @Override
      public void onSuccess(Void data) {
        super.onSuccess(data);
        WheelTerminalEditActivity.this.setResult(RESULT_OK);
        WheelTerminalEditActivity.this.finish();
      }
    }.execute();
  }

  /**
   * Shared part of both requests: bizType as bizCode and terminal as a JSON string in bizData;
   * callers add entId or bizId.
   */
  private Map<String, Object> buildParams() {
    Map<String, Object> param = new HashMap<>();
    param.put("bizCode", bizType);
    param.put("bizData", GsonHelper.getInstance().toJson(terminal));
    return param;
  }

  /**
   * Checks the region, then the count, and shows one toast for the first empty field. Only when
   * both are filled is the count stored on terminal and true returned.
   */
  private boolean validateInput() {
    boolean validate = false;
    String regionName = regionView.getText().toString();
    if (StringUtils.isEmpty(regionName)) {
      ToastHelper.getInstance()
          .show(R.string.toast_select_region);
    } else {
      String terminalNum = terminalNumberView.getText().toString();
      if (StringUtils.isEmpty(terminalNum)) {
        ToastHelper.getInstance()
            .show(R.string.toast_input_terminal_numbers);
      } else {
        // The layout holds the count to 9 digits, so Integer.valueOf gets a whole int.
        terminal.count = Integer.valueOf(terminalNum);
        validate = true;
      }
    }
    return validate;
  }

  /**
   * Opens the screen for a result with request code 48; status is expected to be an Opearte name.
   */
  public static void start(Activity activity, String status, WheelTerminalBean terminal,
      String entId, String bizType, long bizId) {
    Intent intent = new Intent(activity, WheelTerminalEditActivity.class);
    intent.putExtra("status", status);
    intent.putExtra("terminal", terminal);
    intent.putExtra("key_ent_id", entId);
    intent.putExtra("key_biz_type", bizType);
    intent.putExtra("bizId", bizId);
    activity.startActivityForResult(intent, 48);
  }

  /**
   * Acts only on a successful region pick (code 49) with non-null data, whose data extra holds the
   * region as JSON.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 49) {
        if (data != null) {
          String stringExtra = data.getStringExtra("data");
          Region region = JsonUtils.getInstance().fromJson(stringExtra, Region.class);
          long regionId = region.id;
          // derive the parent city and province ids from the region code
          if (regionId >= 110101) {
            terminal.countyId = regionId;
            terminal.cityId = regionId / 100;
            terminal.provinceId = regionId / 10000;
          } else if (regionId >= 1101) {
            terminal.cityId = regionId;
            terminal.provinceId = regionId / 100;
            terminal.countyId = 0;
          } else {
            terminal.provinceId = regionId;
            terminal.cityId = 0;
            terminal.countyId = 0;
          }
          regionView.setText(AddressNameResolver.getAddressName(regionId));
        }
      }
    }
  }
}
