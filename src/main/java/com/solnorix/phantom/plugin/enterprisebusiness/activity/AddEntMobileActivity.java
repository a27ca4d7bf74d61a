package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntContact;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a new enterprise contact, made up of a mobile number, a name and an optional contact
 * type, in a full-screen dialog activity. It returns the contact as an EntContact under the "data"
 * extra with RESULT_OK. Contact types come from the EntCrmDictCache dictionary; each entry becomes
 * a ChoiceItem in the shared types list behind the grid adapter. A grid tap records both the
 * highlighted position and selectedType. Save goes on only when the mobile number passes
 * validation, and cancel finishes without this code setting any result.
 */
public class AddEntMobileActivity extends WLBottonBaseDialogActivity {

    private TextView titleView;
    private EditText mobileEdit;
    private EditText contactEdit;
    private Button saveButton;
    private GridView choiceGrid;
    private Button cancelButton;
    private ChoiceAdapter typeAdapter;
    /**
     * Stays null until a grid cell is tapped; submitContact then leaves the type fields unset.
     */
    private CommonChoiceActivity.ChoiceItem selectedType;
    /**
     * The adapter is built over this same list, so entries added later show up after a data-set
     * change notification.
     */
    private final List<CommonChoiceActivity.ChoiceItem> types = new ArrayList<>();

    /**
     * The caller receives the EntContact in onActivityResult under its own requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddEntMobileActivity.class), requestCode);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViews();
        titleView.setText(getTitleResId());
        // The adapter is created before the dictionary request, so a callback that arrives at once
        // already finds it set.
        typeAdapter = createAdapter();
        //加载类型字典
        EntCrmDictCache.getInstance().getCrmDicts2(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> data) {
                // The list passed in must not be null; each dictionary id is narrowed to int for
                // the ChoiceItem.
                for (EntCrmDict dict : data) {
                    CommonChoiceActivity.ChoiceItem choiceItem = new CommonChoiceActivity.ChoiceItem(dict.dictName, (int) dict.id);
                    types.add(choiceItem);
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
        choiceGrid.setAdapter(typeAdapter);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_select_title);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        saveButton = (Button) findViewById(R.id.btn_save);
        choiceGrid = (GridView) findViewById(R.id.gv_choice);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    @NonNull
    private ChoiceAdapter createAdapter() {
        return new ChoiceAdapter(this, R.layout.item_business_type, types);
    }

    @Override
    protected int getTitleResId() {
        return R.string.add_ent_mobile;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_ent_mobile;
    }

    @Override
    protected void initData() {
        super.initData();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateMobile()) {
                    submitContact();
                }
            }
        });
        choiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                // The highlight follows the position, while selectedType is looked up with the row
                // id cast to int.
                selectedType = typeAdapter.getItem((int) id);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean validateMobile() {
        String mobile = mobileEdit.getText().toString();
        // The empty check comes first, so an empty field gets its own message instead of the
        // format error.
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.mobileNumNull);
            return false;
        } else if (!ValidationUtils.isValidMobile(mobile)) {
            showToast(R.string.mobileNumError);
            return false;
        }
        return true;
    }

    private void submitContact() {
        // The result reuses the launch intent, so any extras it arrived with go back to the caller
        // as well.
        Intent intent = getIntent();
        EntContact entContact = new EntContact();
        // The contact name is not validated and may be empty.
        entContact.contactName = contactEdit.getText().toString();
        entContact.contactPhone = mobileEdit.getText().toString();
        if (selectedType != null) {
            entContact.contactType = (int) selectedType.id;
            entContact.contactTypeDesc = selectedType.name;
        }
        intent.putExtra("data", entContact);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static class ChoiceAdapter extends CommonAdapter<CommonChoiceActivity.ChoiceItem> {

        /**
         * -1 means no cell is highlighted until the user taps one.
         */
        private int selectedPosition = -1;

        public ChoiceAdapter(Context context, int resource, List<CommonChoiceActivity.ChoiceItem> objects)
        {
            super(context, resource, objects);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            CommonChoiceActivity.ChoiceItem choiceItem = dataList.get(position);
            TextView tvContent = (TextView) holder.findView(R.id.tv_content);
            tvContent.setText(choiceItem.name);
            // Every other cell is deselected explicitly, because recycled views may still carry an
            // old selected state.
            if (position == selectedPosition) {
                tvContent.setSelected(true);
            } else {
                tvContent.setSelected(false);
            }
            return convertView;
        }
    }
}
