/*
 * Reuses SingleSelectDialog's loading, tap and cancel flow, passing a grid layout and a grid item
 * layout and setting the column count after the parent inflates the view.
 */
package com.solnorix.plugin.admin.commons.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugin.admin.commons.bean.SelectItem;

/**
 * SingleSelectDialog showing its items in a grid of the given number of columns.
 */
public class GridSelectDialog<T extends SelectItem> extends SingleSelectDialog<T> {

    private final int columns;

    public GridSelectDialog(int columns, ItemLoader<T> loader) {
        super(loader, AppResources.Layouts.layout_select_fragment, AppResources.Ids.gridview,
                AppResources.Layouts.item_select);
        this.columns = columns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((GridView) view.findViewById(AppResources.Ids.gridview)).setNumColumns(columns);
        return view;
    }
}
