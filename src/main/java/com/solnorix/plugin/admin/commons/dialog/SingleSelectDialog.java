/*
 * Shows pages of items from an ItemLoader in a list dialog and closes once the loader reports it
 * is done. onCreateView inflates the layout given to the constructor, binds an ItemAdapter, sends
 * taps to loader.onItemSelected and requests the first page through loadItems. Every answer goes
 * to one shared callback, which either replaces the page or dismisses. Subclasses pass their own
 * layout, list id and item layout through the protected constructor, as GridSelectDialog does.
 */
package com.solnorix.plugin.admin.commons.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.bean.SelectItem;

/**
 * Pick one item from the pages an ItemLoader gives. A tap goes to loader.onItemSelected; its
 * answer (true, page) shows that page, (false, null) closes the dialog. Cancel calls onCancel.
 */
public class SingleSelectDialog<T extends SelectItem> extends DialogFragment {

    private final ItemLoader<T> loader;
    private final int layoutId;
    private final int listId;
    private final int itemLayoutId;
    private TextView titleView;
    private ItemAdapter<T> adapter;

    /**
     * A false answer dismisses rather than cancels, so loader.onCancel is not called on that path.
     * A true answer drills into the given page by replacing the title and rows.
     */
    private final DataCallback<ListPage<T>> callback = new DataCallback<ListPage<T>>() {
        @Override
        public void onResult(DataResult<ListPage<T>> result) {
            if (result.success) {
                titleView.setText(result.data.title);
                adapter.setData(result.data.items);
            } else {
                dismiss();
            }
        }
    };

    public SingleSelectDialog(ItemLoader<T> loader) {
        // Default list layout. Any layout passed instead must contain tv_title, btn_cancel and the
        // list id, since onCreateView looks them up without checks.
        this(loader, AppResources.Layouts.layout_list_select_fragment, AppResources.Ids.lv_list,
                AppResources.Layouts.item_list_select);
    }

    protected SingleSelectDialog(ItemLoader<T> loader, int layoutId, int listId, int itemLayoutId) {
        this.loader = loader;
        this.layoutId = layoutId;
        this.listId = listId;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        titleView = (TextView) view.findViewById(AppResources.Ids.tv_title);
        // Typed as AbsListView so either a ListView or a GridView id works here.
        AbsListView listView = (AbsListView) view.findViewById(listId);
        adapter = new ItemAdapter<>(getActivity(), itemLayoutId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                loader.onItemSelected(adapter.getItem(position), callback);
            }
        });
        view.findViewById(AppResources.Ids.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        // Requested last, after the title and adapter are set, because the callback may answer at
        // once and uses both.
        loader.loadItems(callback);
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        loader.onCancel();
    }

    /**
     * Rows show the item's name; a selected item has its name (and status mark) selected.
     */
    static class ItemAdapter<T extends SelectItem> extends CommonAdapter<T> {

        ItemAdapter(Context context, int layoutId) {
            // Starts with no data; rows appear once the callback calls setData.
            super(context, layoutId, null);
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            // Reads dataList directly by position; the item's own flag drives both the name's and
            // the mark's selected state.
            T item = dataList.get(position);
            TextView nameView = (TextView) holder.findView(AppResources.Ids.tv_name);
            nameView.setText(item.getName());
            nameView.setSelected(item.isSelect());
            // only the list rows have a status mark
            View statusView = holder.findView(AppResources.Ids.iv_status);
            if (statusView != null) {
                statusView.setSelected(item.isSelect());
            }
            return convertView;
        }
    }
}
