/*
 * Edits one enterprise's ETC usage record: the toll fee, whether an ETC card is used and its type,
 * and whether a debit card is used with its minimum rate and deposit. onInitView starts two
 * independent async loads, the card-type dictionary and the existing record. Each load ends in
 * refreshViews, so the screen fills in whichever order they finish. Yes/no dialogs write straight
 * into usageInfo and show or hide the dependent rows. Save runs validateInput, then
 * collectDebitInput, then an add or edit request carrying usageInfo as URL-encoded JSON.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EtcBizInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EtcUsageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.YesOrNOSelectItem;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.DecimalInputFilter;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.number.NumberUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ETC Usage Activity.
 */
public class EtcUsageActivity extends BaseEntBizInfoEditActivity {

    private EditText tollFeeInput;
    private TextView useEtcView;
    private TextView cardTypeView;
    private TextView chargeCardView;
    private EditText minRateInput;
    private EditText depositInput;
    private LinearLayout cardTypeLayout;
    private LinearLayout minRateLayout;
    private LinearLayout depositLayout;

    /**
     * Holds the whole form state that gets sent. It starts empty and is replaced by the loaded
     * record's bizData when one exists.
     */
    private EtcUsageInfo usageInfo;
    /**
     * True only when the loaded record has bizData. It decides between BizEditRequest with bizId
     * and BizAddRequest with entId.
     */
    private boolean editMode;
    /**
     * Stays null until the dictionary cache delivers. Before that, getCardTypeName returns "".
     */
    private List<EntCrmDict> cardTypes;
    /**
     * Id of the loaded record; only meaningful when editMode is true.
     */
    private long bizId;

    @Override
    protected int getTitleResId() {
        return R.string.etc_usage_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_etc_usage;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        tollFeeInput = (EditText) findViewById(R.id.edit_expense_num);
        useEtcView = (TextView) findViewById(R.id.tv_is_use_etc);
        cardTypeView = (TextView) findViewById(R.id.tv_etc_card_type);
        chargeCardView = (TextView) findViewById(R.id.tv_use_charge_card);
        minRateInput = (EditText) findViewById(R.id.et_minimum_rate);
        depositInput = (EditText) findViewById(R.id.et_deposit);
        cardTypeLayout = (LinearLayout) findViewById(R.id.ll_etc_card_type);
        minRateLayout = (LinearLayout) findViewById(R.id.ll_minimum_rate);
        depositLayout = (LinearLayout) findViewById(R.id.ll_deposit);

        usageInfo = new EtcUsageInfo();

        tollFeeInput.setFilters(new InputFilter[] {
                new DecimalInputFilter(8, 2)
        });

        minRateInput.setFilters(new InputFilter[] {
                new DecimalInputFilter(8, 2)
        });

        // The two loads are not ordered. If the record arrives first, its card type shows as ""
        // until the types load and refreshViews runs again.
        loadCardTypes();
        loadBizInfo();
    }

    private void loadCardTypes() {
        EntCrmDictCache.getInstance().getCrmDicts16(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> result) {
                cardTypes = result;
                refreshViews();
            }
        });
    }

    /**
     * A null answer shows blank text and is treated like "no", hiding the dependent rows. Hiding a
     * row does not clear its values; only the pick dialogs do that.
     */
    private void refreshViews() {
        Boolean userEtcCard = usageInfo.userEtcCard;
        useEtcView.setText(toYesNoText(userEtcCard));
        // Example: with userEtcCard null or false the card-type row is hidden; with true it shows
        // and displays the name for cardType, if any.
        if (userEtcCard == null || !userEtcCard) {
            cardTypeLayout.setVisibility(View.GONE);
        } else {
            cardTypeLayout.setVisibility(View.VISIBLE);
            cardTypeView.setText(getCardTypeName(usageInfo.cardType));
        }

        Boolean useDebitCard = usageInfo.useDebitCard;
        chargeCardView.setText(toYesNoText(useDebitCard));
        if (useDebitCard == null || !useDebitCard) {
            minRateLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
        } else {
            minRateLayout.setVisibility(View.VISIBLE);
            depositLayout.setVisibility(View.VISIBLE);
        }
    }

    private String toYesNoText(Boolean value) {
        return value == null ? "" : YesOrNOSelectItem.getDescBykey(value);
    }

    /**
     * Returns "" when the types are not loaded yet, the id is unknown or no card type was chosen
     * (a record saved with ETC but without a card type).
     */
    private String getCardTypeName(Long cardType) {
        String cardTypeName = "";

        if (cardType != null && !CollectionUtils.isEmpty(cardTypes)) {
            for (EntCrmDict item : cardTypes) {
                if (item.id == cardType) {
                    cardTypeName = item.dictName;
                    break;
                }
            }
        }
        return cardTypeName;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        useEtcView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickUseEtc();
            }
        });

        cardTypeView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickCardType();
            }
        });

        chargeCardView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickChargeCard();
            }
        });

        // The order matters. validateInput checks that both yes/no answers exist and stores
        // tollFee before collectDebitInput unboxes useDebitCard. A bad rate stops the save with a
        // toast, and nothing is sent.
        findViewById(R.id.tv_save).setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (validateInput()) {
                    try {
                        collectDebitInput();
                    } catch (NumberFormatException e) {
                        showToast(R.string.toast_input_right_number);
                        return;
                    }
                    if (editMode) {
                        submitUpdate();
                    } else {
                        submitCreate();
                    }
                }
            }
        });
    }

    /**
     * Must run after validateInput, which guarantees useDebitCard is non-null. Unboxing a null
     * here would throw. An empty rate clears lowestRate; a lone "." throws NumberFormatException.
     */
    private void collectDebitInput() {
        if (usageInfo.useDebitCard) {
            // The deposit is kept as raw text, so an empty field stores an empty string rather
            // than null.
            usageInfo.deposit = depositInput.getText().toString();

            String minRate = minRateInput.getText().toString();
            if (!TextUtils.isEmpty(minRate)) {
                usageInfo.lowestRate = Double.valueOf(minRate);
            } else {
                usageInfo.lowestRate = null;
            }
        }
    }

    private void pickCardType() {
        new SingleSelectDialog<EntCrmDict>(new DefaultDialogCallback<EntCrmDict>() {
            @Override
            public void loadItems(final DataCallback<ListPage<EntCrmDict>> listener) {
                // The dialog fetches the card types from the cache itself instead of using the
                // cardTypes field, so it works even before loadCardTypes has delivered.
                EntCrmDictCache.getInstance().getCrmDicts16(new ResultCallback<List<EntCrmDict>>() {
                    @Override
                    public void deliver(List<EntCrmDict> result) {
                        ListPage<EntCrmDict> listPage = new ListPage<>();
                        listPage.title = getString(R.string.label_etc_card_type);
                        listPage.items = result;
                        listener.onResult(new DataResult<ListPage<EntCrmDict>>(true, listPage));
                    }
                });
            }

            @Override
            public void onItemSelected(EntCrmDict selected,
                    DataCallback<ListPage<EntCrmDict>> listener) {
                // Only the dictionary id is stored and sent; the name is for display.
                usageInfo.cardType = selected.id;
                cardTypeView.setText(selected.getName());
                listener.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    private void pickUseEtc() {
        new SingleSelectDialog<YesOrNOSelectItem>(new DefaultDialogCallback<YesOrNOSelectItem>() {
            @Override
            public void loadItems(DataCallback<ListPage<YesOrNOSelectItem>> listener) {
                ListPage<YesOrNOSelectItem> listPage = new ListPage<>();
                listPage.title = getString(R.string.label_is_use_etc);
                listPage.items = Arrays.asList(YesOrNOSelectItem.values());
                listener.onResult(new DataResult<ListPage<YesOrNOSelectItem>>(true, listPage));
            }

            @Override
            public void onItemSelected(YesOrNOSelectItem selected,
                    DataCallback<ListPage<YesOrNOSelectItem>> listener) {
                usageInfo.userEtcCard = selected.key;
                useEtcView.setText(selected.getName());
                // Answering "no" also drops cardType and its text, so a card type chosen earlier
                // is not sent with a "no" answer.
                if (usageInfo.userEtcCard) {
                    cardTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    cardTypeLayout.setVisibility(View.GONE);
                    usageInfo.cardType = null;
                    cardTypeView.setText("");
                }
                listener.onResult(new DataResult<ListPage<YesOrNOSelectItem>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    private void pickChargeCard() {
        new SingleSelectDialog<YesOrNOSelectItem>(new DefaultDialogCallback<YesOrNOSelectItem>() {
            @Override
            public void loadItems(DataCallback<ListPage<YesOrNOSelectItem>> listener) {
                ListPage<YesOrNOSelectItem> listPage = new ListPage<>();
                listPage.title = getString(R.string.label_etc_charge_card);
                listPage.items = Arrays.asList(YesOrNOSelectItem.values());
                listener.onResult(new DataResult<ListPage<YesOrNOSelectItem>>(true, listPage));
            }

            @Override
            public void onItemSelected(YesOrNOSelectItem selected,
                    DataCallback<ListPage<YesOrNOSelectItem>> listener) {
                usageInfo.useDebitCard = selected.key;
                chargeCardView.setText(selected.getName());
                if (usageInfo.useDebitCard) {
                    depositLayout.setVisibility(View.VISIBLE);
                    minRateLayout.setVisibility(View.VISIBLE);
                } else {
                    depositLayout.setVisibility(View.GONE);
                    minRateLayout.setVisibility(View.GONE);
                    // Choosing "no" empties the inputs and clears the deposit and lowestRate held
                    // in usageInfo, so they are not sent; collectDebitInput then skips them.
                    depositInput.setText("");
                    minRateInput.setText("");
                    usageInfo.deposit = null;
                    usageInfo.lowestRate = null;
                }
                listener.onResult(new DataResult<ListPage<YesOrNOSelectItem>>(false, null));
            }
        }).show(getSupportFragmentManager(), getPageClassName());
    }

    /**
     * The checks run in order and only the first failure shows a toast. Example: "12.5" with both
     * answers chosen passes and stores 12.5f; an empty fee stops at the first check, even if the
     * answers are missing too.
     */
    private boolean validateInput() {
        String tollFee = tollFeeInput.getText().toString().trim();
        if (TextUtils.isEmpty(tollFee)) {
            showToast(R.string.etc_expense_tip);

        } else if (!NumberUtils.isNumeric(tollFee)) {
            showToast(R.string.toast_etc_expense_tip);

        } else if (usageInfo.userEtcCard == null) {
            showToast(R.string.toast_choose_use_etc_card);

        } else if (usageInfo.useDebitCard == null) {
            showToast(R.string.toast_choose_use_charge_card);

        } else {
            usageInfo.tollFee = Float.valueOf(tollFee);
            return true;
        }

        return false;
    }

    private void loadBizInfo() {
        // The response is parsed as a list through the TypeToken, and only its first element is
        // used. An empty list or a null bizData keeps create mode and the blank form.
        new BizDetailV2Request<List<EtcBizInfo>>(this, entId, bizType,
                new TypeToken<List<EtcBizInfo>>() {
                }.getType()) {

            @Override
            public void onSuccess(List<EtcBizInfo> bizInfo) {
                super.onSuccess(bizInfo);

                if (CollectionUtils.isEmpty(bizInfo)) {
                    editMode = false;
                } else {
                    EtcBizInfo bizInfoItem = bizInfo.get(0);
                    // This local variable shadows the field, so the field is replaced through
                    // EtcUsageActivity.this.usageInfo.
                    EtcUsageInfo usageInfo = bizInfoItem.bizData;

                    if (usageInfo == null) {
                        editMode = false;
                    } else {
                        EtcUsageActivity.this.usageInfo = usageInfo;
                        bizId = bizInfoItem.id;
                        editMode = true;
                        fillInputs();
                    }
                }
            }
        }.execute();
    }

    private void fillInputs() {
        // refreshViews sets the yes/no texts and row visibility from the loaded answers; the lines
        // below fill in the three text inputs.
        refreshViews();

        if (usageInfo.tollFee != null) {
            tollFeeInput.setText(String.valueOf(usageInfo.tollFee));
            // Moves the cursor to the end of the filled value, ready for editing.
            tollFeeInput.setSelection(tollFeeInput.getText().length());
        }

        if (usageInfo.lowestRate != null) {
            // The value is shown through Double's string form, so a stored 3 appears as "3.0".
            minRateInput.setText(String.valueOf(usageInfo.lowestRate));
        }

        if (usageInfo.deposit != null) {
            depositInput.setText(String.valueOf(usageInfo.deposit));
        }
    }

    private void submitCreate() {
        Map<String, Object> params = buildParams();
        // Create requests identify the enterprise by entId, while edit requests below identify the
        // record by bizId. Both pass bizCode and bizData from buildParams.
        params.put("entId", entId);

        new BizAddRequest(this, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);

                // On success, the launching intent is returned with RESULT_OK and the screen
                // closes; a failed request leaves the form open.
                EtcUsageActivity.this.setResult(Activity.RESULT_OK, EtcUsageActivity.this.getIntent());
                EtcUsageActivity.this.finish();
            }
        }.execute();
    }

    private void submitUpdate() {
        Map<String, Object> params = buildParams();
        params.put("bizId", bizId);

        new BizEditRequest(this, params) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);

                EtcUsageActivity.this.setResult(Activity.RESULT_OK, EtcUsageActivity.this.getIntent());
                EtcUsageActivity.this.finish();
            }
        }.execute();
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("bizCode", bizType);

        // The whole usageInfo object is serialized to JSON, then URL-encoded before it is put in
        // the parameters.
        String bizData = GsonHelper.getInstance().toJson(usageInfo);
        params.put("bizData", UrlUtils.urlEncode(bizData));

        return params;
    }
}
