/*
 * Lists an enterprise's wheel terminal records of one business type in a swipe-menu list whose
 * adapter handles row clicks, showing an empty layout when there are none. The add button opens
 * WheelTerminalEditActivity in add mode. When a result with request code 48 comes back as
 * RESULT_OK, the list is fetched again through BizDetailV2Request.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.WheelTerminalListAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Opearte;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelTerminalListBean;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class WheelTerminalActivity extends BaseEntBizInfoEditActivity {

    private RelativeLayout listContainer; // 列表容器
    private Button addButton; // 添加按钮

    /**
     * Receives the fetched rows in loadList. It is also given the container and entId, and it acts
     * as the list's item click listener.
     */
    private WheelTerminalListAdapter listAdapter;

    @Override
    protected int getTitleResId() {
        return R.string.activity_wheel_terminal;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wheel_terminal;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        listContainer = (RelativeLayout) findViewById(R.id.rl_contain);
        SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.lv_list_view);
        addButton = (Button) findViewById(R.id.btn_add_wheel_terminal);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        // The footer text is hidden. The empty layout shows whenever the adapter holds no rows,
        // such as after clearItems.
        listView.setFootTextViewVisibility(View.GONE);
        listView.setEmptyView(emptyLayout);

        listAdapter = new WheelTerminalListAdapter(this, listContainer);
        listAdapter.setSource(entId);
        listView.setOnItemClickListener(listAdapter);
        listView.setAdapter(listAdapter);

        // Initial fetch; any later fetch happens only from onActivityResult.
        loadList();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        addButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the editor with the ADD operation's enum name plus this screen's entId and
                // bizType.
                WheelTerminalEditActivity.start(WheelTerminalActivity.this, Opearte.ADD.name(),
                        null, entId, bizType, 0L);
            }
        });
    }

    /**
     * Launches this screen with the enterprise id and business type as string extras under
     * key_ent_id and key_biz_type.
     */
    public static void start(Activity activity, String entId, String bizType) {
        Intent intent = new Intent(activity, WheelTerminalActivity.class);
        intent.putExtra("key_ent_id", entId);
        intent.putExtra("key_biz_type", bizType);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 48 reloads. Any other code, or a canceled result,
        // leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 48:
                    loadList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches every record for entId and bizType each time and replaces the adapter's rows, so a
     * reload after an edit shows the server's current list.
     */
    private void loadList() {
        new BizDetailV2Request<List<WheelTerminalListBean>>(this, entId, bizType,
                new TypeToken<List<WheelTerminalListBean>>() {
                }.getType()) {
            @Override
            public void onSuccess(List<WheelTerminalListBean> list) {
                super.onSuccess(list);
                // The background color switches between the list state and the empty state. An
                // empty result also clears rows the adapter already holds.
                if (!CollectionUtils.isEmpty(list)) {
                    listContainer.setBackgroundColor(getResources().getColor(R.color.color_f5));
                    listAdapter.setData(list);
                } else {
                    listContainer.setBackgroundColor(getResources().getColor(R.color.mc4));
                    listAdapter.clearItems();
                }
            }
        }.execute();
    }

}
