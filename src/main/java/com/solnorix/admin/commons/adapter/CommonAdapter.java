/*
 * Backs an AdapterView with a list of T. The framework's getView inflates the row layout only for
 * rows not yet recycled, keeps a ViewHolder in the row's tag, and hands both to the subclass's
 * three-argument getView to bind the item. The list is held by reference. The mutators change it
 * in place or replace it, then call notifyDataSetChanged so the attached view redraws.
 */
package com.solnorix.admin.commons.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行由 layoutId 填充，子类在 getView(position, convertView, holder) 中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;
    private int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list starts the adapter empty.
        this.dataList = data != null ? data : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag. The cast relies on every row
        // having come from this method.
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the returned row itself; parent
            // is passed only so the row's layout params resolve.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, holder);
    }

    public abstract View getView(int position, View convertView, ViewHolder holder);

    public List<T> getData() {
        // Returns the live list, not a copy, so changes made through it show only after
        // notifyDataSetChanged.
        return dataList;
    }

    public void setData(List<T> data) {
        this.dataList = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Unlike setData, data must be non-null here. The items go onto the end of the current
        // list, which must be modifiable.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the row's child views and keeps them, so each id is looked up once per row.
     */
    public class ViewHolder {

        private final View convertView;
        private final SparseArray<View> views = new SparseArray<View>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View findView(int id) {
            View view = views.get(id);
            // A missing id stores null, and since get also answers null for it, the lookup is
            // repeated on every call.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
