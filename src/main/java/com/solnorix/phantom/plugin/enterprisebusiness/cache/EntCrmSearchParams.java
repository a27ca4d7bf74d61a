/*
 * Holds the filter state of a company search in one lazily created shared instance and turns it
 * into request parameters for a paged query. Type selections, province, city and county values, a
 * label, a sort option and a keyword are added through setters, and each of these clears the
 * no-filter flag. buildQueryParams then sends either no filters, only the keyword, or the
 * individual filters. The class also keeps a short comma-joined history of search words in shared
 * preferences.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import android.text.TextUtils;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EntCrmSearchParams {

    /**
     * Created lazily without locking. clearInstance discards all filter state, and the next
     * getInstance starts unfiltered.
     */
    private static EntCrmSearchParams instance = null;
    private final List<EntCrmDict> selectedDicts = new ArrayList<>();
    private final List<EntCrmDict> selectedItems = new ArrayList<>();
    private String searchKey = "";
    /**
     * Area selections are stored by dictValue in the list for their level, while selectedValues
     * holds the same values across all three levels, so a value can be picked only once.
     */
    private final ArrayList<String> provinceIds = new ArrayList<>();
    private final ArrayList<String> cityIds = new ArrayList<>();
    private final ArrayList<String> countyIds = new ArrayList<>();

    /**
     * Starts true and is set false by any add or set call. reset does not restore it, so once any
     * filter was set, buildQueryParams no longer takes the no-filter branch until a new instance
     * is made.
     */
    private boolean noFilter = true;

    private EntCrmDict searchLabel = null;

    private final ArrayList<String> selectedValues = new ArrayList<>();
    private EntCrmDict sortOption = null;

    private EntCrmSearchParams(){

    }

    public static EntCrmSearchParams getInstance(){
        if(instance == null){
            instance = new EntCrmSearchParams();
        }

        return instance;
    }

    public static void clearInstance(){
        instance = null;
    }

    /**
     * Duplicates are judged by EntCrmDict.equals; adding a duplicate changes nothing, not even the
     * flag.
     */
    public void addSelectedDict(EntCrmDict dict) {
        if (!selectedDicts.contains(dict)) {
            selectedDicts.add(dict);
            noFilter = false;
        }
    }

    public EntCrmDict getSearchLabel() {
        return searchLabel;
    }

    public void setSearchLabel(EntCrmDict dict) {
        this.searchLabel = dict;
        noFilter = false;
    }

    public void setSortOption(EntCrmDict dict) {
        this.sortOption = dict;
        noFilter = false;
    }

    public void clearSelectedDicts() {
        selectedDicts.clear();
    }

    /**
     * The duplicate check uses selectedValues, so a value already chosen as a city or county
     * cannot also be added as a province.
     */
    public void addProvinceDict(EntCrmDict entCrmDict) {
        if (!selectedValues.contains(entCrmDict.dictValue)) {
            provinceIds.add(entCrmDict.dictValue);
            selectedValues.add(entCrmDict.dictValue);
            addSelectedItem(entCrmDict);
            noFilter = false;
        }
    }

    public void addCityDict(EntCrmDict entCrmDict) {
        if (!selectedValues.contains(entCrmDict.dictValue)) {
            cityIds.add(entCrmDict.dictValue);
            selectedValues.add(entCrmDict.dictValue);
            addSelectedItem(entCrmDict);
            noFilter = false;
        }
    }

    public void addCountyDict(EntCrmDict entCrmDict) {

        if (!selectedValues.contains(entCrmDict.dictValue)) {
            countyIds.add(entCrmDict.dictValue);
            selectedValues.add(entCrmDict.dictValue);
            addSelectedItem(entCrmDict);
            noFilter = false;
        }
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        noFilter = false;
    }

    private void addSelectedItem(EntCrmDict entCrmDict) {
        selectedItems.add(entCrmDict);
    }

    /**
     * Page size is fixed at 15. With filters set and no keyword, a call for page 2 with provinces
     * "11" and "12" chosen yields pn 2, ps 15, lat, lng, searchAll true and entProvinceIds
     * "11,12". Once searchKey is non-empty, all other filters are left out and only the keyword is
     * sent.
     */
    public Map<String, Object> buildQueryParams(int pageIndex, double latitude, double longitude) {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageIndex);
        params.put("ps", 15);
        params.put("lat", latitude);
        params.put("lng", longitude);

        if (noFilter) {
            params.put("searchAll", true);
        } else if (TextUtils.isEmpty(searchKey)) {
            if (sortOption != null) {
                params.put("sortOption", sortOption.dictValue);
            }
            if (searchLabel != null) {
                params.put("searchLabel", searchLabel.dictValue);
            }
            params.put("searchAll", true);
            // joinTypeIds returns empty when the list is empty or holds an entry with id 0, such
            // as the one EntCrmDictCache inserts for types 1 and 4; entTypes is then omitted.
            if (!TextUtils.isEmpty(joinTypeIds(selectedDicts))) {
                params.put("entTypes", joinTypeIds(selectedDicts));
            }
            if (!provinceIds.isEmpty()) {
                params.put("entProvinceIds", joinProvinceIds());
            }
            if (!cityIds.isEmpty()) {
                params.put("entCityIds", joinCityIds());
            }
            if (!countyIds.isEmpty()) {
                params.put("entCountyIds", joinCountyIds());
            }
        } else {
            params.put("searchKey", searchKey);
            params.put("searchAll", true);
        }
        return params;
    }

    /**
     * This and the other two area joins are called only when their list is non-empty, since on an
     * empty builder the substring end would be -1. The trailing comma is cut, so ["1","2"] becomes
     * "1,2".
     */
    private String joinCountyIds() {
        StringBuilder sb = new StringBuilder();
        for (String id : countyIds) {
            sb.append(id).append(',');
        }
        return sb.substring(0, sb.length() - 1);
    }

    private String joinCityIds() {
        StringBuilder sb = new StringBuilder();
        for (String id : cityIds) {
            sb.append(id).append(',');
        }
        return sb.substring(0, sb.length() - 1);
    }

    private String joinProvinceIds() {
        StringBuilder sb = new StringBuilder();
        for (String id : provinceIds) {
            sb.append(id).append(',');
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Ids 3 and 5 give "3,5"; ids 3 and 0 give "", because an id 0 entry cancels the whole type
     * filter.
     */
    private String joinTypeIds(List<EntCrmDict> list) {
        String result = "";
        if (!list.isEmpty()) {
            for (EntCrmDict dict : list) {
                if (dict.id == 0) {
                    return "";
                } else {
                    result = result.concat(String.valueOf(dict.id) + ",");
                }
            }
            return result.substring(0, result.length() - 1);
        } else {
            return result;
        }
    }

    /**
     * Clears the keyword and all selections but keeps searchLabel, sortOption and noFilter as they
     * are.
     */
    public void reset() {
        searchKey = "";
        clearSelectedDicts();
        provinceIds.clear();
        cityIds.clear();
        countyIds.clear();
        selectedValues.clear();
        selectedItems.clear();
    }

    /**
     * save the user's search history record.
     */
    public void saveSearchHistory(String searchWord) {
        // The new word is prepended without checking for duplicates. Example: stored "c,b,a," and
        // saving "d" gives "d,c,b,", dropping "a"; saving "c" gives "c,c,b,".
        String history = readSearchHistoryRaw();
        if (TextUtils.isEmpty(history)) {
            SharedPrefs.getPreferences(AppContext.getContext(), "SharedPreferences")
                    .putString("key_enterprise_history_search", searchWord + ",")
                    .apply();
        } else {
            // keep the new word plus at most two earlier ones
            String[] array = history.split(",");
            String saved = searchWord + ",";
            for (int i = 0; i < array.length; i++) {
                if (i < 2) {
                    saved = saved.concat(array[i] + ",");
                } else {
                    break;
                }
            }
            SharedPrefs.getPreferences(AppContext.getContext(), "SharedPreferences")
                    .putString("key_enterprise_history_search", saved)
                    .apply();
        }
    }

    /**
     * clear the user's search history.
     */
    public void clearSearchHistory() {
        SharedPrefs.getPreferences(AppContext.getContext(), "SharedPreferences").remove("key_enterprise_history_search");
    }

    /**
     * get user's search history.
     */
    public List<EntCrmDict> loadSearchHistory() {
        List<EntCrmDict> list = new ArrayList<>();
        if (!TextUtils.isEmpty(readSearchHistoryRaw())) {
            // String.split drops the trailing empty piece, so "d,c,b," yields three entries; each
            // becomes a dict carrying only dictName.
            String[] array = readSearchHistoryRaw().split(",");
            for (String item : array) {
                EntCrmDict entCrmDict = new EntCrmDict();
                entCrmDict.dictName = item;
                list.add(entCrmDict);
            }
        }
        return list;
    }

    private String readSearchHistoryRaw() {
        return SharedPrefs.getPreferences(AppContext.getContext(), "SharedPreferences").getString("key_enterprise_history_search", "");
    }

    /**
     * The level is inferred from value length: "11" is removed from provinceIds, "1101" from
     * cityIds and "110101" from countyIds. selectedDicts is not touched here.
     */
    public void removeSelectedDict(EntCrmDict item) {
        selectedItems.remove(item);
        selectedValues.remove(item.dictValue);
        // the value length tells province, city or county apart
        if (item.dictValue.length() <= 2) {
            provinceIds.remove(item.dictValue);
        } else if (item.dictValue.length() <= 4) {
            cityIds.remove(item.dictValue);
        } else {
            countyIds.remove(item.dictValue);
        }
    }

    /**
     * Compares by dictValue only, so any dict sharing a selected value counts as selected.
     */
    public boolean isSelected(EntCrmDict dict) {
        return selectedValues.contains(dict.dictValue);
    }
}
