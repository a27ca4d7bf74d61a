/*
 * Shows the accounts linked to one enterprise in a pull-to-refresh list and lets the user edit,
 * rebind or unbind each one. The enterprise comes from the launch intent, either as a bare id or
 * as a BasicInfo that also supplies name and region for the bind pages. Each successful load
 * replaces the adapter's data and, when the list is not empty, fetches the first account's detail
 * to set its editable flag. Register-success and bound-account events, including the one this page
 * sends after an unbind, trigger a reload; both listeners are removed in onDestroy.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AllCityParam;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.BasicInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountDetail;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.request.AccountDetailRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EntAccountListRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.UnbindAccountRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业关联的账号列表
 */
public class AccountRelatedInfoActivity extends BaseAdminPluginActivity {

    private SwipeMenuListView listView;
    private TextView emptyTipView;
    /**
     * Replaced by each load's result list; loadDefaultDetail reads its first element.
     */
    private List<EntAccountInfo> accounts;
    private AccountAdapter adapter;
    /**
     * Set only when the launch intent carries "enterprise_custom" and not "INTENT_PARAM_ONE"; the
     * bind pages read its name and region.
     */
    private BasicInfo basicInfo;
    /**
     * Stays 0 when the intent carries neither extra, and that 0 is then sent with every request.
     */
    private long enterpriseId;

    /**
     * Only the BasicInfo extra is added, so pages opened this way have name and region available
     * for binding.
     */
    public static void start(Context context, BasicInfo basicInfo) {
        Intent intent = new Intent(context, AccountRelatedInfoActivity.class);
        intent.putExtra("enterprise_custom", basicInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.account_related_info_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_related_info;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // INTENT_PARAM_ONE takes priority over enterprise_custom. On that path basicInfo stays
        // null, so the empty-view click does nothing and a rebind carries only the id.
        if (intent.hasExtra("INTENT_PARAM_ONE")) {
            // The default of 0 applies when the extra holds no long.
            enterpriseId = intent.getLongExtra("INTENT_PARAM_ONE", 0);
        } else if (intent.hasExtra("enterprise_custom")) {
            basicInfo = (BasicInfo) intent.getSerializableExtra("enterprise_custom");
            if (basicInfo != null) {
                enterpriseId = basicInfo.id;
            }
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        listView = (SwipeMenuListView) findViewById(R.id.list_relate_account);
        emptyTipView = (TextView) findViewById(R.id.tv_relate_account);
        accounts = new ArrayList<>();
        // The adapter starts with an empty list and receives data later through setData, once the
        // account list request succeeds.
        adapter = new AccountAdapter(this, accounts, new AccountActionListener() {
            @Override
            public void onEdit(int position) {
                EntAccountInfo info = adapter.getItem(position);
                Intent intent = new Intent(AccountRelatedInfoActivity.this, EditEnterpriseAccountActivity.class);
                // Only the account id is passed; the edit page loads the rest itself.
                intent.putExtra("enterprise_account_id", info.id);
                startActivity(intent);
            }

            @Override
            public void onUnbind(final int position) {
                EntAccountInfo info = adapter.getItem(position);
                // The request is built with both the enterprise id and the account id, since
                // unbinding acts on the link between them.
                new UnbindAccountRequest(AccountRelatedInfoActivity.this, enterpriseId, info.id) {
                    @Override
                    public void onSuccess(Void data) {
                        super.onSuccess(data);
                        // The key, leading space included, must match the one registered in
                        // initData and checked in boundAccountListener exactly; this page's own
                        // listener receives it and reloads the list.
                        EventBus.getInstance().dispatch(" bound_account", null);
                        // Removes the row by the position captured when that row was bound.
                        adapter.removeItem(position);
                    }
                }.execute();
            }

            @Override
            public void onBind(int position) {
                EntAccountInfo info = adapter.getItem(position);
                AllCityParam allCityParam = new AllCityParam();
                // Started with the enterprise id alone, basicInfo is null: the bind page then opens
                // without the name and region, and the user searches.
                if (basicInfo != null) {
                    allCityParam.mPid = basicInfo.provinceId;
                    allCityParam.mCid = basicInfo.cityId;
                    allCityParam.mCntid = basicInfo.countyId;
                }
                BindAccountActivity.launchRebind(AccountRelatedInfoActivity.this, enterpriseId,
                        basicInfo == null ? null : basicInfo.name, info.id, allCityParam);
            }
        });
        listView.setAdapter(adapter);
        // Makes the first load as soon as the list and adapter exist.
        loadAccounts();
    }

    @Override
    protected void initData() {
        super.initData();
        // A pull on the list header reloads the list; every request outcome calls resetHeader, so
        // the refresh indicator always ends.
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                loadAccounts();
            }
        });
        emptyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (basicInfo != null) {
                    AllCityParam allCityParam = new AllCityParam();
                    allCityParam.mPid = basicInfo.provinceId;
                    allCityParam.mCid = basicInfo.cityId;
                    allCityParam.mCntid = basicInfo.countyId;
                    // Opens a new binding with the enterprise's address, unlike the rebind path,
                    // which also carries an existing account id.
                    BindAccountActivity.launch(AccountRelatedInfoActivity.this, basicInfo.id, basicInfo.name, allCityParam, basicInfo.address);

                }
            }
        });
        // Each listener checks the key again inside onEvent before reloading.
        EventBus.getInstance().register("register_success", registerSuccessListener);
        EventBus.getInstance().register(" bound_account", boundAccountListener);
    }

    private final EventListener registerSuccessListener = new EventListener() {
        @Override
        public void onEvent(String eventKey, Object param) {
            if ("register_success".equals(eventKey)) {
                loadAccounts();
            }
        }
    };
    private final EventListener boundAccountListener = new EventListener() {
        @Override
        public void onEvent(String eventKey, Object param) {
            if (" bound_account".equals(eventKey)) {
                loadAccounts();
            }
        }
    };

    /**
     * Fetches the accounts of enterpriseId and refreshes the list and empty views; the success,
     * failure and error paths each reset the list header.
     */
    private void loadAccounts() {
        new EntAccountListRequest(this, enterpriseId, 1) {
            @Override
            public void onSuccess(PageInfo<EntAccountInfo> data) {
                super.onSuccess(data);
                // An empty result empties the adapter too, so no rows of an earlier load stay,
                // and shows the empty views.
                accounts = data.getDatas();
                listView.resetHeader();
                if (CollectionUtils.isEmpty(accounts)) {
                    adapter.setData(accounts);
                    emptyTipView.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    emptyTipView.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                    adapter.setData(accounts);
                    // Only the first account's detail is requested, to set its editable flag.
                    loadDefaultDetail();
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                listView.resetHeader();
            }

            @Override
            public void onError(String errorCode, String msg) {
                super.onError(errorCode, msg);
                listView.resetHeader();
            }
        }.execute();
    }

    //加载第一个账号的详情
    private void loadDefaultDetail() {
        // The detail request takes a raw map with the account id under "id".
        Map params = new HashMap<>();
        params.put("id", accounts.get(0).id);
        new AccountDetailRequest(this, params) {
            @Override
            public void onSuccess(EntAccountDetail data) {
                super.onSuccess(data);
                if (data != null) {
                    // Marks the adapter's first row, so on redraw its button reads edit or look
                    // according to the detail.
                    adapter.getData().get(0).editable = data.editable;
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the shared EventBus from holding or calling
        // into a destroyed page.
        EventBus.getInstance().unregister("register_success", registerSuccessListener);
        EventBus.getInstance().unregister(" bound_account", boundAccountListener);
        super.onDestroy();
    }

    /**
     * Each position is the adapter position of the row whose button was tapped.
     */
    public interface AccountActionListener {
        void onEdit(int position);

        void onUnbind(int position);

        void onBind(int position);
    }

    /**
     * Fills each row from an EntAccountInfo and forwards the edit, rebind and unbind taps, with
     * the row's position, to the listener.
     */
    private static class AccountAdapter extends CommonAdapter<EntAccountInfo> {

        AccountActionListener listener;

        public AccountAdapter(Context context, List<EntAccountInfo> objects, AccountActionListener listener) {
            super(context, R.layout.item_list_ent_account, objects);
            this.listener = listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewHolder holder) {
            TextView entAccountName = (TextView) holder.findView(R.id.tv_ent_account);
            TextView tvEdit = (TextView) holder.findView(R.id.tv_edit);
            TextView accountAddress = (TextView) holder.findView(R.id.tv_address);
            TextView accountEmail = (TextView) holder.findView(R.id.tv_email);
            TextView accountPhone = (TextView) holder.findView(R.id.tv_mobile);
            TextView tvBind = (TextView) holder.findView(R.id.tv_bindings);
            TextView tvUnBind = (TextView) holder.findView(R.id.tv_unbinding);
            EntAccountInfo info = dataList.get(position);
            entAccountName.setText(info.fullName);
            accountAddress.setText(info.area);
            accountEmail.setText(info.email);
            accountPhone.setText(info.mobile);
            // Click listeners are set again on every bind, so a recycled row reports its current
            // position, not an old one.
            tvEdit.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    listener.onEdit(position);
                }
            });
            // The label alone depends on editable; a tap still calls onEdit in both cases.
            if (info.editable) { //是否可以更改
                tvEdit.setText(R.string.btn_edit);
            } else {
                tvEdit.setText(R.string.btn_look);
            }
            //重新绑定
            tvBind.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    listener.onBind(position);
                }
            });
            tvUnBind.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    listener.onUnbind(position);
                }
            });
            return convertView;
        }
    }
}
