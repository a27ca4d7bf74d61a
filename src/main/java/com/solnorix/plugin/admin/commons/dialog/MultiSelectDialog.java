/*
 * Shows a list dialog where several items can be marked before confirming, drawing rows with
 * SingleSelectDialog's ItemAdapter. onCreateView builds the views, wires tap, cancel and confirm,
 * then asks the MultiLoader for the first page. Every answer lands in one shared callback. The
 * selection lives in the items themselves: the loader flips it, and confirm collects every item
 * whose isSelect is true.
 */
package com.solnorix.plugin.admin.commons.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.bean.SelectItem;
import com.solnorix.plugin.admin.commons.loader.MultiLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick several items. A tap goes to loader.onItemClick, which flips the item's selection; its answer
 * (true, page) shows that page, (false, null) redraws the rows. Confirm hands over the selected items.
 */
public class MultiSelectDialog<T extends SelectItem> extends DialogFragment {

    private final MultiLoader<T> loader;
    private TextView titleView;
    private SingleSelectDialog.ItemAdapter<T> adapter;

    /**
     * Shared by load and every tap. On success it replaces the title and rows; otherwise it only
     * redraws, so changed isSelect flags show. It uses titleView and adapter, so it must not run
     * before onCreateView sets them.
     */
    private final DataCallback<ListPage<T>> callback = new DataCallback<ListPage<T>>() {
        @Override
        public void onResult(DataResult<ListPage<T>> result) {
            if (result.success) {
                titleView.setText(result.data.title);
                adapter.setData(result.data.items);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public MultiSelectDialog(MultiLoader<T> loader) {
        this.loader = loader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layouts.layout_multi_list_select_fragment, container, false);
        titleView = (TextView) view.findViewById(AppResources.Ids.tv_title);
        ListView listView = (ListView) view.findViewById(AppResources.Ids.lv_list);
        adapter = new SingleSelectDialog.ItemAdapter<>(getActivity(), AppResources.Layouts.item_list_select);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                loader.onItemClick(adapter.getItem(position), callback);
            }
        });
        view.findViewById(AppResources.Ids.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        view.findViewById(AppResources.Ids.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects from the rows the adapter currently holds; if none is selected, an
                // empty list is handed over.
                List<T> selected = new ArrayList<>();
                for (T item : adapter.getData()) {
                    if (item.isSelect()) {
                        selected.add(item);
                    }
                }
                // dismiss does not call onCancel, so confirming reports only onConfirm to the
                // loader.
                dismiss();
                loader.onConfirm(selected);
            }
        });
        // Requested after the title and adapter exist, because the callback writes to both and may
        // answer at once.
        loader.load(callback);
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached through the cancel button's getDialog().cancel() and through a back press, which
        // DialogFragment routes here.
        loader.onCancel();
    }
}
