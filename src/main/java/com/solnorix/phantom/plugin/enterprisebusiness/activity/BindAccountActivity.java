/*
 * Searches enterprise accounts by name and binds the chosen one to an enterprise, or swaps out an
 * already bound account in rebind mode. The two launch methods pack the extras, parseIntent reads
 * them, and onInitView builds the list and adapter, running a first search when a name was passed.
 * initData wires the list's header pull, its footer pull and the search bar to reloadAccounts and
 * loadAccounts, which page through AccountSearchRequest. pageIndex and loadCount are shared
 * between these paths. Tapping a row's bind label runs bindAccount, which ends the screen on
 * success; the submit button instead hands off to RegisterEnterpriseAccountActivity.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AllCityParam;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.request.AccountSearchRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.RebindAccountRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.SearchBar;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.WidgetCallback;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BindAccountActivity extends BaseAdminPluginActivity implements View.OnClickListener {
    /**
     * Rebind mode sets "isRebinds" and passes the currently bound account under "accountId", which
     * parseIntent reads only when the flag is true; no "register_addr" is passed, so registerAddr
     * ends up null in this mode.
     */
    public static void launchRebind(Activity activity, long entId, String entName, long bindEntId, AllCityParam mRegion) {
        Intent intent = new Intent(activity, BindAccountActivity.class);
        intent.putExtra("INTENT_ENTERPRISE_ID", entId);
        intent.putExtra("INTENT_ENTERPRISE_NAME", entName);
        intent.putExtra("INTENT_REGION", mRegion);
        intent.putExtra("isRebinds", true);
        intent.putExtra("accountId", bindEntId);
        activity.startActivity(intent);
    }

    /**
     * Plain bind mode: with no "isRebinds" extra, bindAccount sends 0 as the old account id.
     */
    public static void launch(Activity activity, long entId, String entName, AllCityParam region, String registerAddr) {
        Intent intent = new Intent(activity, BindAccountActivity.class);
        intent.putExtra("INTENT_ENTERPRISE_ID", entId);
        intent.putExtra("INTENT_ENTERPRISE_NAME", entName);
        intent.putExtra("INTENT_REGION", region);
        intent.putExtra("register_addr", registerAddr);
        activity.startActivity(intent);
    }

    /**
     * Starts as "" so that onInitView skips the automatic first search when no name extra arrives.
     */
    private String enterpriseName = "";
    private long enterpriseId;
    private AllCityParam region;
    private SwipeMenuListView accountListView;
    private TextView emptyView;
    private SearchBar searchBar;
    /**
     * Reassigned to the rows of each accepted page in loadAccounts; the adapter gets them through
     * setData or addData.
     */
    private List<EntAccountInfo> accounts;
    private BindAccountAdapter accountAdapter;
    /**
     * Next page to request, starting at 1; reloadAccounts resets it and every accepted page
     * advances it.
     */
    private int pageIndex = 1;
    /**
     * Counts the searches and pulls; the answer of a load started before the latest one is dropped.
     */
    private int loadCount;
    private boolean isRebinds = false;
    /**
     * Only set in rebind mode, and -1 there if the "accountId" extra is missing.
     */
    private long boundAccountId;
    private String registerAddr;

    @Override
    protected int getTitleResId() {
        return R.string.relate_account_info_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_relate_account_info;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Falls back to 0 when the extra is absent, and that 0 is then sent in both the
        // registration intent and the bind request.
        enterpriseId = intent.getLongExtra("INTENT_ENTERPRISE_ID", 0);
        if (intent.hasExtra("INTENT_ENTERPRISE_NAME")) {
            enterpriseName = intent.getStringExtra("INTENT_ENTERPRISE_NAME");
        }
        if (intent.hasExtra("INTENT_REGION")) {
            region = (AllCityParam) intent.getSerializableExtra("INTENT_REGION");
        }
        isRebinds = intent.getBooleanExtra("isRebinds", false);
        if (isRebinds) {
            boundAccountId = intent.getLongExtra("accountId", -1);
        }
        registerAddr = intent.getStringExtra("register_addr");
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        searchBar = (SearchBar) findViewById(R.id.search_account_view);
        accountListView = (SwipeMenuListView) findViewById(R.id.list_relate_account);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        accounts = new ArrayList<EntAccountInfo>();
        accountAdapter = new BindAccountAdapter(this, accounts);
        accountListView.setAdapter(accountAdapter);
        // The search bar is prefilled before reloadAccounts because loadAccounts reads the query
        // from the bar, not from enterpriseName.
        if (!TextUtils.isEmpty(enterpriseName)) {
            searchBar.setSearchText(enterpriseName);
            reloadAccounts(true);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A header pull starts over at page 1 and replaces the rows, while a footer pull asks for
        // the next page and appends, without bumping loadCount.
        accountListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                reloadAccounts(true);
            }
        });
        accountListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                loadAccounts(false);
            }
        });
        // Choosing a search suggestion starts a fresh search; onConfirm only logs.
        searchBar.setSearchListener(new WidgetCallback() {
            @Override
            public void onSelect(String inputContent) {
                reloadAccounts(true);
            }

            @Override
            public void onConfirm() {
                LogUtils.logWarn("doClear");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                startRegistration();
                break;
        }
    }

    /**
     * Passes the enterprise context on, plus the old account as "boundEntId" in rebind mode, then
     * finishes, so backing out of registration does not return to this list.
     */
    private void startRegistration() {
        Intent intent = new Intent(this, RegisterEnterpriseAccountActivity.class);
        intent.putExtra("enterprise_id", enterpriseId);
        intent.putExtra("enterprise_name", enterpriseName);
        intent.putExtra("enterprise_region", region);
        intent.putExtra("return_mode", 1);
        if (isRebinds) {
            intent.putExtra("boundEntId", boundAccountId);
        }
        intent.putExtra("register_addr", registerAddr);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer that carries data is acted on; for request code 1 that data is
        // handed to this screen's caller before it closes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1: {
                setResult(Activity.RESULT_OK, data);
                super.onBackPressed();
            }
            break;
        }
    }

    /**
     * The old account id is 0 outside rebind mode. On success the row's status becomes "2", which
     * the adapter renders as the bound label, and the two events announce the account before the
     * screen finishes.
     */
    private void bindAccount(final int position) {
        final EntAccountInfo accountInfo = accountAdapter.getItem(position);
        new RebindAccountRequest(this, enterpriseId, accountInfo.id, isRebinds ? boundAccountId : 0) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                accountInfo.buildStatus = "2";
                setResult(Activity.RESULT_OK);
                EventBus.getInstance().dispatch(" bound_account", accountInfo);
                EventBus.getInstance().dispatch("update_account_id", accountInfo.id);
                finish();
            }
        }.execute();
    }

    /**
     * Each call sends the current search text with the current pageIndex; reloadAccounts resets
     * both the page and the staleness counter first, while a footer pull calls this directly.
     */
    private void loadAccounts(final boolean refresh) {
        String entName = searchBar.getSearchText();
        // An empty search term never reaches the server; only a prompt is shown, and a pull's
        // spinner stops.
        if (TextUtils.isEmpty(entName)) {
            // Both pull indicators are stopped here, because either kind of pull may have led to
            // this call.
            showToast(getString(R.string.re_ac_search_content_toast_str));
            accountListView.resetHeader();
            accountListView.finishFooterLoading();
            return;
        }
        // Snapshot for the staleness check: if a search (loadCount 1) is followed by another
        // search (loadCount 2) before the first answer arrives, that first answer sees 1 != 2 and
        // is ignored.
        final int load = loadCount;
        new AccountSearchRequest(this, entName, pageIndex) {
            @Override
            public void onSuccess(PageInfo<EntAccountInfo> entAccountInfoPageInfo) {
                super.onSuccess(entAccountInfoPageInfo);
                // A new search or pull has started since: these rows belong to the old list,
                // and the new answer ends the footer's loading
                if (load != loadCount) {
                    return;
                }
                accounts = entAccountInfoPageInfo.datas != null ? entAccountInfoPageInfo.datas
                        : entAccountInfoPageInfo.getDatas();
                // Advances only on an accepted page, so after page 1 arrives the next footer pull
                // asks for page 2.
                pageIndex++;
                if (refresh) {
                    accountListView.resetHeader();
                    // The footer is re-enabled on refresh because an earlier short page may have
                    // turned it off.
                    accountListView.setRefreshFooterEnable(true);
                    accountListView.finishFooterLoading();
                    accountAdapter.setData(accounts);
                } else {
                    accountListView.finishFooterLoading();
                    accountAdapter.addData(accounts);
                }
                // A short page means there is nothing more to load
                if (accounts.size() < 15) {
                    accountListView.setRefreshFooterEnable(false);
                }
                // Checks the adapter's total after the merge, so an empty appended page does not
                // show the empty view while older rows are still listed.
                emptyView.setVisibility(accountAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                // Failures only stop the spinners; pageIndex and the shown rows stay as they were,
                // so the same page is asked for again on the next pull.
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

    /**
     * loadCount is bumped before loadAccounts takes its snapshot, so only this request's answer
     * passes the staleness check.
     */
    private void reloadAccounts(boolean refresh) {
        pageIndex = 1;
        loadCount++;
        loadAccounts(refresh);
    }

    /**
     * Each row shows an account's name, area, email and mobile, plus a bind label whose text and
     * style follow the account's buildStatus.
     */
    private class BindAccountAdapter extends CommonAdapter<EntAccountInfo> {
        public BindAccountAdapter(Context context, List<EntAccountInfo> accountList) {
            super(context, R.layout.item_list_bind_account, accountList);
        }

        @Override
        public View getView(final int position, View view, CommonAdapter<EntAccountInfo>.ViewHolder holder) {
            TextView entNameTv = (TextView) holder.findView(R.id.tv_ent_account);
            TextView entAddressTv = (TextView) holder.findView(R.id.tv_address);
            TextView entEmailTv = (TextView) holder.findView(R.id.tv_email);
            TextView entPhoneTv = (TextView) holder.findView(R.id.tv_mobile);
            TextView bindTv = (TextView) holder.findView(R.id.tv_bindings);

            final EntAccountInfo accountInfo = dataList.get(position);
            entNameTv.setText(accountInfo.fullName);
            entAddressTv.setText(accountInfo.area);
            entEmailTv.setText(accountInfo.email);
            entPhoneTv.setText(accountInfo.mobile);


            // A tap binds only when buildStatus equals EntAccountInfo.CAN_BIND_STATUES.
            // "register_success" is dispatched right after the request is started, before its
            // answer arrives.
            bindTv.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (EntAccountInfo.CAN_BIND_STATUES.equals(accountInfo.buildStatus)) {
                        bindAccount(position);
                        EventBus.getInstance().dispatch("register_success", null);
                    }
                }
            });
            // "0" gets the blue bind style, while "1" and "2" get gray unbind and bound labels;
            // any other value leaves the label untouched, and a null buildStatus throws
            // NullPointerException because the switch is on a String.
            switch (accountInfo.buildStatus) {
                case "0":
                    bindTv.setText(context.getString(R.string.ac_info_bind_str));
                    bindTv.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.blue_stroke_white_solid));
                    bindTv.setTextColor(ContextCompat.getColor(context, R.color.ac1));
                    break;
                case "1":
                    bindTv.setText(context.getString(R.string.ac_info_unbind_str));
                    bindTv.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.gray_stroke_white_solid));
                    bindTv.setTextColor(ContextCompat.getColor(context, R.color.ac6));
                    break;
                case "2":
                    bindTv.setText(context.getString(R.string.ac_info_binded_str));
                    bindTv.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.gray_stroke_white_solid));
                    bindTv.setTextColor(ContextCompat.getColor(context, R.color.ac6));
                    break;
            }
            return view;
        }
    }
}
