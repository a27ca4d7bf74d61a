/*
 * Lets the user search enterprise accounts by keyword and pick one to hand back to the calling
 * screen. A search from the bar or a header pull goes through reload, which sets the page to 1 and
 * bumps loadCount before loadAccounts sends AccountSearchRequest. A footer pull calls loadAccounts
 * directly to fetch the next page. Answers fill the list through EntAccountAdapter, whose rows can
 * also open the account editor. Tapping a bindable row returns it as the "account" extra with
 * RESULT_OK, and an account made through the submit button's registration screen comes back in
 * onActivityResult and is appended.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.listener.ItemClickListener;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.VehicleIdCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.AccountSearchRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.AccountInfoItemView;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.SearchBar;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.WidgetCallback;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索企业列表
 */

public class SearchEntAccountActivity extends BaseAdminPluginActivity {

    /**
     * Request code for the registration screen; onActivityResult only acts on results that carry
     * it.
     */
    private static final int REQUEST_CODE_REGISTER = 104;
    /**
     * Next page to ask for. Reload sets it to 1 and each accepted answer adds one, so after the
     * first page of a search it is 2 and a footer pull fetches page 2.
     */
    private int page = 1;
    /**
     * Counts the searches and pulls; the answer of a load started before the latest one is dropped.
     */
    private int loadCount;

    /**
     * Holds the rows of the latest accepted page, not the whole list; onSuccess replaces it with
     * each answer before passing it to the adapter.
     */
    private List<EntAccountInfo> accounts;
    private EntAccountAdapter adapter;
    private SearchBar searchBar;
    private SwipeMenuListView accountListView;
    private Button submitButton;
    private TextView noDataView;

    @Override
    protected int getTitleResId() {
        return R.string.search_account_info_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_relate_account_info;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        searchBar = (SearchBar) findViewById(R.id.search_account_view);
        accountListView = (SwipeMenuListView) findViewById(R.id.list_relate_account);
        submitButton = (Button) findViewById(R.id.btn_submit);
        noDataView = (TextView) findViewById(R.id.tv_no_data);

        accounts = new ArrayList<>();
        adapter = new EntAccountAdapter(this, accounts);
        accountListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        accountListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A header pull restarts the search from page 1 with the bar's current text and
                // replaces the rows.
                reload(true);
            }
        });
        accountListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                // A footer pull leaves page and loadCount as they are, so it fetches the next page
                // and appends it.
                loadAccounts(false);
            }
        });

        searchBar.setSearchListener(new WidgetCallback() {
            @Override
            public void onSelect(String searchText) {
                // The passed text is not used here; loadAccounts reads the text back from the
                // search bar.
                reload(true);
            }

            @Override
            public void onConfirm() {
                LogUtils.logWarn("doClear");
            }
        });

        accountListView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                EntAccountInfo account = adapter.getItem(((int) id));
                // Only an account whose status equals CAN_BIND_STATUES goes back to the caller;
                // any other shows its name joined with its status description as a toast, and the
                // screen stays open.
                if (EntAccountInfo.CAN_BIND_STATUES.equals(account.buildStatus)) {
                    // The starting intent is reused as the result, so the caller gets its own
                    // extras back together with the chosen account.
                    Intent data = getIntent();
                    data.putExtra("account", account);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    String hintMsg = StringConcat.concat(account.fullName, account.buildStatusDesc);
                    showToast(hintMsg);
                }
            }
        });

        submitButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                openRegister();
            }
        });
    }

    private void openEditAccount(long enterpriseAccountId) {
        Intent intent = new Intent(this, EditEnterpriseAccountActivity.class);
        intent.putExtra("enterprise_account_id", enterpriseAccountId);
        startActivity(intent);
    }

    private void openRegister() {
        Intent intent = new Intent(this, RegisterEnterpriseAccountActivity.class);
        // The return_mode extra is passed as 3; the outcome arrives in onActivityResult under
        // REQUEST_CODE_REGISTER.
        intent.putExtra("return_mode", 3);
        startActivityForResult(intent, REQUEST_CODE_REGISTER);
    }

    /**
     * Starts a fresh load: the page goes back to 1 and loadCount is bumped, so any answer still in
     * flight for the old search is ignored when it arrives.
     */
    private void reload(boolean refresh) {
        page = 1;
        loadCount++;
        loadAccounts(refresh);
    }

    private void loadAccounts(final boolean refresh) {
        String keyword = searchBar.getSearchText();

        // An empty keyword sends no request and shows a hint instead; a pull's spinner stops.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.re_ac_search_content_toast_str));
            accountListView.resetHeader();
            accountListView.finishFooterLoading();
        } else {
            // Captures loadCount at send time; onSuccess compares it with the current value to
            // tell stale answers apart.
            final int load = loadCount;
            new AccountSearchRequest(this, keyword, page) {
                @Override
                public void onSuccess(PageInfo<EntAccountInfo> entAccountPageInfo) {
                    super.onSuccess(entAccountPageInfo);
                    // A new search or pull has started since: these rows belong to the old list,
                    // and the new answer ends the footer's loading
                    if (load != loadCount) {
                        return;
                    }

                    // Takes the rows from the datas field, falling back to getDatas() when that
                    // field is null.
                    accounts = (entAccountPageInfo.datas != null) ? entAccountPageInfo.datas : entAccountPageInfo.getDatas();
                    // The page advances only on an accepted answer, so after a failed or dropped
                    // load the same page is asked for again.
                    page++;

                    // A refresh stops the header spinner, turns the footer back on in case a short
                    // earlier page switched it off, and replaces the list; otherwise the page is
                    // only appended.
                    if (refresh) {
                        accountListView.resetHeader();
                        accountListView.setRefreshFooterEnable(true);
                        accountListView.finishFooterLoading();
                        adapter.setData(accounts);
                    } else {
                        accountListView.finishFooterLoading();
                        adapter.addData(accounts);
                    }
                    // A page with fewer than 15 rows is taken as the last one, so footer pulls
                    // stop. With exactly 15 rows the footer stays on and the next pull asks for
                    // the following page.
                    if (accounts.size() < 15) {
                        accountListView.setRefreshFooterEnable(false);
                    }
                    // The no-data text shows only when the adapter holds no rows at all after this
                    // page.
                    noDataView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFailure(WlqqTaskResult.Status status, String msg) {
                    super.onFailure(status, msg);
                    // Both spinners stop on failure and the page is left unchanged.
                    accountListView.resetHeader();
                    accountListView.finishFooterLoading();
                }

                @Override
                public void onError(String errorCode, String msg) {
                    super.onError(errorCode, msg);
                    accountListView.resetHeader();
                    accountListView.finishFooterLoading();
                }
            }.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appends the account returned by registration under "ent_Account"; results without
        // RESULT_OK or with another request code are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_REGISTER:
                    EntAccountInfo account = (EntAccountInfo) data.getSerializableExtra("ent_Account");
                    adapter.addAccount(account);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws each account row through AccountInfoItemView in edit mode, with the unbind label set;
     * the row's select callback opens the account editor.
     */
    private class EntAccountAdapter extends CommonAdapter<EntAccountInfo> {

        public EntAccountAdapter(Context context, List<EntAccountInfo> data) {
            super(context, R.layout.item_cutomer_account_info, data);
        }

        public void addAccount(EntAccountInfo account) {
            // Adds the account to the adapter's own list and redraws, so the new account appears
            // at the end of what is shown.
            dataList.add(account);
            adapter.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, CommonAdapter<EntAccountInfo>.ViewHolder holder) {
            final AccountInfoItemView itemView = (AccountInfoItemView) holder.findView(R.id.lay_ac_info);
            EntAccountInfo entAccount = dataList.get(position);
            itemView.setEditMode(true);
            itemView.setUnbindActionString(getString(R.string.unbind_str));
            itemView.bindData(0L, entAccount);
            itemView.setBindListener(new VehicleIdCallback() {
                @Override
                public void onIdPairSelected(long entId, long accountId) {
                    // Nothing to do here
                }

                @Override
                public void onIdSelected(long entId) {
                    // Opens the editor for the id given back by the row view, started without
                    // waiting for a result.
                    openEditAccount(entId);
                }
            });
            return convertView;
        }
    }

}
