/*
 * Builds a visit record for one enterprise and submits it to the server. start launches the screen
 * from a fragment with the enterprise id, which parseIntent reads back. The aim comes from a
 * dictionary dialog, and the location is a snapshot read from the host service. Entourage members
 * are picked one at a time through SearchEmployeeActivity under request code 5 and kept in
 * EmployeeAdapter, whose list also supplies the ids sent on save. A successful VisitCreateRequest
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EmployeeBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.VisitCreateRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.ItemLoader;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.location.ResultLatLonModel;
import com.solnorix.plugincommons.widget.WrapHeightGridView;
import com.solnorix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AddVisitRecordActivity extends BaseAdminPluginActivity implements View.OnClickListener {

    private TextView visitAimView;
    private EditText remarkEdit;
    private TextView entourageAddView;
    private TextView locationView;
    private EmployeeAdapter employeeAdapter;
    /**
     * Read from the "entId" extra, and 0 when the extra is absent.
     */
    private long entId;
    /**
     * Zero means no aim has been chosen yet; saving is refused until onItemSelected sets it.
     */
    private long aimId;
    /**
     * longitude, latitude and address keep the last successful location read; a later failed read
     * does not clear them.
     */
    private double longitude;
    private double latitude;
    private String address;

    public static void start(Fragment fragment, long entId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AddVisitRecordActivity.class);
        intent.putExtra("entId", entId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResId() {
        return R.string.add_visit_record_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_visit_record;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        visitAimView = (TextView) findViewById(R.id.tv_visit_aim);
        remarkEdit = (EditText) findViewById(R.id.edit_remark);
        entourageAddView = (TextView) findViewById(R.id.tv_add_entourage);
        WrapHeightGridView gridView = (WrapHeightGridView) findViewById(R.id.gridview);
        locationView = (TextView) findViewById(R.id.tv_location_content);

        visitAimView.setOnClickListener(this);
        entourageAddView.setOnClickListener(this);
        findViewById(R.id.tv_get_location).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // The adapter starts from an empty list, which becomes its data list for the entourage.
        employeeAdapter = new EmployeeAdapter(this, new ArrayList<EmployeeBean>());
        gridView.setAdapter(employeeAdapter);
        // Reads the location once the views exist, and again when the refresh button is tapped.
        refreshLocation();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        entId = intent.getLongExtra("entId", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_visit_aim:
                new SingleSelectDialog<>(new ItemLoader<EntCrmDict>() {
                    @Override
                    public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
                        // The aim options come from the dictionary cache and are wrapped in a
                        // titled page for the dialog.
                        EntCrmDictCache.getInstance().getCrmDicts3(new ResultCallback<List<EntCrmDict>>() {
                            @Override
                            public void deliver(List<EntCrmDict> data) {
                                ListPage<EntCrmDict> page = new ListPage<>();
                                page.title = getString(R.string.av_aim_str);
                                page.items = data;
                                callback.onResult(new DataResult<>(true, page));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Only onItemSelected stores the choice; cancel, confirm and return do
                        // nothing beyond logging.
                        LogUtils.logWarn("onCancel");
                    }

                    @Override
                    public void onItemSelected(EntCrmDict entCrmDict, DataCallback<ListPage<EntCrmDict>> callback) {
                        aimId = entCrmDict.id;
                        visitAimView.setText(entCrmDict.dictName);
                        // Replies with false and no page, where loadItems replies true with the
                        // loaded page.
                        callback.onResult(new DataResult<>(false, null));
                    }

                    @Override
                    public void onConfirm(EntCrmDict entCrmDict) {
                        LogUtils.logWarn("onConfirm");
                    }

                    @Override
                    public void onReturn(EntCrmDict entCrmDict, DataCallback<ListPage<EntCrmDict>> callback) {
                        LogUtils.logWarn("onReturn");
                    }
                }).show(getSupportFragmentManager(), getPageClassName());
                break;

            case R.id.tv_add_entourage:
                addEntourage();
                break;

            case R.id.tv_get_location:
                refreshLocation();
                break;

            case R.id.btn_save:
                // The checks run in order and stop at the first failure, aim first and then
                // location; the remark may be empty.
                String locationStr = locationView.getText().toString().trim();
                String remark = remarkEdit.getText().toString().trim();

                if (aimId == 0) {
                    showToast(R.string.av_sel_tip);
                    break;
                }

                // The location test reads the view's text, which only refreshLocation sets, so an
                // earlier successful read still passes even after a later read has hidden the
                // view.
                if (TextUtils.isEmpty(locationStr)) {
                    showToast(R.string.av_location_str);
                    break;
                }
                String ids = getEntourageIds();
                // The coordinates and address sent are those stored by the last successful
                // refreshLocation.
                new VisitCreateRequest(this, entId, aimId, remark, longitude, latitude, address, ids) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        super.onSuccess(aVoid);
                        // super.onSuccess runs first, then the caller gets RESULT_OK with no data
                        // and the screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                }.execute();
                break;
            default:
                break;
        }
    }

    /**
     * Comma-separated user ids of the selected entourage.
     */
    private String getEntourageIds() {
        StringBuilder builder = new StringBuilder();
        List<EmployeeBean> list = employeeAdapter.getData();
        for (EmployeeBean bean : list) {
            builder.append(bean.userId).append(',');
        }
        // Each id is followed by a comma and the last comma is cut off, so user ids 12 and 34 give
        // "12,34" and an empty list gives an empty string.
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    }

    private void addEntourage() {
        Intent intent = new Intent(this, SearchEmployeeActivity.class);
        // Request code 5 is the one onActivityResult matches to read back the chosen employee.
        startActivityForResult(intent, 5);
    }

    private void refreshLocation() {
        // A null result hides the location view and leaves the stored coordinates, address and
        // text as they were.
        ResultLatLonModel location = AdminHostService.getInstance().getLatLon();
        if (location != null) {
            this.latitude = location.lat;
            this.longitude = location.lon;
            address = location.formattedAddress;
            locationView.setText(address);
            locationView.setVisibility(View.VISIBLE);
        } else {
            locationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // The search screen returns one EmployeeBean per pick under the
                    // "employee_name" extra.
                    EmployeeBean employee = (EmployeeBean) data.getSerializableExtra("employee_name");
                    if (isNotAdded(employee)) {
                        employeeAdapter.addEmployee(employee);
                    }
                    // After three entries the add view is hidden, which caps the entourage at
                    // three through this screen; deleting an entry shows it again.
                    if (employeeAdapter.getCount() >= 3) {
                        entourageAddView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares by userId only, and a null userId on either side never counts as a match.
     */
    private boolean isNotAdded(EmployeeBean employee) {
        for (EmployeeBean bean : employeeAdapter.getData()) {
            if (bean.userId != null && bean.userId.equals(employee.userId)) {
                return false;
            }
        }
        return true;
    }

    class EmployeeAdapter extends CommonAdapter<EmployeeBean> {
        public EmployeeAdapter(final Context context, final List<EmployeeBean> items) {
            super(context, R.layout.employ_info, items);
        }

        public void addEmployee(EmployeeBean employee) {
            // Appends to the adapter's list and redraws the grid, so getEntourageIds sees the new
            // member at once.
            dataList.add(employee);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,
                             CommonAdapter<EmployeeBean>.ViewHolder holder) {
            TextView nameView = (TextView) holder.findView(R.id.tv_name);
            ImageView delView = (ImageView) holder.findView(R.id.iv_delete);

            // The listener captures this binding's position, and removing an item also brings back
            // the add view so a freed slot can be filled.
            delView.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    removeItem(position);
                    entourageAddView.setVisibility(View.VISIBLE);
                }
            });

            EmployeeBean employee = dataList.get(position);
            // Each cell shows the name followed by the work number in parentheses, as in
            // name(workNo).
            nameView.setText(StringConcat.concat(employee.name, "(", employee.workNo, ")"));
            return convertView;
        }
    }
}
