/*
 * Shows the user's enterprise customers as a paged list with three tabs (sort, relation, filter)
 * that open a shared condition fragment, and calls a customer's contacts. The
 * setStatusBarTranslucent override is the entry point for every load: it calls loadEnterprises,
 * which requests page mPageIndex with the current position. A successful answer either replaces
 * the list or appends to it, depending on mFirstPageFlag. resetPaging goes back to page 1 and
 * bumps mLoadCount, so an answer from an older load is ignored. The tab handlers share
 * mCategoryState and mCurrentIndex, and both event listeners are registered during setup and
 * unregistered in onDestroy.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.MyEnterpriseCustomAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.BasicInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.CallPhoneData;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseContactData;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.MyEnterpriseCustom;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmSearchParams;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ContactListCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.fragment.EntSelectConditionFragment;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EnterpriseListRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.CallPhonePopupWindow;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.location.ResultLatLonModel;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户页
 */
public class MyEnterpriseCustomActivity extends BaseAdminPluginActivity implements ContactListCallback {

  /**
   * Anchor view for the contact popup, which is shown centred on it.
   */
  private LinearLayout mContainer;
  // 企业列表
  private SwipeMenuListView enterpriseList;
  // 信息收集按钮
  private TextView infoCollectButton;
  // 排序按钮
  private LinearLayout sortLayout;
  private TextView sortButton;
  // 关系按钮
  private LinearLayout relationLayout;
  private TextView relationButton;
  // 筛选按钮
  private LinearLayout filterLayout;
  private TextView filterButton;
  // 填充内容fragment
  private EntSelectConditionFragment selectCondition;
  // 上拉刷新下拉刷新
  private int mPageIndex = 1;
  /**
   * True while the next successful load replaces the list from page 1, which resetPaging sets; a
   * footer pull clears it so that the next page is appended instead.
   */
  private boolean mFirstPageFlag = true;
  /**
   * Built in onInitView; the update_baseinfo listener reads it, so that event must not arrive
   * before setup.
   */
  private MyEnterpriseCustomAdapter mAdapter = null;
  // 排序，关系，筛选被点击状态
  private boolean mCategoryState;
  /**
   * Tab index currently open: 0 sort, 1 relation, 2 filter, or -1 when none is open; it is
   * compared with the tags set in findViews.
   */
  private int mCurrentIndex = -1;
  /**
   * Counts the reloads from page 1; the answer of a load started before the latest one is dropped.
   */
  private int mLoadCount;
  // 注册成功通知
  private final EventListener mRegisterSuccessListener = new EventListener() {
    @Override
    public void onEvent(String type, Object data) {
      // Goes back to page 1 and loads directly, without the header spinner that
      // setStatusBarTranslucent would start, and with initialLoad false.
      if ("register_success".equals(type)) {
        resetPaging();
        loadEnterprises(false);
      }
    }
  };
  /**
   * Created on the first multi-contact result, then reused through updateData; dismissed in
   * onDestroy.
   */
  private CallPhonePopupWindow mCallPhonePopupWindow = null;
  // 企业基本信息更新通知
  private final EventListener mUpdateEnterpriseInfoListener = new EventListener() {
    @Override
    public void onEvent(String type, Object data) {
      if ("update_baseinfo".equals(type)) {
        // Relies on update_baseinfo always carrying a BasicInfo; the adapter updates the matching
        // row in place.
        BasicInfo info = (BasicInfo) data;
        mAdapter.updateCustom(info);
      }
    }
  };

  @Override protected int getTitleResId() {
    return R.string.title_my_enterprise_custom;
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_enterprise_custom;
  }

  @Override protected void onInitView() {
    super.onInitView();
    titleBar.setRightBtnBackground(getResources().getDrawable(R.drawable.icon_ent_search));
    findViews();
    // Starts empty; the first accepted page fills it through setData.
    mAdapter = new MyEnterpriseCustomAdapter(this, new ArrayList<MyEnterpriseCustom>(0));
    enterpriseList.setAdapter(mAdapter);
    selectCondition = new EntSelectConditionFragment();
    // The fragment is added once and kept hidden, so the tabs only show or hide it and never add
    // it again.
    getSupportFragmentManager().beginTransaction().add(R.id.fl_contain, selectCondition).hide(selectCondition)
        .commit();
    EventBus.getInstance().register("update_baseinfo", mUpdateEnterpriseInfoListener);
  }

  private void findViews() {
    mContainer = (LinearLayout) findViewById(R.id.ll_container);
    enterpriseList = (SwipeMenuListView) findViewById(R.id.rv_enterprise_list);

    infoCollectButton = (TextView) findViewById(R.id.tv_collect_custom_info);
    LinearLayout noCustomLayout = (LinearLayout) findViewById(R.id.ll_empty);
    // The empty layout appears whenever the adapter has no rows.
    enterpriseList.setEmptyView(noCustomLayout);

    sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
    sortButton = (TextView) findViewById(R.id.tv_sort);
    relationLayout = (LinearLayout) findViewById(R.id.ll_custom_relation);
    relationButton = (TextView) findViewById(R.id.tv_custom_relation);
    filterLayout = (LinearLayout) findViewById(R.id.ll_screen);
    filterButton = (TextView) findViewById(R.id.tv_screen);

    sortButton.setTag(0);
    relationButton.setTag(1);
    filterButton.setTag(2);
  }

  @Override protected void bindListeners() {
    mAdapter.setListener(this);
    enterpriseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, picks the item; its enterprise id is passed to the detail
        // page as a string.
        MyEnterpriseCustom enterprise = mAdapter.getItem((int) id);
        EntInfoActivity.launch(MyEnterpriseCustomActivity.this, String.valueOf(enterprise.id));
      }
    });
    enterpriseList.setOnFooterRefreshListener(new OnFooterRefreshListener() {
      @Override public void onFooterRefresh() {
        // Clearing the flag makes the next success append, and the load requests the current
        // mPageIndex without the header spinner.
        mFirstPageFlag = false;
        MyEnterpriseCustomActivity.this.setStatusBarTranslucent(false);
      }
    });
    enterpriseList.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
      @Override public void onHeaderRefresh() {
        // Page 1 with a new load count, so an append still in flight is dropped when it answers.
        resetPaging();
        MyEnterpriseCustomActivity.this.setStatusBarTranslucent(false);
      }
    });
    // There are three cases. Panel closed: open it on this tab. Panel open on this tab: close it.
    // Panel open on another tab: switch. For example, if relation is open (index 1), tapping sort
    // clears all highlights, sets the index to 0 and shows the custom tags without showing the
    // fragment again.
    sortLayout.setOnClickListener(new BaseClickListener() {
      @Override public void onViewClick(View v) {
        if (mCategoryState) {
          if (mCurrentIndex == (Integer) sortButton.getTag()) {
            deselectTab(sortButton);
          } else {
            clearSortSelection();
            reselectTab(sortButton);
          }
        } else {
          selectTab(sortButton);
        }
      }
    });
    // Same three cases as the sort tab, with index 1.
    relationLayout.setOnClickListener(new BaseClickListener() {
      @Override public void onViewClick(View v) {
        if (mCategoryState) {
          if (mCurrentIndex == (Integer) relationButton.getTag()) {
            deselectTab(relationButton);
          } else {
            clearSortSelection();
            reselectTab(relationButton);
          }
        } else {
          selectTab(relationButton);
        }
      }
    });
    // Same three cases as the sort tab, with index 2.
    filterLayout.setOnClickListener(new BaseClickListener() {
      @Override public void onViewClick(View v) {
        if (mCategoryState) {
          if (mCurrentIndex == (Integer) filterButton.getTag()) {
            deselectTab(filterButton);
          } else {
            clearSortSelection();
            reselectTab(filterButton);
          }
        } else {
          selectTab(filterButton);
        }
      }
    });
    infoCollectButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openCollectEntInfo();
      }
    });
    // Unregistered in onDestroy along with the update listener.
    EventBus.getInstance().register("register_success", mRegisterSuccessListener);
  }

  @Override public void onRightBtnClick(View view) {
    super.onRightBtnClick(view);
    SearchEntListActivity.start(this);
  }

  /**
   * Removes the highlight from all three tabs; used before switching tabs and on a full reset.
   */
  private void clearSortSelection() {
    sortButton.setSelected(false);
    relationButton.setSelected(false);
    filterButton.setSelected(false);
  }

  /**
   * Opens the panel: records the index, highlights the tab, marks the panel open, shows the
   * fragment, then fills it for that index.
   */
  private void selectTab(TextView button) {
    mCurrentIndex = (Integer) button.getTag();
    button.setSelected(true);
    mCategoryState = true;
    showFragment();
    dispatchFilter(mCurrentIndex);
  }

  /**
   * Only the open tab is highlighted at this point, so clearing this one button is enough; the
   * fragment's content is left as it is.
   */
  private void deselectTab(TextView button) {
    mCategoryState = false;
    mCurrentIndex = -1;
    button.setSelected(false);
    hideFragment();
  }

  /**
   * Closes the panel whichever tab was open; reloadFromTop calls it before reloading.
   */
  public void resetFilter() {
    mCategoryState = false;
    mCurrentIndex = -1;
    clearSortSelection();
    hideFragment();
  }

  /**
   * The panel is already visible here, so only the highlight, the index and the fragment's content
   * change.
   */
  private void reselectTab(TextView button) {
    mCurrentIndex = (Integer) button.getTag();
    button.setSelected(true);
    dispatchFilter(mCurrentIndex);
  }

  private void dispatchFilter(int targetIndex) {
    // Any index other than 0, 1 or 2 (for example -1) does nothing.
    if (selectCondition != null) {
      switch (targetIndex) {
        case 0:
          selectCondition.showCustomTags(targetIndex);
          break;
        case 1:
          selectCondition.showCustomTypes(targetIndex);
          break;
        case 2:
          selectCondition.showConditionPanel(targetIndex);
          break;
        default:
          break;
      }
    }
  }

  private void showFragment() {
    // No transaction is run unless the fragment is attached.
    if (selectCondition.isAdded()) {
      getSupportFragmentManager().beginTransaction().show(selectCondition).commit();
    }
  }

  private void hideFragment() {
    if (selectCondition.isAdded()) {
      getSupportFragmentManager().beginTransaction().hide(selectCondition).commit();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Back at page 1, the list is loaded again, so that load-more goes on from there
    resetPaging();
    // mFirstPageFlag is now true, so this load also shows the header spinner.
    setStatusBarTranslucent(false);
  }

  private void openCollectEntInfo() {
    Intent intent = new Intent(this, NewCollectEntInfoActivity.class);
    startActivity(intent);
  }

  /**
   * Besides its name, this override starts a list load; on the first page it also shows the header
   * spinner. The flag passes through to loadEnterprises. The base class's call (before the layout
   * is set) starts the first load, without the spinner.
   */
  @Override protected void setStatusBarTranslucent(boolean makeTranslucent) {
    // The spinner is shown only for a page-1 load; a footer load already has its own indicator.
    if (mFirstPageFlag && enterpriseList != null) {
      enterpriseList.startHeaderRefresh();
    }
    loadEnterprises(makeTranslucent);
  }

  private void loadEnterprises(final boolean initialLoad) {
    // Without a position fix, the query is sent with 0,0.
    double latitude = 0D;
    double longitude = 0D;
    ResultLatLonModel model = AdminHostService.getInstance().getLatLon();
    if (model != null) {
      latitude = model.lat;
      longitude = model.lon;
    }
    // Snapshot of the load counter, compared again when the answer arrives.
    final int load = mLoadCount;
    new EnterpriseListRequest(this,
        EntCrmSearchParams.getInstance().buildQueryParams(mPageIndex, latitude, longitude)) {
      @Override public void onSuccess(PageInfo<MyEnterpriseCustom> page) {
        super.onSuccess(page);
        // The list was reloaded since: these rows belong to the old one, and the new answer
        // ends the footer's loading
        if (load != mLoadCount) {
          return;
        }
        // An empty answer to the initial load stops both indicators and leaves the list and the
        // page index unchanged.
        if (initialLoad && CollectionUtils.isEmpty(page.getDatas())) {
          enterpriseList.resetHeader();
          enterpriseList.finishFooterLoading();
        } else {
          // Advances only on an accepted answer; for example, after page 1 succeeds, the next
          // footer pull asks for page 2.
          mPageIndex++;
          if (mFirstPageFlag) {
            enterpriseList.resetHeader();
            // The footer is turned back on, since an earlier short page may have turned it off.
            enterpriseList.setRefreshFooterEnable(true);
            enterpriseList.finishFooterLoading();
            mAdapter.setData(page.getDatas());
          } else {
            enterpriseList.finishFooterLoading();
            mAdapter.addData(page.getDatas());
          }
          // A page of fewer than 15 rows counts as the last one: 15 rows leave the footer on,
          // while 9 (or 0) turn it off.
          if (page.getDatas().size() < 15) {
            enterpriseList.setRefreshFooterEnable(false);
          }
        }
      }

      @Override public void onError(String errCode, String message) {
        super.onError(errCode, message);
        // Both indicators stop, and the page index stays the same, so a retry asks for the same
        // page again.
        enterpriseList.resetHeader();
        enterpriseList.finishFooterLoading();
      }

      @Override public void onFailure(WlqqTaskResult.Status status, String msg) {
        super.onFailure(status, msg);
        enterpriseList.resetHeader();
        enterpriseList.finishFooterLoading();
      }
    }.execute();
  }

  private void resetPaging() {
    mPageIndex = 1;
    mFirstPageFlag = true;
    // Any load still running now holds an older count, and its rows are discarded.
    mLoadCount++;
  }

  /**
   * Every result is passed to the condition fragment.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 将结果转交给筛选 fragment
    selectCondition.onActivityResult(requestCode, resultCode, data);
  }

  public void reloadFromTop() {
    // Order: close the panel, reset paging, scroll to the top, then load page 1 with the spinner.
    resetFilter();
    resetPaging();
    enterpriseList.setSelection(0);
    setStatusBarTranslucent(false);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears the shared search parameters that buildQueryParams reads, along with the dictionary
    // cache.
    EntCrmSearchParams.clearInstance();
    EntCrmDictCache.clearInstance();
    // Both listeners are unregistered here to match their registration in onInitView and
    // bindListeners.
    EventBus.getInstance().unregister("register_success", mRegisterSuccessListener);
    EventBus.getInstance().unregister("update_baseinfo", mUpdateEnterpriseInfoListener);
    // The call popup's window goes with the page
    if (mCallPhonePopupWindow != null) {
      mCallPhonePopupWindow.dismiss();
    }
  }

  @Override public void onContactsLoaded(String title, List<EnterpriseContactData> datas) {
    // A null or empty list does nothing. A single contact is called directly if it has a phone
    // number. Several contacts open the popup.
    if (datas != null && !datas.isEmpty()) {
      if (datas.size() == 1) {
        EnterpriseContactData data = datas.get(0);
        if (!TextUtils.isEmpty(data.contactPhone)) {
          AdminHostService.getInstance().callPhone(MyEnterpriseCustomActivity.this, false, data.contactPhone);
        }
      } else {
        // show Call phone view
        if (mCallPhonePopupWindow == null) {
          mCallPhonePopupWindow = new CallPhonePopupWindow(this, title, buildCallPhoneData(datas));
        } else {
          mCallPhonePopupWindow.updateData(title, buildCallPhoneData(datas));
        }

        // 显示打电话列表
        mCallPhonePopupWindow.showAtLocation(mContainer, Gravity.CENTER, 0, 0);
      }
    }
  }

  /**
   * Contacts without a phone number are skipped. The name falls back to the phone number, and the
   * type goes through format_brackets, or is empty if there is none. For example, a contact with a
   * blank name, phone 123 and type X shows 123 in dark text followed by the bracketed X in grey.
   */
  private List<CallPhoneData> buildCallPhoneData(List<EnterpriseContactData> datas) {
    List<CallPhoneData> callPhoneData = new ArrayList<>();
    for (EnterpriseContactData data : datas) {
      if (TextUtils.isEmpty(data.contactPhone)) {
        continue;
      }
      String name = data.contactName;
      if (TextUtils.isEmpty(data.contactName)) {
        name = data.contactPhone;
      }
      String type = "";
      if (!TextUtils.isEmpty(data.contactType)) {
        type = String.format(getString(R.string.format_brackets), data.contactType);
      }
      CallPhoneData callData = new CallPhoneData();
      // 联系人数据需转义后再拼入 HTML
      callData.name = Html.fromHtml("<font color='#1e2227'>" + TextUtils.htmlEncode(name) + "</font>"
          + "<font color='#92979e'>" + TextUtils.htmlEncode(type) + "</font>");
      // The raw number is kept for dialling, apart from the styled label.
      callData.phone = data.contactPhone;
      callPhoneData.add(callData);
    }
    return callPhoneData;
  }
}
