/*
 * Searches enterprises by keyword and shows them in a paged pull-to-refresh list, sending the
 * host's location with each request and keeping a history of opened results. The search key action
 * validates the keyword and resets paging, then calls reload, which starts the header spinner for
 * a replacing load before loadPage sends EnterpriseListRequest with the parameters from
 * buildSearchParams. Footer pulls append the next page and header pulls replace the list from page
 * 1, while loadCount lets a new search or pull drop answers to older ones. Tapping a result opens
 * its details and, after a search, stores it in SearchHistoryCache, whose list shows while the
 * input has focus or is edited. Contacts loaded by the adapter are called directly or offered in a
 * popup.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.ItemClickListener;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.MyEnterpriseCustomAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.SearchHistoryAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.CallPhoneData;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseContactData;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.MyEnterpriseCustom;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SearchHistoryInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.SearchHistoryCache;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ContactListCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EnterpriseListRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.CallPhonePopupWindow;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.location.ResultLatLonModel;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEntListActivity extends BaseAdminPluginActivity implements ContactListCallback {

    private LinearLayout rootLayout;
    private LinearLayout historyContainer;
    private ImageView backButton;
    private ImageView clearButton;
    private EditText searchInput;
    private SwipeMenuListView resultList;
    private TextView collectButton;
    private ListView historyList;
    private MyEnterpriseCustomAdapter enterpriseAdapter;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Page sent as pn. ResetPaging sets it to 1, and each accepted answer outside the
     * empty-refresh case adds one.
     */
    private int pageNumber = 1;
    /**
     * Keyword last read by validateKeyword; pulls reuse it even if the input text has changed
     * since.
     */
    private String keyword;
    /**
     * True when the next answer should replace the list and false when it should be appended.
     * ResetPaging sets it and a footer pull clears it.
     */
    private boolean replaceOnLoad = true;
    /**
     * Set by the first search from the key action; until then, tapping a result does not add it to
     * the history.
     */
    private boolean searchedOnce;
    /**
     * Counts the new searches and pulls; the answer of a load started before the latest one is
     * dropped.
     */
    private int loadCount;

    /**
     * Created on the first call that has several contacts and reused after that with new data;
     * dismissed in onDestroy.
     */
    private CallPhonePopupWindow contactPopup = null;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_layout;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchEntListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        rootLayout = (LinearLayout) findViewById(R.id.ll_container);
        backButton = (ImageView) findViewById(R.id.tv_back);
        searchInput = (EditText) findViewById(R.id.et_search_text);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        resultList = (SwipeMenuListView) findViewById(R.id.rv_enterprise_list);
        collectButton = (TextView) findViewById(R.id.tv_collect_custom_info);

        LinearLayout emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        historyContainer = (LinearLayout) findViewById(R.id.ll_search_history);
        historyList = (ListView) findViewById(R.id.lv_search_history);
        historyAdapter = new SearchHistoryAdapter(this);
        historyList.setAdapter(historyAdapter);

        resultList.setEmptyView(emptyView);
        enterpriseAdapter = new MyEnterpriseCustomAdapter(this, new ArrayList<MyEnterpriseCustom>(0));
        resultList.setAdapter(enterpriseAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        enterpriseAdapter.setListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyEnterpriseCustom info = enterpriseAdapter.getItem((int) id);
                EntInfoActivity.launch(SearchEntListActivity.this, String.valueOf(info.id));

                // Only results tapped after a search are stored, each with the tap time; a missing
                // name or address is stored as the no_name string.
                if (searchedOnce) {
                    SearchHistoryInfo history = new SearchHistoryInfo();
                    history.name = nameOrDefault(info.name);
                    history.addr = nameOrDefault(info.address);
                    history.time = System.currentTimeMillis();
                    history.id = info.id;
                    SearchHistoryCache.getInstance(SearchEntListActivity.this).addHistory(history);
                }
            }
        });

        resultList.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                // Append mode: the page and loadCount stay as they are, so the next page is
                // fetched and added below.
                replaceOnLoad = false;
                reload(false);
            }
        });

        resultList.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A header pull restarts from page 1 with the stored keyword and replaces the
                // list.
                resetPaging();
                reload(false);
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchEntListActivity.this, NewCollectEntInfoActivity.class);
                SearchEntListActivity.this.startActivity(intent);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with a non-empty keyword starts a search and returns true
                // to consume it; anything else returns false and leaves the event to the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (validateKeyword()) {
                        resetPaging();
                        reload(false);
                        searchedOnce = true;
                        // The history is hidden once a search runs, so the results can be seen.
                        historyContainer.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the input has text.
                if (StringUtils.isNotEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // 输入时如有历史记录且历史列表已隐藏, 则重新显示
                if (!CollectionUtils.isEmpty(SearchHistoryCache.getInstance(SearchEntListActivity.this).getHistory())) {
                    if (historyContainer.getVisibility() == View.GONE) {
                        historyContainer.setVisibility(View.VISIBLE);
                        historyAdapter.setData(SearchHistoryCache.getInstance(SearchEntListActivity.this).getHistory());
                    }
                }
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the history shows if the cache has any entries; losing focus always
                // hides it.
                if (hasFocus) {
                    if (CollectionUtils.isEmpty(SearchHistoryCache.getInstance(SearchEntListActivity.this).getHistory())) {
                        historyContainer.setVisibility(View.GONE);
                    } else {
                        historyContainer.setVisibility(View.VISIBLE);
                        historyAdapter.setData(SearchHistoryCache.getInstance(SearchEntListActivity.this).getHistory());
                    }
                } else {
                    historyContainer.setVisibility(View.GONE);
                }
            }
        });

        historyList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the cache's list directly, so this relies on the
                // adapter showing that same list in the same order.
                SearchHistoryInfo history = SearchHistoryCache.getInstance(SearchEntListActivity.this).getHistory().get(position);
                EntInfoActivity.launch(SearchEntListActivity.this, String.valueOf(history.id));
                // The entry is passed to addHistory again, and the shown list is redrawn from the
                // cache afterwards.
                SearchHistoryCache.getInstance(SearchEntListActivity.this).addHistory(history);
                historyAdapter.setData(SearchHistoryCache.getInstance(SearchEntListActivity.this).getHistory());
            }
        });
    }

    /**
     * Returns the no_name string for null or empty text, and the text itself otherwise.
     */
    private String nameOrDefault(String s) {
        if (TextUtils.isEmpty(s)) {
            return getString(R.string.no_name);
        } else {
            return s;
        }
    }

    /**
     * Stores the input in keyword even when it is empty; an empty keyword shows a prompt toast and
     * returns false.
     */
    private boolean validateKeyword() {
        keyword = searchInput.getText().toString();
        if (StringUtils.isEmpty(keyword)) {
            ToastHelper.getInstance().show(R.string.toast_input_keyword_search);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must run before reload for any replacing load: the page goes back to 1, replace mode is
     * turned on, and loadCount is bumped so older answers in flight are dropped.
     */
    private void resetPaging() {
        pageNumber = 1;
        replaceOnLoad = true;
        loadCount++;
    }

    private void reload(boolean refreshing) {
        // In replace mode the header spinner starts first, so a key search shows the same loading
        // state as a pull.
        if (replaceOnLoad) {
            resultList.startHeaderRefresh();
        }
        loadPage(refreshing);
    }

    private void loadPage(final boolean refreshing) {
        // Captures loadCount at send time; onSuccess compares it with the current value to drop
        // stale answers.
        final int load = loadCount;
        new EnterpriseListRequest(this, buildSearchParams()) {
            @Override
            public void onSuccess(PageInfo<MyEnterpriseCustom> data) {
                super.onSuccess(data);
                // A new search or pull has started since: these rows belong to the old list,
                // and the new answer ends the footer's loading
                if (load != loadCount) {
                    return;
                }
                // With refreshing set and no rows, both spinners stop and the page and list stay
                // as they were.
                if (refreshing && CollectionUtils.isEmpty(data.getDatas())) {
                    resultList.resetHeader();
                    resultList.finishFooterLoading();
                } else {
                    pageNumber++;
                    // A replacing load stops the header, turns the footer back on and swaps in the
                    // rows; an appending load only stops the footer and adds them.
                    if (replaceOnLoad) {
                        resultList.resetHeader();
                        resultList.setRefreshFooterEnable(true);
                        resultList.finishFooterLoading();
                        enterpriseAdapter.setData(data.getDatas());
                    } else {
                        resultList.finishFooterLoading();
                        enterpriseAdapter.addData(data.getDatas());
                    }
                    // Fewer than 15 rows, the page size sent as ps, marks the last page and turns
                    // footer pulls off.
                    if (data.getDatas().size() < 15) {
                        resultList.setRefreshFooterEnable(false);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                resultList.resetHeader();
                resultList.finishFooterLoading();
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                resultList.resetHeader();
                resultList.finishFooterLoading();
            }
        }.execute();
    }

    /**
     * Builds the request map: the page number, page size 15, the host's latitude and longitude (0
     * and 0 when it has none), searchAll true, and searchKey only when a keyword is set. For
     * example, the first page of a search sends pn 1 and ps 15 together with that keyword as
     * searchKey.
     */
    private Map<String, Object> buildSearchParams() {
        double lat = 0;
        double lon = 0;

        ResultLatLonModel latLonModel = AdminHostService.getInstance().getLatLon();
        if (latLonModel != null) {
            lat = latLonModel.lat;
            lon = latLonModel.lon;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageNumber);
        params.put("ps", 15);
        params.put("lat", lat);
        params.put("lng", lon);
        params.put("searchAll", true);

        if (StringUtils.isNotEmpty(keyword)) {
            params.put("searchKey", keyword);
        }
        return params;
    }

    @Override
    protected void onDestroy() {
        // Commits the history cache before the screen is torn down, so the entries added here pass
        // through commit.
        SearchHistoryCache.getInstance(this).commit();
        // The contact popup's window goes with the screen
        if (contactPopup != null) {
            contactPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onContactsLoaded(String name, List<EnterpriseContactData> contacts) {
        // One contact with a phone is called at once, and one without a phone does nothing. Two or
        // more open the popup centred on the root layout, built once and updated on later calls.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }

        if (contacts.size() == 1) {
            EnterpriseContactData contact = contacts.get(0);
            if (!TextUtils.isEmpty(contact.contactPhone)) {
                AdminHostService.getInstance().callPhone(this, false, contact.contactPhone);
            }
        } else {
            if (contactPopup == null) {
                contactPopup = new CallPhonePopupWindow(this, name, toCallPhoneData(contacts));
            } else {
                contactPopup.updateData(name, toCallPhoneData(contacts));
            }
            contactPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Turns contacts into popup rows, skipping any contact without a phone.
     */
    private List<CallPhoneData> toCallPhoneData(List<EnterpriseContactData> contacts) {
        List<CallPhoneData> dataList = new ArrayList<>();
        for (EnterpriseContactData contact : contacts) {
            if (TextUtils.isEmpty(contact.contactPhone)) {
                continue;
            }

            // The name falls back to the phone number; the type is wrapped with the
            // format_brackets string, or left empty when missing.
            String name = TextUtils.isEmpty(contact.contactName) ? contact.contactPhone : contact.contactName;
            String type = TextUtils.isEmpty(contact.contactType) ? ""
                    : String.format(getString(R.string.format_brackets), contact.contactType);

            CallPhoneData data = new CallPhoneData();
            // Both parts are HTML-escaped before going into font tags, so markup characters in
            // contact data show as plain text. The name is drawn in a dark colour and the type in
            // grey.
            data.name = Html.fromHtml("<font color='#1e2227'>" + TextUtils.htmlEncode(name) + "</font><font color='#92979e'>"
                    + TextUtils.htmlEncode(type) + "</font>");
            data.phone = contact.contactPhone;
            dataList.add(data);
        }
        return dataList;
    }
}
