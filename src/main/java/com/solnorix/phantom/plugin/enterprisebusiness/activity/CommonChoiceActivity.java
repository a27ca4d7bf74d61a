/*
 * Shows a full-screen dialog where the user ticks any number of ChoiceItems in a grid and returns
 * the ticked ones to the caller. start marks each item as selected when its id matches an entry in
 * the preselected list. It then passes that list and the title as intent extras and starts the
 * screen for a result. onInitView reads the extras back and builds the grid adapter, and tapping a
 * cell flips that item's flag and redraws the grid. OK returns every flagged item under
 * "selected_list" with RESULT_OK, while Cancel only calls finish().
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class CommonChoiceActivity extends WLBottonBaseDialogActivity {

    /**
     * Backing list for the grid adapter, replaced in onInitView by the list unparcelled from the
     * intent.
     */
    protected List<ChoiceItem> items = new ArrayList<>();
    private TextView tvTitle;
    private GridView gvChoices;
    private Button btnCancel;
    private Button btnOk;
    private CommonAdapter<ChoiceItem> mAdapter;


    public static void start(Activity activity, @NonNull String title,
            @NonNull List<ChoiceItem> allSelectItemList, List<ChoiceItem> selectedItemList, int reqCode) {
        ArrayList<ChoiceItem> waitSelectItemList = markSelected(selectedItemList, allSelectItemList);
        Intent intent = new Intent(activity, CommonChoiceActivity.class);
        intent.putParcelableArrayListExtra("waitSelectItemList", waitSelectItemList);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Sets each item's selected flag in place on the objects in allItemlist, then copies them in
     * their original order into a new list. An item counts as selected when any entry in
     * selectedItemList has the same id, so the entries need not be the same objects. For example,
     * all ids 1, 2, 3 with selected id 2 give flags false, true, false. A null selected list
     * clears every flag to false.
     */
    static ArrayList<ChoiceItem> markSelected(List<ChoiceItem> selectedItemList, List<ChoiceItem> allItemlist) {
        if (selectedItemList == null) {
            selectedItemList = new ArrayList<>();
        }

        ArrayList<ChoiceItem> waitSelectItemList = new ArrayList<>();
        for (CommonChoiceActivity.ChoiceItem item : allItemlist) {
            boolean selected = false;
            for (CommonChoiceActivity.ChoiceItem selectedItem : selectedItemList) {
                if (selectedItem.id == item.id) {
                    selected = true;
                    break;
                }
            }
            item.selected = selected;
            waitSelectItemList.add(item);
        }
        return waitSelectItemList;
    }

    /**
     * Keeps the flagged items in their list order and returns an empty list when none is flagged.
     */
    static ArrayList<ChoiceItem> getSelectedItems(List<ChoiceItem> items) {
        ArrayList<ChoiceItem> choices = new ArrayList<>();

        for (CommonChoiceActivity.ChoiceItem item : items) {
            if (item.selected) {
                choices.add(item);
            }
        }
        return choices;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_choice_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Stretches the dialog's window to fill the whole screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        findViews();

        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);

        // These are fresh objects rebuilt from the parcel, and they carry the selected flags that
        // markSelected set.
        items = getIntent().getParcelableArrayListExtra("waitSelectItemList");
        mAdapter = createAdapter();
        gvChoices.setAdapter(mAdapter);
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.tv_select_title);
        gvChoices = (GridView) findViewById(R.id.gv_choice);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's data, which holds the same objects whose flags the cell
                // listener flips.
                ArrayList<ChoiceItem> selectedItems = getSelectedItems(mAdapter.getData());

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selected_list", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @NonNull
    private CommonAdapter<ChoiceItem> createAdapter() {
        return new CommonAdapter<ChoiceItem>(this, R.layout.item_business_type, items) {
            @Override
            public View getView(int position, View convertView, ViewHolder holder) {
                final ChoiceItem choice = dataList.get(position);
                final TextView textView = (TextView) holder.findView(R.id.tv_content);
                textView.setSelected(choice.selected);
                textView.setText(choice.name);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inverts the view's current selected state, which getView has just copied
                        // from choice.selected. notifyDataSetChanged then redraws so the view
                        // follows the new flag.
                        choice.selected = !textView.isSelected();
                        notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        };
    }

    /**
     * writeToParcel and the Parcel constructor must use the same field order: name, id, then
     * selected written as the int 1 or 0.
     */
    public static class ChoiceItem implements Parcelable {
        public String name;
        public long id;
        public boolean selected;

        public ChoiceItem(String name, long id) {
            this.name = name;
            this.id = id;
        }

        public ChoiceItem(Parcel in) {
            this.name = in.readString();
            this.id = in.readLong();
            // Any stored value other than 1 reads back as false.
            this.selected = in.readInt() == 1;
        }

        public static final Parcelable.Creator<ChoiceItem> CREATOR
                = new Parcelable.Creator<ChoiceItem>() {
            public ChoiceItem createFromParcel(Parcel in) {
                return new ChoiceItem(in);
            }

            public ChoiceItem[] newArray(int size) {
                return new ChoiceItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeLong(id);
            dest.writeInt(selected ? 1 : 0);

        }

    }


}
