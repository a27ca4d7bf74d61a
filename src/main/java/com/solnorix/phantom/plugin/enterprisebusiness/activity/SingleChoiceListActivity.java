/*
 * Shows a list of strings passed in by the caller, marks one with a check icon, and hands the
 * tapped entry back. launch packs the title, items and preselected index into the Intent, and
 * onInitView reads them back and fills the list through SingleChoiceAdapter. A tap stores the new
 * position, writes "position" and "item" into a RESULT_OK result and finishes. The adapter reads
 * the outer items and selectedPosition fields, so both must be set before the list is first drawn.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单选列表
 */
public class SingleChoiceListActivity extends BaseAdminPluginActivity {
    /**
     * Created in onInitView and used by the click listener to redraw the check mark.
     */
    private SingleChoiceAdapter adapter;

    /**
     * Replaced in onInitView by a fixed-size list view over the extra array, which both the
     * adapter and the click handler read.
     */
    private List<String> items = new ArrayList<>();

    /**
     * Index of the row that shows the check icon; it starts from the "currentSelectedItem" extra,
     * default 0.
     */
    private int selectedPosition = 0;

    /**
     * The caller gets the choice in onActivityResult under the same requestCode, as extras
     * "position" (int) and "item" (String). A selectedItemPosition outside the item range leaves
     * no row checked.
     */
    public static void launch(Activity activity, @NonNull String title, @NonNull String[] items, int
            selectedItemPosition, int requestCode) {
        Intent intent = new Intent(activity, SingleChoiceListActivity.class);
        intent.putExtra("items", items);
        intent.putExtra("title", title);
        intent.putExtra("currentSelectedItem", selectedItemPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResId() {
        // The title text comes from the "title" extra, set on titleBar in onInitView.
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_choice_list;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        String title = getIntent().getStringExtra("title");
        String[] itemsArr = getIntent().getStringArrayExtra("items");
        // Needs the "items" extra to be present, as launch always supplies it.
        items = Arrays.asList(itemsArr);
        selectedPosition = getIntent().getIntExtra("currentSelectedItem", 0);
        titleBar.setTitleText(title);

        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new SingleChoiceAdapter(this, R.layout.item_single_choice_form, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                adapter.notifyDataSetChanged();

                // The result carries both the index and the text; with items ["A","B"] and a tap
                // on row 1, position is 1 and item is "B".
                Intent data = new Intent();
                data.putExtra("position", selectedPosition);
                data.putExtra("item", items.get(selectedPosition));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    class SingleChoiceAdapter extends CommonAdapter<String> {
        public SingleChoiceAdapter(Context context, int layout, List<String> items) {
            super(context, layout, items);
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            TextView textView = (TextView) holder.findView(R.id.textView);
            View divView = holder.findView(R.id.div);
            ImageView imgView = (ImageView) holder.findView(R.id.iv_selected);

            textView.setText(dataList.get(position));

            // Only the last row hides its divider; with three items, row 2 has none.
            if(position == items.size() - 1){
                divView.setVisibility(View.GONE);
            }else {
                divView.setVisibility(View.VISIBLE);
            }

            // Compares against the outer field, so after notifyDataSetChanged only the new
            // selection shows the icon.
            if (position == selectedPosition) {
                imgView.setVisibility(View.VISIBLE);
            } else {
                imgView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
