/*
 * Builds each row once as a SwipeItemView holding the wrapped adapter's view and a menu the
 * subclass fills through createMenu, with each menu child's click wired to onItemClick. Recycled
 * rows are closed and have their content rebound through the wrapped adapter, and every call
 * stores the row's position. All other ListAdapter calls delegate unchanged.
 */
package com.solnorix.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Wraps the caller's adapter: every row becomes a SwipeItemView holding the caller's view and a
 * menu filled by createMenu. All other calls go to the wrapped adapter.
 */
public abstract class MenuAdapter implements ListAdapter {

    private final Context context;
    private final ListAdapter adapter;

    public MenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public abstract void createMenu(SwipeMenu menu);

    public abstract void onItemClick(ListItemHolder parent, SwipeMenu menu, int index);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItemView itemView;
        if (convertView == null) {
            // convertView is null here because a recycled view would be a SwipeItemView, not the
            // wrapped adapter's own view.
            View contentView = adapter.getView(position, null, parent);
            final SwipeMenu menu = new SwipeMenu(context);
            // Only children added during createMenu get click listeners from the loop below.
            createMenu(menu);
            itemView = new SwipeItemView(context, contentView, menu);
            // Passing the row rather than position lets onItemClick read getPosition at click
            // time, which setPosition keeps current across recycling.
            final SwipeItemView holder = itemView;
            for (int i = 0; i < menu.getChildCount(); i++) {
                final int index = i;
                menu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(holder, menu, index);
                    }
                });
            }
        } else {
            itemView = (SwipeItemView) convertView;
            // A recycled row may still be open from the item it showed before.
            itemView.close();
            // The old content goes back as convertView; setContentView swaps it only when the
            // wrapped adapter returned a different view.
            itemView.setContentView(adapter.getView(position, itemView.getContentView(), parent));
        }
        itemView.setPosition(position);
        return itemView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
