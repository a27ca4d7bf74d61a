/*
 * Searches employees by keyword and returns the chosen one to the caller. Search-bar selection and
 * pull-down refresh both run searchEmployees. Its outcomes always reset the header, and an empty
 * result shows a "not found" view. Tapping a row puts the employee into the activity's own intent,
 * sets RESULT_OK and finishes.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solnorix.admin.commons.listener.ItemClickListener;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EmployeeBean;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EmployeeQueryRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.SearchBar;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.WidgetCallback;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class SearchEmployeeActivity extends BaseAdminPluginActivity {

    protected SwipeMenuListView resultList;
    SearchBar searchBar;
    protected EmployeeAdapter adapter;

    /**
     * Starts empty, so a header refresh before any search queries with an empty keyword.
     */
    protected String keyword = "";

    @Override
    protected int getTitleResId() {
        return R.string.search_employee;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_employ_info;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        searchBar = (SearchBar)findViewById(R.id.sv_search_view);
        resultList = (SwipeMenuListView)findViewById(R.id.lv_search_result);
        adapter = new EmployeeAdapter(this, new ArrayList<EmployeeBean>());
        resultList.setAdapter(adapter);
        searchBar.setInputTextSize(15);
        searchBar.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void bindExtraListeners() {
        super.bindExtraListeners();
        searchBar.setSearchListener(new WidgetCallback() {
            @Override
            public void onSelect(String text) {
                // The keyword is read from the bar, not from the callback argument. An empty value
                // is still stored but starts no search, so a later refresh reuses it.
                keyword = searchBar.getSearchText();
                if (!TextUtils.isEmpty(keyword)) {
                    searchEmployees(keyword);
                }
            }

            @Override
            public void onConfirm() {
            }
        });

        resultList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // The starting intent is reused as the result intent, so its original extras are
                // returned alongside the employee.
                Intent intent = getIntent();
                // The list has a header row, so positions are shifted by one
                EmployeeBean employeeBean = adapter.getItem(position - 1);

                intent.putExtra("employee_name", employeeBean);
                setResult(RESULT_OK, intent);

                // Confirms the selection with the employee's name, then closes the screen.
                showToast(getString(R.string.mm_toast_selected) + employeeBean.name);
                finish();
            }
        });

        resultList.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Repeats the query with the last stored keyword.
                searchEmployees(keyword);
            }
        });
    }

    private void searchEmployees(String keyword) {
        new EmployeeQueryRequest(this, keyword) {
            @Override
            public void onSuccess(List<EmployeeBean> employeeList) {
                super.onSuccess(employeeList);
                // Every outcome resets the header, so the refresh indicator stops even after a
                // failure or an error.
                resultList.resetHeader();
                // A null list is replaced with an empty one, so the count check below can run.
                adapter.setData(employeeList == null ? new ArrayList<EmployeeBean>() : employeeList);
                // With no results, an empty view with a "not found" message is created on first
                // use, and later hidden ones are made visible again.
                if (adapter.getCount() == 0) {
                    View emptyView = resultList.getEmptyView();
                    if (emptyView == null) {
                        resultList.setEmpty(getString(R.string.mm_employee_unsearched));
                    } else if (emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                resultList.resetHeader();
            }

            @Override
            public void onError(String errorCode, String msg) {
                super.onError(errorCode, msg);
                resultList.resetHeader();
            }
        }.execute();
    }

}
