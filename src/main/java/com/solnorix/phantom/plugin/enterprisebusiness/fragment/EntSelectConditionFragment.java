/*
 * Drives the filter panel for the enterprise list. Taps become search parameters held in the
 * EntCrmSearchParams singleton, and the host MyEnterpriseCustomActivity is asked to reload. Two
 * grids and one list show dictionaries: the multi-select grid gets its data from EntCrmDictCache,
 * while the single-select grid and the list get theirs from a ListCategoryRequest. That request's
 * first group becomes customTagDicts and its second becomes customTypeDicts. The show methods
 * switch between the condition panel and the list and set listMode, which decides how a list tap
 * is handled. Region picks come back through onActivityResult and are shown as removable tags.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.listener.ItemClickListener;
import com.solnorix.admin.commons.view.AutoWrapLinearLayout;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.MyEnterpriseCustomActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.SelectConditionAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.SelectItemAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SearchBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SearchInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmSearchParams;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ConditionSelectCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ListCategoryRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.NotScrollListView;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.widget.WrapHeightGridView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.ui.toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择搜索条件Fragment
 */
public class EntSelectConditionFragment extends Fragment implements ConditionSelectCallback {

    /**
     * Passed to the host's region picker and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_REGION = 111;

    //view相关
    private View rootView;
    private AutoWrapLinearLayout historyContainer;
    private TextView cleanHistoryButton;
    private WrapHeightGridView customTagGrid;
    private WrapHeightGridView customTypeGrid;
    private TextView selectRegionView;
    private AutoWrapLinearLayout regionsContainer;
    private TextView resetButton;
    private TextView confirmButton;
    private ScrollView conditionScroll;
    private NotScrollListView listView;

    //adapter
    private SelectConditionAdapter singleSelectAdapter = null;
    private SelectConditionAdapter multiSelectAdapter = null;
    private SelectItemAdapter<EntCrmDict> crmDictAdapter;

    /**
     * Both lists are filled only while empty, so a repeated category load does not duplicate their
     * entries.
     */
    private final List<EntCrmDict> customTypeDicts = new ArrayList<EntCrmDict>();
    private final List<EntCrmDict> customTagDicts = new ArrayList<EntCrmDict>();

    /**
     * While listMode is -1, list taps do nothing; only 0 and 1 are handled.
     */
    private int listMode = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.activity_enterprise_select_condition, container, false);
        rootView.setClickable(true);//不加这一句，事件会传递下去
        // A tap on the empty background asks the host to reset its filter. The cast requires the
        // host activity to be a MyEnterpriseCustomActivity.
        rootView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                if (getActivity() != null) {
                    ((MyEnterpriseCustomActivity) getActivity()).resetFilter();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initAdapters sets adapters on views that findViews looks up, and
        // bindListeners attaches listeners to adapters that initAdapters creates.
        findViews();
        initAdapters();
        bindListeners();
    }

    protected void initAdapters() {
        // Both adapters start empty and receive data later from the cache callback and the
        // category request.
        singleSelectAdapter = new SelectConditionAdapter(getActivity(),
                new ArrayList<EntCrmDict>(0), SelectConditionAdapter.SelectMode.SINGLE_SELECT);
        customTagGrid.setAdapter(singleSelectAdapter);

        multiSelectAdapter = new SelectConditionAdapter(getActivity(),
                new ArrayList<EntCrmDict>(0), SelectConditionAdapter.SelectMode.MULTI_SELECT);
        customTypeGrid.setAdapter(multiSelectAdapter);

        // The cached list is copied before its first entry is marked selected, so the grid starts
        // with that entry chosen. For example, with three entries the grid shows the first
        // selected and the other two clear. The callback expects a non-null list, because addAll
        // is called on it.
        EntCrmDictCache.getInstance().getCrmDicts1(
                new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> customTypes) {
                        List<EntCrmDict> dictList = new ArrayList<EntCrmDict>();

                        dictList.addAll(customTypes);

                        if (dictList.size() > 0) {
                            dictList.get(0).isSelected = true;
                        }
                        multiSelectAdapter.setData(dictList);
                        multiSelectAdapter.refreshSelection();
                    }
                }
        );

        crmDictAdapter = new SelectItemAdapter<EntCrmDict>(getActivity());
        listView.setAdapter(crmDictAdapter);
        loadSearchData();
        // Runs last because it needs multiSelectAdapter and regionsContainer to be in place. It
        // also resets the shared search params, so the panel starts with no regions or conditions.
        clearRegionsAndConditions();
    }

    private void loadSearchData() {
        // Sent with an empty parameter map. On success, group 0 feeds the tag list and group 1
        // feeds the type list.
        new ListCategoryRequest(getActivity(), new HashMap<String, Object>()) {
            @Override
            public void onSuccess(List<SearchBean> root) {
                super.onSuccess(root);
                fillCustomTags(root);
                fillCustomTypes(root);
            }
        }.execute();
    }

    private void fillCustomTags(List<SearchBean> root) {
        if (CollectionUtils.isEmpty(root)) {
            return;
        }
        List<SearchInfo> tags = root.get(0).children;
        if (CollectionUtils.isEmpty(customTagDicts) && !CollectionUtils.isEmpty(tags)) {
            for (SearchInfo info : tags) {
                EntCrmDict dict = new EntCrmDict();
                dict.dictName = info.name;
                dict.dictValue = info.label;
                customTagDicts.add(dict);
            }
        }
        // The list adapter is given customTagDicts on every successful load, whatever listMode is
        // at that moment.
        crmDictAdapter.setData(customTagDicts);
    }

    private void fillCustomTypes(List<SearchBean> root) {
        // The type list needs at least two groups in the response. With only one group, only the
        // tags are filled.
        if (CollectionUtils.isEmpty(root) || root.size() < 2) {
            return;
        }
        List<SearchInfo> types = root.get(1).children;
        if (CollectionUtils.isEmpty(customTypeDicts) && !CollectionUtils.isEmpty(types)) {
            for (SearchInfo info : types) {
                EntCrmDict dict = new EntCrmDict();
                dict.dictName = info.name;
                dict.dictValue = info.label;
                customTypeDicts.add(dict);
            }
        }
        singleSelectAdapter.setData(customTypeDicts);
    }

    private void findViews() {
        historyContainer = (AutoWrapLinearLayout) rootView.findViewById(R.id.al_history_search_container);
        cleanHistoryButton = (TextView) rootView.findViewById(R.id.tv_clean_history);
        customTagGrid = (WrapHeightGridView) rootView.findViewById(R.id.gv_custom_tag);
        customTypeGrid = (WrapHeightGridView) rootView.findViewById(R.id.gv_custom_type);
        selectRegionView = (TextView) rootView.findViewById(R.id.tv_select_region);
        regionsContainer = (AutoWrapLinearLayout) rootView.findViewById(R.id.al_regions_container);
        resetButton = (TextView) rootView.findViewById(R.id.tv_reset);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        conditionScroll = (ScrollView) rootView.findViewById(R.id.sv_condition);
        listView = (NotScrollListView) rootView.findViewById(R.id.lv_list);
    }

    protected void bindListeners() {
        singleSelectAdapter.setSelectListener(this);
        multiSelectAdapter.setSelectListener(this);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the multi-select selection, the region tags and the search params
                // together.
                clearRegionsAndConditions();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // The sort highlight and sortOption are cleared before reloading; the custom
                    // tag (searchLabel), regions and multi-select conditions stay in the params.
                    clearCustomTagSelection();
                    //重新搜索
                    ((MyEnterpriseCustomActivity) getActivity()).reloadFromTop();
                }
            }
        });

        cleanHistoryButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                // 清空搜索记录
                historyContainer.removeAllViews();
                EntCrmSearchParams.getInstance().clearSearchHistory();
            }
        });
        selectRegionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    AdminHostService.getInstance().selectRegion(getActivity(), false, true, false, REQUEST_CODE_SELECT_REGION);
                }
            }
        });
        //点击客户标签
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    //点击排序
                    if (listMode == 0) {
                        // listMode 0 treats the tap as a custom type (sort option), and 1 treats
                        // it as a custom tag (search label). The row id is used as an index into
                        // the adapter's current list, so it must equal the row position.
                        onCustomTypeSelected(id);
                    } else if (listMode == 1) {
                        onCustomTagSelected(id);
                    }
                }
            }
        });
    }

    /**
     * Clears the flags on customTypeDicts and marks the tapped entry as the search label. It then
     * clears the tag flags and the sort option, resets regions and conditions, and reloads from
     * the top.
     */
    private void onCustomTagSelected(long id) {
        // singleSelectAdapter
        for (EntCrmDict dict : customTypeDicts) {
            if (dict.isSelected) {
                dict.isSelected = false;
            }
        }

        EntCrmDict dict = crmDictAdapter.getData().get((int) id);
        dict.isSelected = true;
        EntCrmSearchParams.getInstance().setSearchLabel(dict);
        crmDictAdapter.notifyDataSetChanged();
        singleSelectAdapter.notifyDataSetChanged();

        clearCustomTagSelection();
        clearRegionsAndConditions();
        ((MyEnterpriseCustomActivity) getActivity()).reloadFromTop();
    }

    /**
     * The mirror of onCustomTagSelected. It clears the tag flags, marks the tapped entry as the
     * sort option, then clears the type flags and the search label before resetting and reloading.
     */
    private void onCustomTypeSelected(long id) {
        //clear custom tag
        for (EntCrmDict dict : customTagDicts) {
            if (dict.isSelected) {
                dict.isSelected = false;
            }
        }

        EntCrmDict dict = crmDictAdapter.getData().get((int) id);
        dict.isSelected = true;
        EntCrmSearchParams.getInstance().setSortOption(dict);
        crmDictAdapter.notifyDataSetChanged();

        clearCustomTypeSelection();
        clearRegionsAndConditions();
        ((MyEnterpriseCustomActivity) getActivity()).reloadFromTop();
    }

    /**
     * Regions and multi-select conditions are reset together with the whole EntCrmSearchParams
     * state.
     */
    private void clearRegionsAndConditions() {
        multiSelectAdapter.refreshSelection();
        regionsContainer.removeAllViews();
        EntCrmSearchParams.getInstance().reset();

    }

    private void clearCustomTypeSelection() {
        for (EntCrmDict dict : customTypeDicts) {
            if (dict.isSelected) {
                dict.isSelected = false;
            }
        }
        // Clearing the type flags goes with clearing the search label, which is the value that
        // type selections set.
        EntCrmSearchParams.getInstance().setSearchLabel(null);
    }

    private void clearCustomTagSelection() {
        for (EntCrmDict dict : customTagDicts) {
            if (dict.isSelected) {
                dict.isSelected = false;
            }
        }
        // Clearing the tag flags goes with clearing the sort option.
        EntCrmSearchParams.getInstance().setSortOption(null);
    }

    @Override
    public void onConditionSelected(SelectConditionAdapter adapter, SelectConditionAdapter.SelectMode selectMode, List<EntCrmDict> conditions, int position) {
        // position indexes into the adapter's own list, the same list whose flags are changed
        // below.
        EntCrmDict selectedCondition = conditions.get(position);
        // A history entry starts a keyword search on its name at once, with no selection state
        // kept.
        if (selectMode == SelectConditionAdapter.SelectMode.NOT_SELECT) {
            // 历史搜索记录
            EntCrmSearchParams.getInstance().setSearchKey(selectedCondition.dictName);
            ((MyEnterpriseCustomActivity) getActivity()).reloadFromTop();
        } else if (selectMode == SelectConditionAdapter.SelectMode.SINGLE_SELECT) {
            // Only one entry stays selected. Its flag is set after clearSelection so that the
            // clear does not wipe it.
            adapter.clearSelection();
            selectedCondition.isSelected = true;
            adapter.notifyDataSetChanged();
            //客户类型选中的在客户标签中也要改变选中标志
            crmDictAdapter.notifyDataSetChanged();
            EntCrmSearchParams.getInstance().setSearchLabel(selectedCondition);
        } else if (selectMode == SelectConditionAdapter.SelectMode.MULTI_SELECT) {
            // For example, with entries [first, A, B] and first selected: tapping A turns first
            // off and A on. Tapping A again turns it off, leaving nothing selected. Tapping first
            // clears A and B and selects first alone.
            if (position == 0) { // 这一个Condition不能同时与其他Condition一起被选中，且本身只能选中一次
                adapter.clearSelection();
                selectedCondition.isSelected = true;
                adapter.notifyDataSetChanged();
            } else {
                if (conditions.get(0).isSelected) {
                    conditions.get(0).isSelected = false;
                    selectedCondition.isSelected = true;
                    adapter.notifyDataSetChanged();
                } else {
                    selectedCondition.isSelected = !selectedCondition.isSelected;
                    adapter.notifyDataSetChanged();
                }
            }
            //把选中得数据记录下来
            EntCrmSearchParams.getInstance().clearSelectedDicts();
            for (EntCrmDict dict : conditions) {
                if (dict.isSelected) {
                    EntCrmSearchParams.getInstance().addSelectedDict(dict);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_REGION:
                if (data == null) {
                    return;
                }

                String json = data.getStringExtra("data");
                // The picker returns the region as JSON in the "data" extra, and only its id is
                // used.
                Region region = JsonUtils.getInstance().fromJson(json, Region.class);

                EntCrmDict dict  = new EntCrmDict();
                long gbCode = region.id;
                dict.dictName = AddressNameResolver.getAddressName(gbCode);
                dict.dictValue = String.valueOf(gbCode);
                // The duplicate check is read before the add calls below, so it reflects the state
                // before this pick.
                boolean existence = EntCrmSearchParams.getInstance().isSelected(dict);
                // Ids of 110101 and above go to the county list, ids from 1101 to 110100 go to the
                // city list, and smaller ids go to the province list. For example, 4403 is added
                // as a city.
                if (gbCode >= 110101) {
                    EntCrmSearchParams.getInstance().addCountyDict(dict);
                } else if (gbCode >= 1101)  {
                    EntCrmSearchParams.getInstance().addCityDict(dict);
                } else {
                    EntCrmSearchParams.getInstance().addProvinceDict(dict);
                }

                if (existence) {
                    ToastHelper.getInstance().show(R.string.label_select_custom_already_existence);
                } else {
                    // A tag view can only be inflated with an attached activity.
                    if (getActivity() == null) {
                        return;
                    }

                    addRegionTag(dict);
                }

                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void addRegionTag(final EntCrmDict dict) {
        LinearLayout.LayoutParams paramHistory = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, which is why the lint warning is suppressed. The layout
        // params are supplied when the view is added.
        final View itemView = LayoutInflater.from(getActivity())
                .inflate(R.layout.history_textview, null);
        itemView.setTag(dict);
        TextView conditionTextView = (TextView) itemView.findViewById(R.id.tv_condition);
        ImageView deleteConditionView = (ImageView) itemView.findViewById(R.id.iv_delete);
        conditionTextView.setText(dict.dictName);
        conditionTextView.setTextColor(getResources().getColor(R.color.ac1));
        deleteConditionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dict is read back from the view's tag, so the delete removes exactly the
                // entry this view was created for, from both the params and the container.
                EntCrmDict selectedDict = (EntCrmDict) itemView.getTag();
                EntCrmSearchParams.getInstance().removeSelectedDict(selectedDict);
                regionsContainer.removeView(itemView);
            }
        });
        regionsContainer.addView(itemView, paramHistory);
    }

    public void showCustomTags(int listMode) {
        // listMode is stored for the list's click handler. The caller chooses it, and it is not
        // derived from which list is shown.
        this.listMode = listMode;
        conditionScroll.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        crmDictAdapter.setData(customTagDicts);
    }

    public void showCustomTypes(int listMode) {
        this.listMode = listMode;
        conditionScroll.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        crmDictAdapter.setData(customTypeDicts);
    }

    public void showConditionPanel(int listMode) {
        // Shows the condition panel again. The list is hidden, but listMode still changes how
        // later list taps are treated.
        this.listMode = listMode;
        conditionScroll.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
}
