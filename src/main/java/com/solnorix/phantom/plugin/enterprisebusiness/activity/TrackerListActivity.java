/*
 * Lists the service staff bound to one enterprise, chosen by the "ent_id" extra, with
 * pull-to-refresh. onInitView finds the views, sets up the list and issues the first load, and
 * later loads come only from a header refresh. Each successful BizBindEmpRequest replaces the
 * contents of trackerList, which the adapter is built on. Clearing, refilling and then notifying
 * is what updates the screen. Each row shows the business type, the staff description and the last
 * visit date.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntTrackerInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizBindEmpRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现功能：服务人员信息
 */
public class TrackerListActivity extends BaseAdminPluginActivity {

    private LinearLayout emptyView;
    private SwipeMenuListView listView;
    private TrackerAdapter adapter;

    /**
     * Final and handed to TrackerAdapter; it is cleared and refilled, never replaced, so the
     * adapter is built on the list that holds the current data.
     */
    private final List<EntTrackerInfo> trackerList = new ArrayList<>();
    /**
     * 0 when the extra is absent.
     */
    private long entId;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        entId = intent.getLongExtra("ent_id", 0L);
    }

    @Override
    protected int getTitleResId() {
        return R.string.tracker_info;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tracker_list;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // findViews must run before setupList, which calls methods on both views.
        findViews();
        setupList();
        // The first load passes false, since no header spinner is showing yet and nothing needs
        // resetting.
        loadTrackers(false);
    }

    /**
     * Sets up the list: pull-to-refresh on, load-more footer off, the empty
     * view, and the adapter bound to trackerList.
     */
    private void setupList() {
        listView.setHeaderRefreshEnalbe(true);
        // Only header refresh is offered; there is no paging, as each load returns the full staff
        // list.
        listView.setRefreshFooterEnable(false);
        listView.setFootTextViewVisibility(LinearLayout.GONE);
        listView.setEmptyView(emptyView);
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                loadTrackers(true);
            }
        });

        // The adapter is built on trackerList itself, which later loads fill in.
        adapter = new TrackerAdapter(this, trackerList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * refresh is true only for a pull-to-refresh. Every outcome (success, failure, error) must
     * then call resetHeader, or the header spinner stays visible.
     */
    private void loadTrackers(final boolean refresh) {
        new BizBindEmpRequest(this, entId) {
            @Override
            public void onSuccess(List<EntTrackerInfo> entTrackerInfoList) {
                super.onSuccess(entTrackerInfoList);
                // Clearing before addAll makes a refresh replace the rows instead of appending
                // duplicates.
                trackerList.clear();
                trackerList.addAll(entTrackerInfoList);
                adapter.notifyDataSetChanged();

                if (refresh) {
                    listView.resetHeader();
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String message) {
                // On failure or error trackerList is left as it was, so the rows already shown
                // stay.
                super.onFailure(status, message);

                if (refresh) {
                    listView.resetHeader();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (refresh) {
                    listView.resetHeader();
                }
            }
        }.execute();
    }

    private void findViews() {
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (SwipeMenuListView) findViewById(R.id.lv_tracker_info);
    }

    // ==============================================================================================
    // ============================================inner class=======================================
    // ==============================================================================================

    private class TrackerAdapter extends CommonAdapter<EntTrackerInfo> {

        public TrackerAdapter(Context context, List<EntTrackerInfo> data) {
            super(context, R.layout.item_tracker_info, data);
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            TextView tvBusinessName = (TextView) holder.findView(R.id.tv_business_name);
            TextView tvTrackerName = (TextView) holder.findView(R.id.tv_tracker_name);
            TextView tvLastVisit = (TextView) holder.findView(R.id.tv_last_visit_time);
            EntTrackerInfo trackerInfo = getData().get(position);

            tvBusinessName.setText(trackerInfo.bizTypeDesc);
            // The staff description is inserted into the type_text_trackers format string.
            tvTrackerName.setText(getString(R.string.type_text_trackers, trackerInfo.empDesc));

            String nil = getString(R.string.nil);
            // A lastVisit of 0 or less counts as no visit and shows the nil string; a positive
            // value is formatted by DateUtils as a yyyy-MM-dd date.
            String lastVisitTimeText = trackerInfo.lastVisit > 0 ? DateUtils.format(trackerInfo.lastVisit,
                    "yyyy-MM-dd") : nil;
            tvLastVisit.setText(getString(R.string.type_text_last_visit_time, lastVisitTimeText));

            return convertView;
        }
    }
}
