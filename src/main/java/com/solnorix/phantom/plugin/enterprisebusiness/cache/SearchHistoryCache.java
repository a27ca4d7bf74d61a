/*
 * Keeps a list of recent search entries in memory, loaded once as JSON from the default shared
 * preferences when the instance is built. addHistory moves a repeated entry to the front and
 * counts its clicks. commit sorts the list, keeps at most five entries, writes it back and drops
 * the instance, so the next getInstance reloads from storage.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SearchHistoryInfo;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.io.SharedPrefs;
import com.solnorix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryCache {

    @SuppressLint("StaticFieldLeak")
    private static SearchHistoryCache instance = null;
    private final Context appContext;
    private List<SearchHistoryInfo> searchHistory = null;

    private SearchHistoryCache(Context context) {
        this.appContext = context;
        String serializedData = SharedPrefs.getDefaultPreferences(context).get("key_ent_search_history");
        if (StringUtils.isNotEmpty(serializedData)) {
            searchHistory = JsonUtils.getInstance().fromJson(serializedData,
                    new TypeToken<List<SearchHistoryInfo>>() {
                    }.getType());
        }
        // Guarantees a non-null list whether the key was absent, empty or held an empty array.
        if (CollectionUtils.isEmpty(searchHistory)) {
            searchHistory = new ArrayList<>();
        }
    }

    public static SearchHistoryCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept in the static field.
            instance = new SearchHistoryCache(context.getApplicationContext());
        }
        return instance;
    }

    public void commit() {
        persistHistory();
        clearInstance();
    }

    private static void clearInstance() {
        instance = null;
    }

    public void addHistory(SearchHistoryInfo item) {
        if (item == null) {
            return;
        }

        // A new entry goes first, with its click count raised by one.
        if (CollectionUtils.isEmpty(searchHistory)) {
            item.click++;
            searchHistory.add(0, item);
        } else {
            if (!updateExisting(item)) {
                item.click++;
                searchHistory.add(0, item);
            }
        }
    }

    /**
     * Matches on id. The new item takes the old entry's count plus one (an old entry with 3 clicks
     * gives 4) and replaces it at index 0. The loop returns right after the removal, so iteration
     * does not continue over the changed list.
     */
    private boolean updateExisting(SearchHistoryInfo item) {
        for (SearchHistoryInfo history : searchHistory) {
            if (history.id == item.id) {
                item.click = history.click + 1;
                searchHistory.remove(history);
                searchHistory.add(0, item);
                return true;
            }
        }
        return false;
    }

    private void persistHistory() {
        if (!CollectionUtils.isEmpty(searchHistory)) {
            // Sorting uses SearchHistoryInfo's own ordering before the first five are kept. An
            // empty list is never written, so the stored history then stays as it was.
            Collections.sort(searchHistory);
            int size = searchHistory.size();
            if (size > 5) {
                searchHistory = searchHistory.subList(0, 5);
            }
            String json = JsonUtils.getInstance().toJson(searchHistory);
            SharedPrefs.getDefaultPreferences(appContext).putString("key_ent_search_history", json);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SearchHistoryInfo> getHistory() {
        return searchHistory;
    }

}
