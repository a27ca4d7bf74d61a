/*
 * Lists the information items for one enterprise, showing each item's name and whether it has been
 * gathered. A load runs whenever the base class calls setStatusBarTranslucent with true, and that
 * load shows progress. Tapping an item opens its route for result with the enterprise id and
 * business code appended. Coming back with RESULT_OK on request code 1 reloads the list silently
 * and dispatches the number of items not yet gathered.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntItemInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EntBizListRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class PerfectEntInfoActivity extends BaseAdminPluginActivity {

    private long entId;
    private EntInfoAdapter adapter;

    public static void start(Context context, long entId) {
        Intent intent = new Intent(context, PerfectEntInfoActivity.class);
        intent.putExtra("key_ent_id", entId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_collected_ent_info_item;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_perfect_ent_info;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Defaults to -1 when the launcher omits the extra; the value is used for the list request
        // and in item URLs.
        entId = intent.getLongExtra("key_ent_id", -1);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        SwipeMenuListView listView = (SwipeMenuListView)findViewById(R.id.lv_list);
        // Hides the list's footer text.
        listView.setFootTextViewVisibility(View.GONE);
        adapter = new EntInfoAdapter(this, entId);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setStatusBarTranslucent(boolean on) {
        super.setStatusBarTranslucent(on);
        // Loading is driven by this hook, so each call with true reloads the list with progress
        // shown.
        if (on) {
            loadItems(true);
        }
    }

    /**
     * initialLoad controls both the progress indicator and whether the wait count is dispatched;
     * only reloads after returning from an item do the latter.
     */
    private void loadItems(final boolean initialLoad) {
        new EntBizListRequest(this, entId) {
            @Override
            public void onSuccess(List<EntItemInfo> entItemInfos) {
                super.onSuccess(entItemInfos);
                adapter.setData(entItemInfos);
                if (!initialLoad) {
                    notifyWaitCount(entItemInfos);
                }
            }

            @Override
            protected boolean isProgressEnabled() {
                return initialLoad;
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 matches openRouteForResult in the adapter.
        if (1 == requestCode && RESULT_OK == resultCode) {
            loadItems(false);
        }
    }

    /**
     * Counts items whose isGather is false. For example, three items with two gathered give 1.
     */
    private int countNotGathered(List<EntItemInfo> entItemInfos) {
        int waitCount = 0;
        for (EntItemInfo info : entItemInfos) {
            if (!info.isGather) {
                ++waitCount;
            }
        }

        return waitCount;
    }

    private void notifyWaitCount(List<EntItemInfo> entItemInfos) {
        // An empty list dispatches nothing, so listeners keep their last count.
        if (!CollectionUtils.isEmpty(entItemInfos)) {
            EventBus.getInstance().dispatch("key_wait_complete", countNotGathered(entItemInfos));
        }
    }

    static class EntInfoAdapter extends CommonAdapter<EntItemInfo> {
        private final long entId;

        public EntInfoAdapter(Context context, long entId) {
            // Starts with no data; loadItems fills it through setData.
            super(context, R.layout.item_ent_info, null);
            this.entId = entId;
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            ImageView statusView = (ImageView) holder.findView(R.id.iv_status);
            TextView nameView = (TextView) holder.findView(R.id.tv_ent_item_info_name);

            final EntItemInfo item = dataList.get(position);

            // The selected state of the status icon shows whether the item has been gathered.
            statusView.setSelected(item.isGather);
            nameView.setText(item.dictName);

            convertView.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity; request code 1 is what onActivityResult checks.
                    AdminHostService.getInstance().openRouteForResult((Activity)context, buildUrl(item.direct_uri, item.bizCode), 1);
                }
            });

            return convertView;
        }

        // Appends the enterprise id and business type as query parameters
        private String buildUrl(String originUrl, String bizType) {
            if (!TextUtils.isEmpty(originUrl)) {
                String query = Uri.parse(originUrl).getQuery();

                originUrl = TextUtils.isEmpty(query) ? originUrl.concat("?") :
                        originUrl.concat("&");

                return StringConcat.concat(originUrl,
                        "key_ent_id",
                        "=",
                        String.valueOf(entId), "&",
                        "key_biz_type",
                        "=",
                        bizType);
            }

            return originUrl;
        }
    }

}
