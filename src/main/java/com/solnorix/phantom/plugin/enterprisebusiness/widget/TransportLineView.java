/*
 * Shows a begin place, an end place and a grid of staging stops held as long ids, whose labels
 * come from AddressNameResolver. Initial begin and end texts may come from styled attributes. The
 * set*Text methods also raise the text size to 18sp, while the hint setters keep the layout's
 * size. setListener routes taps on begin, end and the add button to a TransportLineListener, a tap
 * on a grid item removes that stop and reports its id, and addStaging appends an id to the grid.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.admin.commons.listener.ItemClickListener;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugincommons.widget.WrapHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 运输路线选择View, 起点和终点
 */
public class TransportLineView extends LinearLayout {

    Context context;
    TextView beginView;
    TextView endView;
    WrapHeightGridView gridView;
    ImageView addStagingButton;
    /**
     * Null until setListener runs. Click handlers are attached only there, so taps do nothing
     * before it is called.
     */
    TransportLineListener listener;
    StagingAdapter stagingAdapter;

    public TransportLineView(Context context) {
        this(context, null);
    }

    public TransportLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_transport_line, this, true);
        beginView = (TextView) findViewById(R.id.tv_from);
        endView = (TextView) findViewById(R.id.tv_destination);
        gridView = (WrapHeightGridView) findViewById(R.id.gridview);
        addStagingButton = (ImageView) findViewById(R.id.tv_add_staging_post);
        // The attributes are read by index 0 and 1 of TransportLineViewAppearance, so the order of
        // the styleable decides which is the begin text and which is the end text. recycle returns
        // the array once both are read.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TransportLineViewAppearance);
        String begin = array.getString(0);
        String end = array.getString(1);
        array.recycle();
        // Only a non-empty attribute replaces the layout's text and raises the size to 18sp.
        if (!TextUtils.isEmpty(begin)) {
            beginView.setText(begin);
            beginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        if (!TextUtils.isEmpty(end)) {
            endView.setText(end);
            endView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        // The adapter starts with an empty list, which it then owns and changes in addItem and
        // removeItem.
        stagingAdapter = new StagingAdapter(this.context, new ArrayList<Long>());
        gridView.setAdapter(stagingAdapter);


        if (isInEditMode()) {

        }

    }


    public void setListener(TransportLineListener listener) {
        this.listener = listener;
        // Each handler reads the listener field when it is clicked, so a later setListener call
        // redirects every callback.
        beginView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                TransportLineView.this.listener.onBeginClick();
            }
        });

        endView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                TransportLineView.this.listener.onEndClick();
            }
        });

        addStagingButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                TransportLineView.this.listener.onAddStaging();
            }
        });


        gridView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // The item's row id is used as the index for both the lookup and the removal. The
                // value is read first, so the callback gets the id that was removed.
                Long value = stagingAdapter.getItem((int) id);
                stagingAdapter.removeItem((int) id);
                TransportLineView.this.listener.onStagingRemoved(value);
            }
        });
    }


    public void setBeginViewText(String text) {
        beginView.setText(text);
        beginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * Unlike setBeginViewText, the hint setters leave the text size as the layout or earlier calls
     * set it.
     */
    public void setBeginViewHintText(String text) {
        beginView.setText(text);
    }

    public void setBeginViewHintText(@StringRes int stringRes) {
        beginView.setText(stringRes);
    }


    public void setEndViewText(String text) {
        endView.setText(text);
        endView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public void setEndViewHintText(String text) {
        endView.setText(text);
    }

    public void setEndViewHintText(@StringRes int stringRes) {
        endView.setText(stringRes);
    }


    /**
     * 设置元素是否可以点击
     */
    public void setItemClickable(boolean clickable) {
        // Only begin and end are affected; the add button and the grid items stay clickable.
        beginView.setClickable(clickable);
        endView.setClickable(clickable);
    }

    /**
     * 添加中转地点
     */
    public void addStaging(String text, long value) {
        // The grid row shows the name AddressNameResolver returns for value.
        stagingAdapter.addItem(value);
    }


    public interface TransportLineListener {
        /**
         * 起点位置点击事件
         */
        void onBeginClick();

        /**
         * 中转配数据移除回调
         */
        void onStagingRemoved(Long data);

        /**
         * 终点位置点击事件
         */
        void onEndClick();

        /**
         * 中转配增加位置点击事件
         */
        void onAddStaging();
    }


    /**
     * Stores stop ids in CommonAdapter's dataList. addItem appends an id and refreshes the grid.
     */
    private static class StagingAdapter extends CommonAdapter<Long> {

        public StagingAdapter(Context context, List<Long> data) {
            super(context, R.layout.item_trans_staging, data);
        }

        public void addItem(Long value) {
            dataList.add(value);
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, CommonAdapter<Long>.ViewHolder helper) {
            // The label comes from helper, the view holder CommonAdapter passes in for this row.
            TextView tag = (TextView) helper.findView(R.id.tv_content);
            tag.setText(AddressNameResolver.getAddressName(dataList.get(position)));
            return convertView;
        }
    }

}
