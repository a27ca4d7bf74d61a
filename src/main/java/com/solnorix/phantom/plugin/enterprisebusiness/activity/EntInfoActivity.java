/*
 * Shows one enterprise's details: it parses the enterprise id from the launch intent, builds a
 * two-page pager (visit records and detail), fetches the enterprise through
 * EnterpriseDetailRequest and fills the header views from the response. The fields entBaseInfo and
 * basicInfo hold the latest successful response; the click handlers, the page listener and the
 * visibility helpers read them when they run. Several EventBus events trigger a full reload.
 * onDestroy unregisters exactly the event/listener pairs that onInitView registers. onInitView
 * passes entId to VisitRecordFragment, so it relies on parseIntent having already set entId.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.view.root.RootLinearLayout;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.BasicInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.CallPhoneData;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntBaseInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntContact;
import com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.ComboBusinessActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.fragment.EntDetailFragment;
import com.solnorix.phantom.plugin.enterprisebusiness.fragment.VisitRecordFragment;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EnterpriseDetailRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.CallPhonePopupWindow;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.CustomTitleViewPager;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.TitleIndicator;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EntInfoActivity extends BaseAdminPluginActivity {

    /**
     * Intent extra that carries the enterprise id as a String, not as a long; launch writes it and
     * parseIntent reads it.
     */
    private static final String KEY_ENT_ID = "ent_id";

    private long entId;
    /**
     * Latest successful response; null until the first load returns, which is why hasAccounts and
     * the tracker and service handlers check it.
     */
    private EntBaseInfo entBaseInfo;
    /**
     * Mirror of entBaseInfo.basicInfo from the latest load; the call and account-info handlers
     * read it when clicked.
     */
    private BasicInfo basicInfo;
    /**
     * Kept so that fresh data can be pushed both after each load and when the user switches to the
     * detail page.
     */
    private EntDetailFragment accountDetailFragment;
    private TextView nameText, addressText, typeText, trackerText, accountInfoText, waitCompleteText, serviceText;
    private TextView comboBusinessText, registeredLabel;
    private ImageView callImage;
    private RootLinearLayout rootView;
    private View accountInfoTag, waitCompleteTag;
    /**
     * Created lazily on the first call with several numbers, then reused through updateData.
     */
    private CallPhonePopupWindow callPopup;

    /**
     * Reloads only when the event carries a non-null payload.
     */
    private final EventListener accountIdListener = new EventListener() {
        @Override
        public void onEvent(String event, Object data) {
            if ("update_account_id".equals(event) && data != null) {
                loadEntInfo();
            }
        }
    };

    /**
     * Reloads whatever payload comes with the event.
     */
    private final EventListener baseInfoListener = new EventListener() {
        @Override
        public void onEvent(String event, Object data) {
            if ("update_baseinfo".equals(event)) {
                loadEntInfo();
            }
        }
    };

    /**
     * Updates the tag straight from the event payload, unboxed to int, with no reload; e.g. a
     * payload of 2 shows the tag and 0 hides it.
     */
    private final EventListener waitCompleteListener = new EventListener() {
        @Override
        public void onEvent(String event, Object data) {
            if ("key_wait_complete".equals(event)) {
                int unFinishedItemNum = (int) data;
                if (unFinishedItemNum > 0) {
                    waitCompleteTag.setVisibility(View.VISIBLE);
                } else {
                    waitCompleteTag.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * One listener is registered under two events, " bound_account" and "register_success", and
     * both cause a reload.
     */
    private final EventListener boundAccountListener = new EventListener() {
        @Override
        public void onEvent(String event, Object data) {
            if (" bound_account".equals(event)
                    || "register_success".equals(event)) {
                loadEntInfo();
            }

        }
    };

    /**
     * Takes the id as a String because parseIntent reads a string extra and parses it.
     */
    public static void launch(Context context, String entId) {
        Intent intent = new Intent(context, EntInfoActivity.class);
        intent.putExtra(KEY_ENT_ID, entId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.account_info_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ent_info;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Long.parseLong throws NumberFormatException if the extra is missing or not a decimal
        // number.
        entId = Long.parseLong(intent.getStringExtra(KEY_ENT_ID));
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        nameText = (TextView) findViewById(R.id.tv_ac_name);
        serviceText = (TextView) findViewById(R.id.tv_handle_service);
        addressText = (TextView) findViewById(R.id.tv_company_address);
        callImage = (ImageView) findViewById(R.id.iv_call);
        rootView = (RootLinearLayout) findViewById(R.id.ll_root_view);
        typeText = (TextView) findViewById(R.id.tv_type_label);
        trackerText = (TextView) findViewById(R.id.tv_tracker);
        accountInfoText = (TextView) findViewById(R.id.tv_account_info);
        waitCompleteText = (TextView) findViewById(R.id.tv_wait_complete_info);
        waitCompleteTag = findViewById(R.id.view_wait_complete_tag);
        accountInfoTag = findViewById(R.id.view_account_info_tag);
        comboBusinessText = (TextView) findViewById(R.id.tv_combo_business);
        registeredLabel = (TextView) findViewById(R.id.tv_label_registered);
        // Page order matters: index 0 is the visit record page and index 1 is the detail page,
        // which the page listener below depends on.
        CustomTitleViewPager viewPager = (CustomTitleViewPager) findViewById(R.id.ac_title_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        VisitRecordFragment visitRecordFragment = VisitRecordFragment.newInstance(entId);
        accountDetailFragment = EntDetailFragment.newInstance();
        fragments.add(visitRecordFragment);
        fragments.add(accountDetailFragment);

        List<TitleIndicator.TabItem> fragmentTitle = new ArrayList<>();
        TitleIndicator.TabItem visitTab = new TitleIndicator.TabItem(1, getString(R.string.acc_info_visit_title), VisitRecordFragment.class);
        TitleIndicator.TabItem tabItem = new TitleIndicator.TabItem(2, getString(R.string.acc_info_detail_title), EntDetailFragment.class);
        fragmentTitle.add(visitTab);
        fragmentTitle.add(tabItem);

        viewPager.setup(fragments, fragmentTitle);

        // The detail page gets the current data each time it is selected; if the first load has
        // not returned yet, entBaseInfo is still null and that null is what gets passed.
        viewPager.setPageSelectListener(new CustomTitleViewPager.PageSelectListener() {
            @Override
            public void onPageChanged(int currentPage) {
                if (1 == currentPage && null != accountDetailFragment) {
                    accountDetailFragment.setData(entBaseInfo);
                }
            }
        });
        // The first load starts before the listeners are registered.
        loadEntInfo();
        // Each register call here has a matching unregister in onDestroy; adding an event needs
        // both.
        EventBus.getInstance().register("update_account_id", accountIdListener);
        EventBus.getInstance().register("update_baseinfo", baseInfoListener);
        EventBus.getInstance().register("key_wait_complete", waitCompleteListener);
        EventBus.getInstance().register(" bound_account", boundAccountListener);
        EventBus.getInstance().register("register_success", boundAccountListener);
    }

    /**
     * Called only from onSuccess after basicInfo was checked, so basicInfo and entBaseInfo are
     * non-null here. A status above 0 counts as registered. The call icon is hidden only when the
     * business phone is empty and the contact list is also empty; with no phone but one contact it
     * stays visible. refreshBasicInfo runs right after this and can overwrite the type text.
     */
    private void bindBasicInfo() {
        addressText.setText(basicInfo.address);
        nameText.setText(basicInfo.name);
        if (basicInfo.status > 0) {
            registeredLabel.setText(R.string.label_registered);
        } else {
            registeredLabel.setText(R.string.label_unregistered);
        }
        boolean hasPhone = !(TextUtils.isEmpty(basicInfo.phone) && CollectionUtils.isEmpty(entBaseInfo.contactInfo));
        callImage.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        showTypeText(basicInfo.getTypes(3,getString(R.string.has_more_text)));

    }

    /**
     * An empty or null type string shows the no_name placeholder instead of blank text.
     */
    protected void showTypeText(String typeTextStr) {
        if (TextUtils.isEmpty(typeTextStr)) {
            typeText.setText(getString(R.string.no_name));
        } else {
            typeText.setText(typeTextStr);
        }

    }

    /**
     * Each call sends a new request. In onSuccess the binding steps run in a fixed order:
     * bindBasicInfo first, then refreshBasicInfo, so a non-empty typeStr replaces the type text
     * from getTypes.
     */
    private void loadEntInfo() {
        new EnterpriseDetailRequest(this, entId) {
            @Override
            public void onSuccess(EntBaseInfo data) {
                super.onSuccess(data);
                entBaseInfo = data;
                basicInfo = entBaseInfo.basicInfo;
                if (basicInfo != null) {
                    bindBasicInfo();
                    refreshBasicInfo();
                    updateWaitCompleteTag();
                    updateServiceButtons();
                    updateAccountInfoTag();
                    if (accountDetailFragment != null) {
                        accountDetailFragment.setData(entBaseInfo);
                    }
                } else {
                    // A response without basicInfo closes the screen. The click handlers and
                    // bindBasicInfo dereference basicInfo.
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Builds the type label from typeStr: it turns '|' into spaces, splits on single spaces, keeps
     * the first three tokens and adds the has-more text only when there are more. For example,
     * "A|B|C|D" gives "A B C" followed by the has-more text, while "A|B" gives "A B " with its
     * trailing space. Consecutive separators yield empty tokens, and these count toward the three.
     */
    private void refreshBasicInfo() {
        BasicInfo basicInfo = entBaseInfo.basicInfo;
        if (null != basicInfo) {
            nameText.setText(basicInfo.name);
            addressText.setText(basicInfo.address);
            String typeStr = basicInfo.typeStr;
            if(!TextUtils.isEmpty(typeStr)) {
               String[] typeStrArray = typeStr.replace("|" , " ").split(" ");
                StringBuilder typeBuilder = new StringBuilder();
                for(int i = 0 ; i < typeStrArray.length ; i++) {
                    if(i<3) {
                        typeBuilder.append(typeStrArray[i]).append(' ');
                    } else {
                        break;
                    }
                }
                // Only in this case is the last appended space removed before the suffix goes on.
                if(typeStrArray.length > 3) {
                    typeBuilder.deleteCharAt(typeBuilder.length() - 1).append(getString(R.string.has_more_text));
                }
                showTypeText(typeBuilder.toString());



            }
        }
    }

    /**
     * The combo and service entries are both visible only when at least one account exists.
     */
    private void updateServiceButtons() {
        if (hasAccounts()) {
            comboBusinessText.setVisibility(View.VISIBLE);
            serviceText.setVisibility(View.VISIBLE);
        } else {//当未开通账户时，隐藏组合业务
            comboBusinessText.setVisibility(View.GONE);
            serviceText.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when nothing is loaded yet; waitCompleteListener can change the same tag later
     * without a reload.
     */
    private void updateWaitCompleteTag() {
        if (entBaseInfo != null) {
            if (entBaseInfo.unFinishedItemNum > 0) {
                waitCompleteTag.setVisibility(View.VISIBLE);
            } else {
                waitCompleteTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The handlers read the fields at click time, so they always see the most recent load.
     */
    @Override
    protected void initData() {
        super.initData();
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(basicInfo.name,basicInfo.phone,entBaseInfo.contactInfo);
            }
        });
        accountInfoText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                openAccountRelatedInfo();
            }
        });
        waitCompleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses entId from the intent, so it works even before any load completes.
                PerfectEntInfoActivity.start(EntInfoActivity.this, entId);
            }
        });
        comboBusinessText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the combo screen with only the first account.
                if (hasAccounts()) {
                    Intent intent = new Intent(EntInfoActivity.this, ComboBusinessActivity.class);
                    intent.putExtra("account_info", entBaseInfo.accountInfo.get(0));
                    startActivity(intent);
                }
            }
        });
        trackerText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // Before any load completes, the tracker entry shows a failure toast instead of
                // opening.
                if (null == entBaseInfo || null == entBaseInfo.basicInfo) {
                    showToast(R.string.get_ent_info_fail);
                } else {
                    Intent intent = new Intent(EntInfoActivity.this, TrackerListActivity.class);
                    intent.putExtra("ent_id", entBaseInfo.basicInfo.id);
                    startActivity(intent);
                }
            }
        });
        serviceText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (null == entBaseInfo || null == entBaseInfo.basicInfo) {
                    return;
                }
                List<AccountInfo> accountInfos = entBaseInfo.accountInfo;
                if (!CollectionUtils.isEmpty(accountInfos)) {
                    AccountInfo accountInfo = accountInfos.get(0);
                    // Like the combo entry, this uses only the first account's accountId.
                    ServiceManageActivity.start(EntInfoActivity.this, accountInfo.accountId);
                }
            }
        });
    }

    /**
     * False both before the first load and when the account list is empty according to
     * CollectionUtils.isEmpty.
     */
    private boolean hasAccounts() {
        return entBaseInfo != null && !CollectionUtils.isEmpty(entBaseInfo.accountInfo);
    }

    private void openAccountRelatedInfo() {
        if (basicInfo != null) {
            AccountRelatedInfoActivity.start(this, basicInfo);
        }
    }

    /**
     * The tag is the inverse of hasAccounts: it is shown when no account exists.
     */
    private void updateAccountInfoTag() {
        if (hasAccounts()) {
            accountInfoTag.setVisibility(View.GONE);
        } else {
            accountInfoTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the callable list with the business phone first, labelled tel_no, followed by the
     * contacts. It returns without action if the list is empty or the name is empty. A single
     * entry is dialled directly with no popup; two or more open the popup. The count includes
     * contacts with empty phones, which buildCallPhoneData drops, so a popup can end up with a
     * single row.
     */
    private void showCallDialog(final String name, final String bussinessPhone, final List<EntContact> contact) {
        final List<EntContact> showContact = new ArrayList<>();
        if (!TextUtils.isEmpty(bussinessPhone)) {
            EntContact entContact = new EntContact();
            entContact.contactName = getString(R.string.tel_no);
            entContact.contactPhone = bussinessPhone;
            showContact.add(entContact);
        }
        if (!CollectionUtils.isEmpty(contact)) {
            showContact.addAll(contact);
        }
        if (CollectionUtils.isEmpty(showContact) || TextUtils.isEmpty(name)) {
            return;
        }
        if (showContact.size() == 1) {
            EntContact singleContact = showContact.get(0);
            if (!TextUtils.isEmpty(singleContact.contactPhone)) {
                AdminHostService.getInstance().callPhone(EntInfoActivity.this, false, singleContact.contactPhone);
            }
        } else {
            if (callPopup == null ) {
                callPopup = new CallPhonePopupWindow(this, name, buildCallPhoneData(showContact));
            }else {
                callPopup.updateData(name, buildCallPhoneData(showContact));
            }
            // The popup is centred over the root layout.
            callPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Skips entries with no phone. The display name falls back to the phone number, and any type
     * description is wrapped with format_brackets. Name and description are joined as HTML in two
     * font colours; e.g. an empty name, phone "123" and type "Boss" give "123" in the dark colour
     * followed by the bracketed "Boss" in grey.
     */
    private List<CallPhoneData> buildCallPhoneData(List<EntContact> contact) {
        List<CallPhoneData> callPhoneDataArry = new ArrayList<>();
        for (EntContact entContact : contact) {
            if (!TextUtils.isEmpty(entContact.contactPhone)) {
                String contactName = TextUtils.isEmpty(entContact.contactName) ? entContact.contactPhone : entContact.contactName;
                String contactDesc = TextUtils.isEmpty(entContact.contactTypeDesc) ? "" : String.format(getString(R.string.format_brackets), entContact.contactTypeDesc);
                CallPhoneData data = new CallPhoneData();
                data.name = Html.fromHtml("<font color='#1e2227'>" + contactName + "</font>" + "<font color='#92979e'>" + contactDesc + "</font>");
                data.phone = entContact.contactPhone;
                callPhoneDataArry.add(data);
            }
        }
        return callPhoneDataArry;
    }

    /**
     * Unregisters before super.onDestroy so that no reload is triggered on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister("update_account_id", accountIdListener);
        EventBus.getInstance().unregister("update_baseinfo", baseInfoListener);
        EventBus.getInstance().unregister("key_wait_complete", waitCompleteListener);
        EventBus.getInstance().unregister(" bound_account", boundAccountListener);
        EventBus.getInstance().unregister("register_success", boundAccountListener);
        super.onDestroy();
    }
}
