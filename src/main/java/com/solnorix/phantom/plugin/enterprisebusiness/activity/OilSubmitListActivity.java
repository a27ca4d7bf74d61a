/*
 * Lists oil-station submissions for one enterprise, whose id comes from the intent. The status map
 * is fetched first and handed to the adapter; only then are the list and three dictionaries
 * requested, and each dictionary is passed to the adapter as it arrives. The adapter serves both
 * as the list's data source and as its item-click handler. The add button opens the update screen
 * in ADD mode, and coming back with RESULT_OK on request 33 reruns the whole load.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.OilSubmitListAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitDic;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitStatus;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.OilSubmitCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.SubmissionStationsRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;
import java.util.Map;

public class OilSubmitListActivity extends BaseAdminPluginActivity {
    /**
     * Read from "key_ent_id" and used for the adapter, the list request and the add screen. It is
     * null when the extra is absent.
     */
    private String enterpriseId;
    private OilSubmitListAdapter listAdapter;

    private Button addButton;
    private RelativeLayout contentLayout;

    @Override
    protected int getTitleResId() {
        return R.string.label_oil_station_submit;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_oil_submit_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (null != titleBar) {
            titleBar.setTitleTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_18));
        }

        Intent intent = getIntent();
        enterpriseId = intent.getStringExtra("key_ent_id");

        final SwipeMenuListView list = (SwipeMenuListView) findViewById(R.id.lv_list_view);
        final LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        addButton = (Button) findViewById(R.id.btn_add_oil_submit);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // Starting background; loadSubmitList swaps it for mc4 when the result is empty.
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_f5));

        listAdapter = new OilSubmitListAdapter(this);
        listAdapter.setSource(enterpriseId);
        list.setFootTextViewVisibility(View.GONE);
        list.setEmptyView(emptyLayout);
        list.setAdapter(listAdapter);
        // The adapter also handles row clicks, so it needs the enterprise id from setSource.
        list.setOnItemClickListener(listAdapter);
        // addButton is assigned above because initData sets its click listener.
        loadStatusMapAndList();
    }

    /**
     * Loads the status map and then the list and dictionaries. If the map
     * fails, only a toast is shown and nothing is loaded.
     */
    private void loadStatusMapAndList() {
        OilSubmitCache.getInstance().getStatusMap(this, new ResultCallback<Map<Integer, OilSubmitStatus>>() {
            @Override
            public void deliver(Map<Integer, OilSubmitStatus> data) {
                if (data != null) {
                    // The map is given to the adapter before the list is requested, so rows are
                    // set after their status lookup is in place.
                    listAdapter.setStatusMap(data);
                    loadSubmitList();
                    loadDictionaries();
                } else {
                    showToast(R.string.oil_submit_status_fail);
                }
            }
        });
    }

    /**
     * Each dictionary goes to the adapter on its own callback, with no ordering between the three.
     */
    private void loadDictionaries() {
        // Dictionary codes: 8 fuel type, 10 oil brand, 11 cooperation status
        OilSubmitCache.getInstance().getDicts(8, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> list) {
                listAdapter.setFuelTypes(list);
            }
        });
        OilSubmitCache.getInstance().getDicts(10, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> list) {
                listAdapter.setOilBrands(list);
            }
        });
        OilSubmitCache.getInstance().getDicts(11, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> list) {
                listAdapter.setCooperationStatuses(list);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        addButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // ADD mode starts with no existing submission (null) and id 0.
                OilSubmitUpdateActivity.start(OilSubmitListActivity.this,
                        Opearte.ADD.name(), null, enterpriseId, 0L);
            }
        });
    }

    private void loadSubmitList() {
        new SubmissionStationsRequest(this, enterpriseId) {
            @Override
            public void onSuccess(List<OilSubmitInfo> list) {
                super.onSuccess(list);
                // An empty result clears the adapter, so the empty view shows, and changes the
                // background color.
                if (!CollectionUtils.isEmpty(list)) {
                    listAdapter.setData(list);
                } else {
                    listAdapter.clearItems();
                    contentLayout.setBackgroundColor(OilSubmitListActivity.this.getResources().getColor(R.color.mc4));
                }
            }
        }.execute();
    }

    public static void start(Activity activity, String enterpriseId, String bizType) {
        Intent intent = new Intent(activity, OilSubmitListActivity.class);
        intent.putExtra("key_ent_id", enterpriseId);
        intent.putExtra("key_biz_type", bizType);
        activity.startActivity(intent);
    }

    /**
     * Any other request code or result leaves the list as it is. A match reloads the status map
     * too, not only the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 33) {
            loadStatusMapAndList();
        }
    }
}
