/*
 * Lets the user view and fill in extended details of an enterprise business (turnover, own
 * vehicles, scale, storage area, freight, logistics software and other labels) and sends them to
 * the server. After the base class reports loading, it starts loading two dictionary lists and the
 * saved record; each of these paths ends in refreshLabelTexts, so the label names are right
 * whichever arrives last. Every value sent lives in one EntExtendBean: the text fields are parsed
 * into it on Save, and the two picker dialogs write dictionary ids into it on confirm. The
 * isSelected flags of the dictionary entries are shared state, serving both as dialog ticks and as
 * the marks set from the bean's ids. Save edits the existing record when the server returned saved
 * data, and otherwise adds a new one.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntExtendBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntExtendInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.DecimalInputFilter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.MultiSelectDialog;
import com.solnorix.plugin.admin.commons.loader.MultiLoader;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业信息-填写扩展信息activity
 */
public class EntExtendInfoActivity extends BaseEntBizInfoEditActivity {
    private EditText etRecentTurnover;
    private EditText etOwnVehicle;
    private EditText etEntScale;
    private EditText etStorageArea;
    private EditText etFreight;
    private TextView tvSoftware;
    private TextView tvOtherLabels;
    private Button btnSave;

    /**
     * Id of the saved record, set only when the detail request returns a record with data; only
     * updateExtendInfo sends it, and that runs only when hasSavedInfo is true.
     */
    private long bizId;
    /**
     * Chooses between edit and add on Save; it becomes true only when the detail request returns a
     * first record whose bizData is not null.
     */
    private boolean hasSavedInfo;
    /**
     * Holds every value that is sent. It starts as a new bean, is replaced by the server copy once
     * loaded, and is written by collectInputs and by both picker confirms.
     */
    private EntExtendBean extendBean = new EntExtendBean();
    /**
     * Null until the first dictionary delivery. The same entry objects are shown in the software
     * dialog, so their isSelected flags carry the ticks between loadDicts, the join methods and
     * the dialog.
     */
    private List<EntCrmDict> softwareDicts;
    /**
     * Other-label dictionary, shared with its dialog in the same way as softwareDicts.
     */
    private List<EntCrmDict> otherLabelDicts;

    @Override
    protected int getTitleResId() {
        return R.string.ent_extend_info;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ent_extend_info;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        etRecentTurnover = (EditText) findViewById(R.id.et_sale_income);
        etOwnVehicle = (EditText) findViewById(R.id.edit_own_car);
        etEntScale = (EditText) findViewById(R.id.et_ent_scale);
        etStorageArea = (EditText) findViewById(R.id.et_warehouse_scale);
        etFreight = (EditText) findViewById(R.id.et_freight);
        tvSoftware = (TextView) findViewById(R.id.tv_logistical_software);
        tvOtherLabels = (TextView) findViewById(R.id.tv_other);
        btnSave = (Button) findViewById(R.id.btn_save);

        // Only the two fields that collectInputs later parses with Double.valueOf get the decimal
        // filter.
        etRecentTurnover.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        etFreight.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
    }

    @Override
    protected void onLoaded(boolean isNewEntBusiness) {
        super.onLoaded(isNewEntBusiness);
        // Both loads end in refreshLabelTexts, through the dictionary callbacks and through
        // fillViews, so their order does not matter for the label texts.
        loadDicts();
        loadExtendInfo();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        tvSoftware.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showSoftwarePicker();
            }
        });
        tvOtherLabels.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showOtherLabelPicker();
            }
        });
        btnSave.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (isValid()) {
                    try {
                        // The bean must be filled before either request is built, because
                        // buildParams serialises extendBean as it stands at that moment.
                        collectInputs();
                    } catch (NumberFormatException e) {
                        showToast(R.string.toast_input_right_number);
                        return;
                    }
                    // A record that was loaded is edited by bizId; otherwise a new one is added
                    // under entId.
                    if (hasSavedInfo) {
                        updateExtendInfo();
                    } else {
                        saveExtendInfo();
                    }
                }
            }
        });
    }

    private void showSoftwarePicker() {
        MultiSelectDialog dialog = new MultiSelectDialog<>(new MultiLoader<EntCrmDict>() {
            @Override
            public void load(final DataCallback<ListPage<EntCrmDict>> callback) {
                // Once the dictionaries are loaded, the dialog reuses the same entry objects, so
                // ticks set from the bean or toggled earlier show up. Before that, it shows the
                // list the cache delivers, and that list is not stored in softwareDicts.
                if (softwareDicts != null) {
                    ListPage listPage = new ListPage<>();
                    listPage.title = getString(R.string.label_logistical_software);
                    listPage.items = softwareDicts;
                    listPage.multiSelect = true;
                    callback.onResult(new DataResult<>(true, listPage));
                } else {
                    EntCrmDictCache.getInstance().getCrmDicts5(new ResultCallback<List<EntCrmDict>>() {
                        @Override
                        public void deliver(List<EntCrmDict> dicts) {
                            ListPage listPage = new ListPage<>();
                            listPage.title = getString(R.string.label_logistical_software);
                            listPage.items = dicts;
                            listPage.multiSelect = true;
                            callback.onResult(new DataResult<>(true, listPage));
                        }
                    });
                }
            }

            @Override
            public void onItemClick(EntCrmDict data, DataCallback<ListPage<EntCrmDict>> callback) {
                // Flips the tick on the shared dictionary object itself; the selection reaches the
                // bean only through onConfirm.
                data.isSelected = !data.isSelect();
                callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
            }

            @Override
            public void onCancel() {
                // The ticks go back to the saved selection
                loadDicts();
            }

            @Override
            public void onConfirm(List<EntCrmDict> data) {
                // At most three software entries are accepted; a larger choice is rejected with a
                // toast, the previous selection is kept in the bean and the ticks go back to it.
                if (data.size() > 3) {
                    showToast(R.string.toast_size_software);
                    loadDicts();
                } else {
                    // Replaces the whole id list, so the stored ids follow the order of the
                    // confirmed list.
                    extendBean.software.clear();
                    for (EntCrmDict e : data) {
                        extendBean.software.add(e.id);
                    }
                    tvSoftware.setText(joinSoftwareNames(extendBean.software));
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), getPageClassName());
    }

    private void showOtherLabelPicker() {
        // Works like showSoftwarePicker but over the other-label dictionary, and its confirm has
        // no size limit.
        MultiSelectDialog dialog = new MultiSelectDialog<>(new MultiLoader<EntCrmDict>() {
            @Override
            public void load(final DataCallback<ListPage<EntCrmDict>> callback) {
                if (otherLabelDicts != null) {
                    ListPage listPage = new ListPage<>();
                    listPage.title = getString(R.string.label_other_tag);
                    listPage.items = otherLabelDicts;
                    listPage.multiSelect = true;
                    callback.onResult(new DataResult<>(true, listPage));
                } else {
                    EntCrmDictCache.getInstance().getCrmDicts6(new ResultCallback<List<EntCrmDict>>() {
                        @Override
                        public void deliver(List<EntCrmDict> dicts) {
                            ListPage listPage = new ListPage<>();
                            listPage.title = getString(R.string.label_other_tag);
                            listPage.items = dicts;
                            listPage.multiSelect = true;
                            callback.onResult(new DataResult<>(true, listPage));
                        }
                    });
                }
            }

            @Override
            public void onItemClick(EntCrmDict data, DataCallback<ListPage<EntCrmDict>> callback) {
                data.isSelected = !data.isSelect();
                callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
            }

            @Override
            public void onCancel() {
                // Restores the ticks from the bean's saved labels, as the software picker's cancel
                // does.
                loadDicts();
            }

            @Override
            public void onConfirm(List<EntCrmDict> data) {
                // Any number of labels is accepted, including none, which leaves the list empty
                // and the label text blank.
                extendBean.otherLabels.clear();
                for (EntCrmDict e : data) {
                    extendBean.otherLabels.add(e.id);
                }
                tvOtherLabels.setText(joinOtherLabelNames(extendBean.otherLabels));
            }
        });
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), getPageClassName());
    }

    /**
     * Parses each non-empty field into the bean. An empty field is skipped, so the bean keeps the
     * value it already held for it. If a later field throws, the earlier fields have already been
     * written.
     */
    private void collectInputs() {
        String input = etRecentTurnover.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            // Numeric parsing throws on text the input filter lets through but Double or Integer
            // cannot read, such as a lone "."; Save then shows a toast and sends nothing.
            extendBean.recentTurnover = Double.valueOf(input);
        }
        input = etOwnVehicle.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            // Integer.valueOf also throws on values outside the int range, such as 3000000000, and
            // the save click turns that into the number toast.
            extendBean.ownVehicle = Integer.valueOf(input);
        }
        input = etEntScale.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            extendBean.empNum = Integer.valueOf(input);
        }
        input = etStorageArea.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            extendBean.storageArea = Integer.valueOf(input);
        }
        input = etFreight.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            extendBean.freight = Double.valueOf(input);
        }
    }

    private boolean isValid() {
        return true;
    }

    /**
     * Asks for the records of entId and bizType, which Gson reads as a list through the TypeToken;
     * only the first element is used.
     */
    private void loadExtendInfo() {
        new BizDetailV2Request<List<EntExtendInfo>>(EntExtendInfoActivity.this, entId, bizType, new TypeToken<List<EntExtendInfo>>() {
        }.getType()) {
            @Override
            public void onSuccess(List<EntExtendInfo> response) {
                super.onSuccess(response);
                if (CollectionUtils.isEmpty(response)) {
                    // With no record, Save will take the add path.
                    hasSavedInfo = false;
                } else {
                    EntExtendInfo extendInfo = response.get(0);
                    // Replaces the default bean with the server copy; a record without data keeps
                    // the default bean, hasSavedInfo stays false and the views stay blank.
                    if (extendInfo.bizData == null) {
                        hasSavedInfo = false;
                    } else {
                        extendBean = extendInfo.bizData;
                        bizId = extendInfo.id;
                        hasSavedInfo = true;
                        fillViews();
                    }
                }
            }
        }.execute();
    }

    /**
     * Copies only non-null bean fields into the views, so a field the server left empty keeps its
     * current text. Decimals go through NumberFormatter and integers through String.valueOf.
     */
    private void fillViews() {
        if (extendBean.recentTurnover != null) {
            etRecentTurnover.setText(NumberFormatter.format(extendBean.recentTurnover));
        }
        if (extendBean.ownVehicle != null) {
            etOwnVehicle.setText(String.valueOf(extendBean.ownVehicle));
        }
        if (extendBean.empNum != null) {
            etEntScale.setText(String.valueOf(extendBean.empNum));
        }
        if (extendBean.storageArea != null) {
            etStorageArea.setText(String.valueOf(extendBean.storageArea));
        }
        if (extendBean.freight != null) {
            etFreight.setText(NumberFormatter.format(extendBean.freight));
        }
        // The label texts also need the dictionaries; if these are not loaded yet, the labels stay
        // empty until loadDicts delivers and refreshes them again.
        refreshLabelTexts();
    }

    /**
     * Fetches both dictionaries, clears every tick, then lets refreshLabelTexts tick again the
     * entries whose ids are in the bean. Cancel and a rejected software choice rely on this to
     * restore the saved selection.
     */
    private void loadDicts() {
        EntCrmDictCache.getInstance().getCrmDicts5(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> dicts) {
                softwareDicts = dicts;
                for (EntCrmDict e : softwareDicts) {
                    e.isSelected = false;
                }
                refreshLabelTexts();
            }
        });
        EntCrmDictCache.getInstance().getCrmDicts6(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> dicts) {
                otherLabelDicts = dicts;
                for (EntCrmDict e : otherLabelDicts) {
                    e.isSelected = false;
                }
                refreshLabelTexts();
            }
        });
    }

    /**
     * Besides setting both texts, this marks the matching dictionary entries as selected, because
     * the join methods set isSelected as they match.
     */
    private void refreshLabelTexts() {
        tvSoftware.setText(joinSoftwareNames(extendBean.software));
        tvOtherLabels.setText(joinOtherLabelNames(extendBean.otherLabels));
    }

    /**
     * For each id in order, scans every dictionary entry, and each match adds its name and a
     * slash; ids with no entry add nothing. For ids [3, 7] naming A and B, the buffer is "A/B/"
     * and the trailing slash is cut to give "A/B". Returns an empty string when either list is
     * null or empty, or when nothing matches.
     */
    private String joinSoftwareNames(List<Long> selectedList) {
        String names = "";
        if (!CollectionUtils.isEmpty(softwareDicts) && !CollectionUtils.isEmpty(selectedList)) {
            StringBuffer sb = new StringBuffer();
            for (Long id : selectedList) {
                for (EntCrmDict e : softwareDicts) {
                    if (e.id == id) {
                        e.isSelected = true;
                        sb.append(e.dictName).append('/');
                    }
                }
            }
            if (sb.length() > 0) {
                names = sb.substring(0, sb.length() - 1);
            } else {
                names = sb.toString();
            }
        }

        return names;
    }

    /**
     * Matches ids the same way as joinSoftwareNames, but joins the names with two spaces and marks
     * entries in the other-label dictionary.
     */
    private String joinOtherLabelNames(List<Long> selectedList) {
        String names = "";
        if (!CollectionUtils.isEmpty(otherLabelDicts) && !CollectionUtils.isEmpty(selectedList)) {
            StringBuffer sb = new StringBuffer();
            for (Long id : selectedList) {
                for (EntCrmDict e : otherLabelDicts) {
                    if (e.id == id) {
                        e.isSelected = true;
                        sb.append(e.dictName).append("  ");
                    }
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing two-space separator, e.g. "A  B".
                names = sb.substring(0, sb.length() - 2);
            } else {
                names = sb.toString();
            }
        }
        return names;
    }

    /**
     * Sends the whole bean as an edit of the record found by bizId.
     */
    private void updateExtendInfo() {
        Map<String, Object> map = buildParams();
        map.put("bizId", bizId);

        new BizEditRequest(EntExtendInfoActivity.this, map) {
            @Override
            public void onSuccess(Void response) {
                super.onSuccess(response);
                setResult(RESULT_OK);
                // On success it reports RESULT_OK, dispatches UPDATE_EXTEND_INFO with a null
                // payload and closes; on failure the activity stays open with the user's input.
                EventBus.getInstance().dispatch("UPDATE_EXTEND_INFO", null);
                finish();
            }
        }.execute();
    }

    /**
     * Adds a record under entId; used when the detail request returned no saved data.
     */
    private void saveExtendInfo() {
        Map<String, Object> map = buildParams();
        map.put("entId", entId);

        new BizAddRequest(EntExtendInfoActivity.this, map) {
            @Override
            public void onSuccess(Void response) {
                super.onSuccess(response);
                setResult(RESULT_OK);
                EventBus.getInstance().dispatch("UPDATE_EXTEND_INFO", null);
                finish();
            }
        }.execute();
    }

    /**
     * Builds the fields shared by add and edit: bizCode carries bizType, and bizData carries the
     * whole bean as Gson JSON, URL-encoded by UrlUtils. The callers then add entId or bizId.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("bizCode", bizType);
        String bizDataJson = GsonHelper.getInstance().toJson(extendBean);
        map.put("bizData", UrlUtils.urlEncode(bizDataJson));
        return map;
    }

}
