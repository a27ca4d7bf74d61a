/*
 * Lists SelectItems with a check mark on one row and returns the row the user taps. start passes
 * the items, a title and the index of the row to mark first. parseIntent reads these into fields,
 * and onInitView sets the title and attaches the adapter. A tap stores the index, redraws, returns
 * "position" and the tapped item with RESULT_OK, and closes the screen. selectedIndex is shared
 * between the click listener and the adapter, which compares each row's position against it.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SelectItem;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表
 */
public class CommonSingleChoiceActivity extends BaseAdminPluginActivity {


    /**
     * Index of the row showing the check icon, read by the adapter's getView.
     */
    private int selectedIndex = 0;
    private SingleChoiceAdapter adapter;
    private List<SelectItem> items;
    private String title;


    /**
     * currentSelectedItem is a position in selectItemliList, not an item id.
     */
    public static void start(Activity activity, @NonNull String title,
            @NonNull ArrayList<? extends SelectItem> selectItemliList, int currentSelectedItem, int reqCode) {

        Intent intent = new Intent(activity, CommonSingleChoiceActivity.class);
        intent.putParcelableArrayListExtra("items", selectItemliList);
        intent.putExtra("title", title);
        intent.putExtra("currentSelectedItem", currentSelectedItem);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        title = getIntent().getStringExtra("title");
        items = getIntent().getParcelableArrayListExtra("items");
        // A missing extra falls back to 0, so the first row is checked.
        selectedIndex = getIntent().getIntExtra("currentSelectedItem", 0);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        titleBar.setTitleText(title);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new SingleChoiceAdapter(this, R.layout.item_single_choice_form, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Moves the check mark to the tapped row before the result is set and the screen
                // finishes.
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("position", selectedIndex);
                // The result carries both the tapped index and the item at that index.
                intent.putExtra("item", (Parcelable) items.get(selectedIndex));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * A non-static inner class, so getView can read the activity's selectedIndex.
     */
    class SingleChoiceAdapter extends CommonAdapter<SelectItem> {

        public SingleChoiceAdapter(Context context, int layoutId, List<SelectItem> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            TextView textView = (TextView) holder.findView(R.id.textView);
            View div = holder.findView(R.id.div);
            ImageView checkIcon = (ImageView) holder.findView(R.id.iv_selected);
            // 设置值
            textView.setText(dataList.get(position).label);

            // 判断是不是最后一行
            if (position == dataList.size() - 1) {
                // The divider is hidden on the last row so no line is drawn below the final entry.
                div.setVisibility(View.GONE);
            } else {
                div.setVisibility(View.VISIBLE);
            }

            // 根据索引判断显示是否一个的对号
            if (position == selectedIndex) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_choice_list;
    }
}
