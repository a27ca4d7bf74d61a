/*
 * Shows the visit records of one enterprise as a paged list: a pull at the top reloads, and a pull
 * at the bottom loads more. newInstance stores the enterprise id in the arguments.
 * onContentViewReady builds the list, its header and the adapter. onLazyInit reads the id and
 * loads page 1, and onLazyLoaded wires the two pulls. The header's add link opens
 * AddVisitRecordActivity, and a successful result reloads from page 1. VisitRecordAdapter renders
 * each record.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.bean.UserType;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.AddVisitRecordActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntVisitInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.request.VisitListRequest;
import com.solnorix.plugin.admin.commons.bean.AdminUserProfile;
import com.solnorix.plugin.admin.commons.fragment.LazyFragment;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitRecordFragment extends LazyFragment implements View.OnClickListener {
  /**
   * The next page to request, starting at 1. A refresh resets it to 1. It moves forward only after
   * a successful load, so a failed load retries the same page.
   */
  private int pageIndex = 1;
  private long entId;
  private SwipeMenuListView listView;
  private VisitRecordAdapter adapter;

  /**
   * At first this is the list handed to the adapter. After each successful load it is replaced by
   * the page just received, not the whole list.
   */
  private List<EntVisitInfo> visitRecords;
  /**
   * Stores the enterprise id under the "INTENT_EXTRA" argument key, which onLazyInit reads back.
   */
  public static VisitRecordFragment newInstance(long entId) {
    VisitRecordFragment fragment = new VisitRecordFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("INTENT_EXTRA", entId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_visit_records;
  }

  @Override
  protected void onLazyInit() {
    // This relies on the arguments set by newInstance. Without them getArguments returns null and
    // this line throws.
    entId = getArguments().getLong("INTENT_EXTRA");
    // The response callbacks use listView and adapter, so onContentViewReady must have run before
    // the first response arrives.
    loadRecords(true);
  }

  @SuppressLint("InflateParams")
  @Override
  protected void onContentViewReady(View rootView) {
    super.onContentViewReady(rootView);

    listView = (SwipeMenuListView) rootView.findViewById(R.id.lv_vist_records);

    AdminUserProfile userProfile = AdminHostService.getInstance().getUserProfile();
    // The header is inflated with a null parent because the list attaches it, which is why the
    // InflateParams lint warning is suppressed.
    View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_visit_record_header, null);
    TextView addVisitRecord = (TextView)headerView.findViewById(R.id.tv_add_visit_record);
    // ETC agents get no add link. A missing profile leaves the link active.
    if (userProfile != null && UserType.ETC_AGENT.getKey() == userProfile.type) {
      addVisitRecord.setVisibility(View.GONE);
    } else {
      addVisitRecord.setOnClickListener(this);
    }

    visitRecords = new ArrayList<EntVisitInfo>();
    adapter = new VisitRecordAdapter(getContext(), visitRecords);

    // The header is added before setAdapter, which older ListView versions require.
    listView.addHeaderView(headerView);
    listView.setAdapter(adapter);
  }

  @Override protected void onLazyLoaded() {
    super.onLazyLoaded();
    // Until these listeners are set, a pull at the top or bottom starts no request.
    listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
      @Override public void onHeaderRefresh() {
        loadRecords(true);
      }
    });

    listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
      @Override public void onFooterRefresh() {
        loadRecords(false);
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 matches the one passed to start in onClick. A saved record triggers
    // a reload from page 1.
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      loadRecords(true);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_add_visit_record:
        // Opens the add screen for this enterprise with this fragment as the receiver of the
        // result.
        AddVisitRecordActivity.start(this, entId, 1);
        break;
    }
  }

  /**
   * Requests page pageIndex of the visits for entId. With refresh true, it starts at page 1 and
   * replaces the adapter's data; with false, it appends the next page.
   */
  private void loadRecords(final boolean refresh) {
    if (refresh) {
      pageIndex = 1;
    }
    new VisitListRequest(getActivity(), entId, pageIndex) {

      @Override public void onSuccess(PageInfo<EntVisitInfo> page) {
        super.onSuccess(page);
        visitRecords = page.getDatas();
        // A null page becomes an empty list, so the size check below cannot throw.
        if (visitRecords == null) {
          visitRecords = new ArrayList<EntVisitInfo>();
        }
        // For example, a refresh returning 15 records leaves pageIndex at 2 with the footer
        // enabled. A footer load of 8 more appends them, sets pageIndex to 3 and turns the footer
        // off.
        pageIndex++;
        if (refresh) {
          listView.resetHeader();
          // A refresh turns load-more back on, since an earlier short page may have disabled it.
          listView.setRefreshFooterEnable(true);
          adapter.setData(visitRecords);
        } else {
          listView.finishFooterLoading();
          adapter.addData(visitRecords);
        }
        // a page shorter than 15 items means there is nothing more to load
        if (visitRecords.size() < 15) {
          listView.setRefreshFooterEnable(false);
        }
      }

      @Override public void onFailure(WlqqTaskResult.Status status, String desc) {
        super.onFailure(status, desc);
        // A failed first-page load stops the header spinner, a failed append closes the footer, so
        // the next pull tries again.
        if (refresh) {
          listView.resetHeader();
        } else {
          listView.finishFooterLoading();
        }
      }

      // Handled like onFailure: only the matching spinner stops, and the records already shown
      // stay.
      @Override public void onError(String code, String desc) {
        super.onError(code, desc);
        if (refresh) {
          listView.resetHeader();
        } else {
          listView.finishFooterLoading();
        }
      }
    }.execute();
  }

  /**
   * Fills item_visit_record_view for each EntVisitInfo. ListView handles the header row itself, so
   * position indexes the adapter's own data.
   */
  private class VisitRecordAdapter extends CommonAdapter<EntVisitInfo> {

    public VisitRecordAdapter(Context context, List<EntVisitInfo> data) {
      super(context, R.layout.item_visit_record_view, data);
    }

    @Override public View getView(int position, View convertView, CommonAdapter<EntVisitInfo>.ViewHolder helper) {
      TextView title = (TextView)helper.findView(R.id.tv_visit_item_title);
      TextView address = (TextView)helper.findView(R.id.tv_visit_address);
      TextView visitContent = (TextView)helper.findView(R.id.tv_visit_content);
      TextView purpose = (TextView)helper.findView(R.id.tv_visit_purpose);
      TextView visitors = (TextView)helper.findView(R.id.tv_visit_visitors);

      EntVisitInfo visit = getData().get(position);
      // visit.time must hold a number as text. Anything else makes parseLong throw, and a null
      // value does too.
      String timeStr = DateUtils.format(Long.parseLong(visit.time), "yyyy.MM.dd HH:mm");
      // Fills the visit_tile string with the record's name and the formatted time.
      title.setText(getString(R.string.visit_tile, visit.name, timeStr));
      address.setText(visit.address);
      visitContent.setText(visit.content);
      purpose.setText(visit.purpose);
      // The joined visitor text is cached on the bean, so it is built only once, for example "Li
      // (007) Wang (012) ". Visitors without a name are skipped; no visitors clears the text.
      if (TextUtils.isEmpty(visit.visitorStr)) {
        if (!CollectionUtils.isEmpty(visit.visitors)) {
          StringBuilder stringBuilder = new StringBuilder();
          for (EntVisitInfo.Visitor item : visit.visitors) {
            if (TextUtils.isEmpty(item.name)) {
              continue;
            }
            stringBuilder.append(item.name).append(" (").append(item.workNo).append(") ");
          }
          visit.visitorStr = stringBuilder.toString();
          visitors.setText(visit.visitorStr);
        } else {
          visitors.setText("");
        }
      } else {
        visitors.setText(visit.visitorStr);
      }
      return convertView;
    }
  }
}
