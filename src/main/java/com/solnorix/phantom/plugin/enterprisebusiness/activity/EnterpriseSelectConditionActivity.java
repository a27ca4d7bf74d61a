/*
 * Lets the user build an enterprise search from free text, past searches, one label, several types
 * and regions. Each choice is stored in the shared EntCrmSearchParams singleton as soon as it is
 * made, and the screen closes with RESULT_OK when a search should run. onInitView finds the views,
 * shows saved history tags, creates both grid adapters, fills them asynchronously from
 * EntCrmDictCache, and then clears the search state through resetSearch. Grid taps arrive in
 * onConditionSelected, and region picks return from the host's region picker through
 * onActivityResult. Back finishes without setting a result.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.view.AutoWrapLinearLayout;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.SelectConditionAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmSearchParams;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ConditionSelectCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.SearchBar;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.WidgetCallback;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.widget.WrapHeightGridView;
import com.solnorix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseSelectConditionActivity extends BaseAdminPluginActivity implements ConditionSelectCallback {

    /**
     * Passed to the host region picker and checked again in onActivityResult, so only that
     * picker's answer is turned into a region tag.
     */
    private static final int REQUEST_CODE_SELECT_REGION = 111;

    private TextView tvBack;

    private SearchBar searchBar;
    private AutoWrapLinearLayout historySearchContainer;
    private RelativeLayout historyContainer;
    private TextView cleanHistory;
    private WrapHeightGridView customTagGrid;
    private WrapHeightGridView customTypeGrid;
    private TextView selectRegion;
    private AutoWrapLinearLayout regionsContainer;
    private TextView resetView;
    private TextView confirmView;

    private SelectConditionAdapter tagAdapter;
    private SelectConditionAdapter typeAdapter;

    /**
     * Last region returned by the picker. It is written only in onActivityResult.
     */
    private Region currentRegion;

    /**
     * Both adapters stay null until onInitView builds them, so bindListeners, which registers this
     * activity on them, must run after onInitView.
     */
    public EnterpriseSelectConditionActivity() {
        super();
        tagAdapter = null;
        typeAdapter = null;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_enterprise_select_condition;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        findViews();

        // History tags are built once, when the screen opens. Later searches saved by confirm are
        // not added here because the screen closes right after saving.
        List<EntCrmDict> searchHistory = EntCrmSearchParams.getInstance().loadSearchHistory();
        if (searchHistory.isEmpty()) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            addHistoryTags(searchHistory);
        }

        // Custom tag
        tagAdapter = new SelectConditionAdapter(this, new ArrayList<EntCrmDict>(0),
                SelectConditionAdapter.SelectMode.SINGLE_SELECT);
        customTagGrid.setAdapter(tagAdapter);
        // Label grid, single select. When no label is stored, the first entry starts selected;
        // otherwise the entry equal to the stored label is marked. For example, if the stored
        // label is the third dictionary entry, index 2 gets isSelected and the others keep their
        // cached flag.
        EntCrmDictCache.getInstance().getCrmDicts4(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> dicts) {
                // The delivered list is copied so that the adapter owns its own list. The
                // isSelected flags are still set on the shared EntCrmDict objects.
                List<EntCrmDict> currentData = new ArrayList<EntCrmDict>();
                currentData.addAll(dicts);

                EntCrmDict currentSelectedDict = EntCrmSearchParams.getInstance().getSearchLabel();
                if (currentSelectedDict == null) {
                    if (currentData.size() > 0) {
                        currentData.get(0).isSelected = true;
                    }
                } else {
                    currentData.get(currentData.indexOf(currentSelectedDict)).isSelected = true;
                }
                tagAdapter.setData(currentData);
            }
        });

        // Custom type
        typeAdapter = new SelectConditionAdapter(this, new ArrayList<EntCrmDict>(0),
                SelectConditionAdapter.SelectMode.MULTI_SELECT);
        customTypeGrid.setAdapter(typeAdapter);
        // Type grid, multi select. Entry 0 always starts selected here, and onConditionSelected
        // treats it as the exclusive choice that clears the others.
        EntCrmDictCache.getInstance().getCrmDicts1(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> dicts) {
                List<EntCrmDict> currentData = new ArrayList<EntCrmDict>();
                currentData.addAll(dicts);
                if (currentData.size() > 0) {
                    currentData.get(0).isSelected = true;
                }
                typeAdapter.setData(currentData);
                typeAdapter.refreshSelection();
            }
        });

        // Runs on every open, so each visit starts with empty text, no region tags and cleared
        // search params and label.
        resetSearch();
    }

    private void findViews() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        searchBar = (SearchBar) findViewById(R.id.sv_search_enterprise);
        ((View) searchBar.getParent()).setVisibility(View.VISIBLE); // the row is hidden for the fragment
        historySearchContainer = (AutoWrapLinearLayout) findViewById(R.id.al_history_search_container);
        historyContainer = (RelativeLayout) findViewById(R.id.ll_history_search_container);
        cleanHistory = (TextView) findViewById(R.id.tv_clean_history);
        customTagGrid = (WrapHeightGridView) findViewById(R.id.gv_custom_tag);
        customTypeGrid = (WrapHeightGridView) findViewById(R.id.gv_custom_type);
        selectRegion = (TextView) findViewById(R.id.tv_select_region);
        regionsContainer = (AutoWrapLinearLayout) findViewById(R.id.al_regions_container);
        resetView = (TextView) findViewById(R.id.tv_reset);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The activity receives cell taps from both grids through ConditionSelectCallback; the
        // adapter instance and its mode tell the two grids apart.
        tagAdapter.setSelectListener(this);
        typeAdapter.setSelectListener(this);

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Label, type and region choices are already in EntCrmSearchParams, so confirm only has to
        // add non-empty text as the key and to history before closing.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = searchBar.getSearchText();
                if (!TextUtils.isEmpty(searchText)) {
                    EntCrmSearchParams.getInstance().saveSearchHistory(searchText);
                    EntCrmSearchParams.getInstance().setSearchKey(searchText);
                }

                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Clears the tags on screen, the stored history and the section header together, so the
        // three stay in step until the next open.
        cleanHistory.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                historySearchContainer.removeAllViews();
                EntCrmSearchParams.getInstance().clearSearchHistory();
                historyContainer.setVisibility(View.GONE);
            }
        });

        // Picking text in the search bar saves it and closes at once. Empty text is ignored and
        // the screen stays open.
        searchBar.setSearchListener(new WidgetCallback() {
            @Override
            public void onSelect(String text) {
                if (!TextUtils.isEmpty(text)) {
                    EntCrmSearchParams.getInstance().saveSearchHistory(text);
                    EntCrmSearchParams.getInstance().setSearchKey(text);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onConfirm() {
                LogUtils.logWarn("doClear");
            }
        });

        selectRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminHostService.getInstance()
                        .selectRegion(EnterpriseSelectConditionActivity.this, false, true, false, REQUEST_CODE_SELECT_REGION);
            }
        });
    }

    /**
     * Clears the text, the region tags and the stored search params, then drops the label. Both
     * adapters are asked to redraw their selection.
     */
    private void resetSearch() {
        searchBar.setSearchText("");

        tagAdapter.refreshSelection();
        typeAdapter.refreshSelection();

        regionsContainer.removeAllViews();

        EntCrmSearchParams.getInstance().reset();
        EntCrmSearchParams.getInstance().setSearchLabel(null);
    }

    @Override
    public void onConditionSelected(SelectConditionAdapter adapter, SelectConditionAdapter.SelectMode currentMode,
                                    List<EntCrmDict> currentData, int position) {
        // In NOT_SELECT mode the tapped name becomes the search key and the screen closes. In
        // SINGLE_SELECT mode all marks are cleared before the tapped cell is marked, so exactly
        // one label stays selected and stored.
        EntCrmDict entCrmDict = currentData.get(position);

        if (currentMode == SelectConditionAdapter.SelectMode.NOT_SELECT) {
            EntCrmSearchParams.getInstance().setSearchKey(entCrmDict.dictName);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (currentMode == SelectConditionAdapter.SelectMode.SINGLE_SELECT) {
            adapter.clearSelection();
            entCrmDict.isSelected = true;
            adapter.notifyDataSetChanged();
            EntCrmSearchParams.getInstance().setSearchLabel(entCrmDict);
        } else if (currentMode == SelectConditionAdapter.SelectMode.MULTI_SELECT) {
            // Cell 0 is exclusive. Worked example with cells [A, B, C] and A selected: tapping B
            // turns A off and B on, tapping C adds C, tapping C again removes C, and tapping A
            // leaves only A. Toggling off the last non-zero cell leaves nothing selected.
            if (position == 0) {
                adapter.clearSelection();
                entCrmDict.isSelected = true;
                adapter.notifyDataSetChanged();
            } else {
                if (currentData.get(0).isSelected) {
                    currentData.get(0).isSelected = false;
                    entCrmDict.isSelected = true;
                    adapter.notifyDataSetChanged();
                } else {
                    entCrmDict.isSelected = !entCrmDict.isSelected;
                    adapter.notifyDataSetChanged();
                }
            }

            // The stored selection is rebuilt from the flags after every tap, including cell 0
            // when it is on, so it always mirrors the grid.
            EntCrmSearchParams.getInstance().clearSelectedDicts();
            for (EntCrmDict dict : currentData) {
                if (dict.isSelected) {
                    EntCrmSearchParams.getInstance().addSelectedDict(dict);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request, a cancelled pick or a missing intent leaves the regions unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_REGION && data != null) {
            String dataString = data.getStringExtra("data");

            currentRegion = JsonUtils.getInstance().fromJson(dataString, Region.class);

            EntCrmDict dict = new EntCrmDict();
            // 这里需要传入id进去，后面会根据id去找显示的地区名称
            dict.dictName = AddressNameResolver.getAddressName(currentRegion.id);
            // dictValue keeps the numeric id as text, while dictName holds the resolved display
            // name.
            dict.dictValue = String.valueOf(currentRegion.id);

            // The id alone picks the tier. An id of 330106 is stored as a county, 3301 as a city,
            // and 33 as a province. Each pick appends one more tag and is never replaced.
            if (currentRegion.id >= 110101L) {
                EntCrmSearchParams.getInstance().addCountyDict(dict);
            } else if (currentRegion.id >= 1101L) {
                EntCrmSearchParams.getInstance().addCityDict(dict);
            } else {
                EntCrmSearchParams.getInstance().addProvinceDict(dict);
            }

            addRegionTag(dict);
        }
    }

    /**
     * Region tags reuse the history tag layout with its delete icon hidden. They get no click
     * listener and are removed only by resetSearch.
     */
    private void addRegionTag(EntCrmDict dict) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                getResources().getDimensionPixelOffset(R.dimen.dimen_5),
                getResources().getDimensionPixelOffset(R.dimen.dimen_5), 0, 0);

        final TextView tv = (TextView) View.inflate(EnterpriseSelectConditionActivity.this, R.layout.history_textview,
                null).findViewById(R.id.tv_condition);
        ((View) tv.getParent()).findViewById(R.id.iv_delete).setVisibility(View.GONE);
        tv.setText(dict.dictName);
        tv.setTextColor(getResources().getColor(R.color.ac1));
        // The inflated parent row is what gets added, not the TextView alone, so the hidden delete
        // icon stays part of the tag.
        regionsContainer.addView((View) tv.getParent(), layoutParams);
    }

    private void addHistoryTags(List<EntCrmDict> searchKeys) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                getResources().getDimensionPixelOffset(R.dimen.dimen_5),
                getResources().getDimensionPixelOffset(R.dimen.dimen_5), 0, 0);

        for (EntCrmDict dict : searchKeys) {
            final TextView tv = (TextView) View.inflate(EnterpriseSelectConditionActivity.this, R.layout.history_textview,
                    null).findViewById(R.id.tv_condition);
            ((View) tv.getParent()).findViewById(R.id.iv_delete).setVisibility(View.GONE);
            tv.setText(dict.dictName);
            // The dict is stored on the view so that the shared click logic can read the tapped
            // entry back from v.getTag().
            tv.setTag(dict);
            tv.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    EntCrmDict dict = (EntCrmDict) (v.getTag());
                    // A history tap only sets the search key and closes. It does not save the text
                    // to history again.
                    EntCrmSearchParams.getInstance().setSearchKey(dict.dictName);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            historySearchContainer.addView((View) tv.getParent(), layoutParams);
        }
    }
}
