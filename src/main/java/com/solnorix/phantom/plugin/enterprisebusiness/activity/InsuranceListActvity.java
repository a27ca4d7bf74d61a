/*
 * Lists an enterprise's insurance products for one business type, loaded from the detail endpoint,
 * with a button that opens InsuranceEditActivity in ADD mode. When that editor returns RESULT_OK
 * under request code 34, the list is fetched again, so a new product appears without a manual
 * refresh. The adapter supplies the rows and also handles item clicks.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.InsuranceListAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.InsuranceListBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class InsuranceListActvity extends BaseEntBizInfoEditActivity {

    private SwipeMenuListView listView;
    private Button visitButton;
    private InsuranceListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_use_insurance_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.label_use_product;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (titleBar != null) {
            titleBar.setTitleTextSize(getResources()
                    .getDimensionPixelSize(R.dimen.font_size_18));
        }
        listView = (SwipeMenuListView) findViewById(R.id.lv_list_view);
        visitButton = (Button) findViewById(R.id.btn_visit_right_now);
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        listView.setFootTextViewVisibility(View.GONE);
        // The list shows this view whenever the adapter has no rows, including before the first
        // load completes.
        listView.setEmptyView(emptyView);
        adapter = new InsuranceListAdapter(this);
        adapter.setBizType(entId);
        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so the result has somewhere to
        // go.
        loadList();
    }

    @Override
    protected void initData() {
        super.initData();
        visitButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                // A null bean and a bizId of 0 make the editor start from an empty InsuranceBean
                // in ADD mode.
                InsuranceEditActivity.start(InsuranceListActvity.this, Opearte.ADD.name(), null, entId, bizType, 0);
            }
        });
    }

    /**
     * 跳转到当前 Activity.
     *
     * @param context context
     */
    public static void start(Activity context, String entId, String bizType) {
        Intent intent = new Intent(context, InsuranceListActvity.class);
        intent.putExtra("key_ent_id", entId);
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    /**
     * Only a successful return from InsuranceEditActivity, which is started with request code 34,
     * triggers a reload; a cancelled edit leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 34) {
                loadList();
            }
        }
    }

    private void loadList() {
        // The anonymous TypeToken subclass captures List<InsuranceListBean>, so the response is
        // parsed into that element type.
        new BizDetailV2Request<List<InsuranceListBean>>(this, entId, bizType, new TypeToken<List<InsuranceListBean>>() {
        }.getType()) {
            @Override
            public void onSuccess(List<InsuranceListBean> result) {
                super.onSuccess(result);
                // An empty or null result clears the previous rows, so the empty view shows.
                if (!CollectionUtils.isEmpty(result)) {
                    adapter.setData(result);
                } else {
                    adapter.clearItems();
                }
            }
        }.execute();
    }
}
