package com.solnorix.phantom.plugin.enterprisebusiness.callback;

import com.solnorix.phantom.plugin.enterprisebusiness.adapter.SelectConditionAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;

import java.util.List;

/**
 * Hands back the adapter and mode that made the choice, and position tells the receiver which of
 * the conditions was tapped.
 */
public interface ConditionSelectCallback {

    void onConditionSelected(SelectConditionAdapter adapter, SelectConditionAdapter.SelectMode selectMode, List<EntCrmDict> conditions, int position);
}
