/*
 * Shows the conditions for an application: a tip text and a numbered list of terms in a
 * NotScrollListView. The adapter is created empty in initView. setData sets the tip from
 * applyConditionDesc and hands applySimpleDTO to the adapter. The adapter prints each term as its
 * orderNo, a dot and its name.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WaybillEntity;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WaybillItemDes;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyTermsView extends FrameLayout {
    private TextView tipText;
    private TermsAdapter adapter;

    public ApplyTermsView(@NonNull Context context) {
        this(context, null);
    }

    public ApplyTermsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplyTermsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_apply_terms, this);
        tipText = (TextView) rootView.findViewById(R.id.tv_apply_terms_tip);
        NotScrollListView listView = (NotScrollListView) rootView.findViewById(R.id.list_apply_terms_view);
        // The list starts empty so the ListView has an adapter before any data arrives.
        adapter = new TermsAdapter(context, new ArrayList<WaybillItemDes>());
        listView.setAdapter(adapter);
    }

    public void setData(WaybillEntity data) {
        tipText.setText(data.applyConditionDesc);
        // An empty or null applySimpleDTO skips the update, so the adapter keeps the terms from
        // the previous call instead of clearing them.
        if (!CollectionUtils.isEmpty(data.applySimpleDTO)) {
            adapter.setData(data.applySimpleDTO);
        }
    }

    /**
     * Declared static, so the adapter holds no reference to the enclosing view.
     */
    private static class TermsAdapter extends CommonAdapter<WaybillItemDes> {
        public TermsAdapter(Context context, List<WaybillItemDes> list) {
            super(context, R.layout.view_apply_term_item, list);
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            // dataList is the list held by CommonAdapter, replaced by adapter.setData.
            WaybillItemDes termDes = dataList.get(position);
            TextView textItem = (TextView) holder.findView(R.id.tv_content);
            textItem.setText(termDes.orderNo + "." + termDes.name);
            return convertView;
        }
    }
}
