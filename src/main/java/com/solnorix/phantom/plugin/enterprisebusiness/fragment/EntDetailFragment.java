/*
 * Shows an enterprise's basic details in a lazily loaded tab: region, phone, doorplate, contacts
 * and uploaded photos, plus extended info fetched separately. setData keeps the EntBaseInfo and,
 * once views are bound, fills them and asks EntExtendManager for extended info. That result and
 * its follow-up dictionary lookups come back through one EventListener that branches on the event
 * name. Data set before the views exist is held and applied in onLazyInit, and an
 * UPDATE_EXTEND_INFO event fetches the extended info again. The edit button opens the update
 * screen for the current enterprise id.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.UpdateCollectedEntInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.manager.EntExtendManager;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.BasicInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntBaseInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntContact;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntDefineUploadFileType;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntExtendBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntImageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.ContactItemView;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.ExtendInfoView;
import com.solnorix.plugin.admin.commons.fragment.LazyFragment;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;

import java.util.List;

/**
 * 企业管理的基本信息tab
 */
public class EntDetailFragment extends LazyFragment {
    /**
     * contactsGroup is hidden when there is no contact list; contactsContainer receives one
     * ContactItemView per contact.
     */
    private LinearLayout contactsGroup;
    private LinearLayout contactsContainer;
    private TextView regionText;
    private TextView doorplateText;
    private TextView phoneText;
    private ImageView storePhotoView;
    private ImageView cardPhotoView;
    private ImageView carPhotoView;
    private ImageView licencePhotoView;
    private ImageView contractPhotoView;
    private TextView editButton;
    private ExtendInfoView extendInfoView;

    /**
     * Last data accepted by setData. It supplies the id for the edit screen and for the extended
     * info request.
     */
    private EntBaseInfo entBaseInfo;
    /**
     * Assigned only in tryLazyLoad, just before loadExtendInfo. The listener's extend_info branch
     * calls it and depends on that order.
     */
    private EntExtendManager extendInfoPresenter;
    /**
     * Both the loading stub and an empty url show the placeholder, and a failed load shows the
     * thumbnails drawable. Bitmaps are cached in memory and drawn with a corner radius of 0.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.drawable_photo_place_holder)// Image stub while downloading
            .showImageForEmptyUri(R.drawable.drawable_photo_place_holder)
            .showImageOnFail(R.drawable.thumbnails)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(0))
            .build();

    /**
     * One listener serves four event names, and the casts below assume each name carries the
     * matching payload type: EntExtendBean for extend_info, String for software and other_tag.
     */
    private final EventListener extendInfoListener = new EventListener() {
        @Override
        public void onEvent(String eventName, Object event) {
            if ("extend_info".equals(eventName)) {
                EntExtendBean data = (EntExtendBean) event;
                extendInfoView.setExtendInfo(data);
                // Here "this" is the listener itself, not the fragment. The dictionary lookups are
                // handed the same listener that receives their results.
                extendInfoPresenter.loadSoftwareDicts(data, this);
                extendInfoPresenter.loadOtherLabelDicts(data, this);
            } else if ("software".equals(eventName)) {
                String data = (String) event;
                extendInfoView.setLogisticalSoftware(data);
            } else if ("other_tag".equals(eventName)) {
                String data = (String) event;
                extendInfoView.setOther(data);
            } else if ("UPDATE_EXTEND_INFO".equals(eventName)) {
                // tryLazyLoad does nothing unless data is present and the tab is visible.
                tryLazyLoad();
            }
        }
    };

    public static EntDetailFragment newInstance() {
        return new EntDetailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_detail_info;
    }

    @Override
    protected void onContentViewReady(View rootView) {
        super.onContentViewReady(rootView);
        regionText = (TextView) rootView.findViewById(R.id.tv_ep_region);
        doorplateText = (TextView) rootView.findViewById(R.id.tv_doorplate);
        phoneText = (TextView) rootView.findViewById(R.id.tv_ent_tel);
        contactsGroup = (LinearLayout) rootView.findViewById(R.id.ll_contacts_group);
        contactsContainer = (LinearLayout) rootView.findViewById(R.id.ll_contacts_container);
        storePhotoView = (ImageView) rootView.findViewById(R.id.iv_store_photo);
        cardPhotoView = (ImageView) rootView.findViewById(R.id.iv_card_photo);
        carPhotoView = (ImageView) rootView.findViewById(R.id.iv_car_photo);
        licencePhotoView = (ImageView) rootView.findViewById(R.id.iv_licence_photo);
        contractPhotoView = (ImageView) rootView.findViewById(R.id.iv_contract_photo);
        editButton = (TextView) rootView.findViewById(R.id.tv_edit);
        extendInfoView = (ExtendInfoView) rootView.findViewById(R.id.view_extend_info);
    }

    @Override
    protected void onLazyLoaded() {
        super.onLazyLoaded();

        // The click is ignored until data with a basicInfo has arrived and the fragment is
        // attached to an activity.
        editButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                if (entBaseInfo != null && entBaseInfo.basicInfo != null && getActivity() != null) {
                    UpdateCollectedEntInfoActivity
                            .launch(getActivity(), entBaseInfo.basicInfo.id);
                }
            }
        });
    }

    @Override
    protected void onLazyInit() {
        // Only UPDATE_EXTEND_INFO goes through the EventBus. The other events reach the listener
        // because it is passed directly to EntExtendManager.
        EventBus.getInstance().register("UPDATE_EXTEND_INFO", extendInfoListener);
        // Data delivered before lazy init was only kept because no views existed yet, so it is
        // applied now.
        if (entBaseInfo != null) {
            setData(entBaseInfo);
        }
    }

    private void tryLazyLoad() {
        // basicInfo is read without a null check here. Callers of setData must therefore supply a
        // non-null basicInfo.
        if (entBaseInfo != null && getUserVisibleHint()) {
            extendInfoPresenter = EntExtendManager.getInstance();
            extendInfoPresenter.loadExtendInfo(entBaseInfo.basicInfo.id, extendInfoListener);
        }
    }

    public void setData(EntBaseInfo baseInfo) {
        // Data that arrives while the tab is not visible is dropped rather than stored.
        if (baseInfo == null || !getUserVisibleHint()) {
            return;
        }

        // The views are not bound yet because onContentViewReady has not run, so the data is
        // kept for onLazyInit to apply.
        if (regionText == null) {
            this.entBaseInfo = baseInfo;
            return;
        }

        this.entBaseInfo = baseInfo;
        tryLazyLoad();

        BasicInfo basicInfo = baseInfo.basicInfo;
        // Picks the most specific region id that is above 0. For example, countyId 0, cityId 3201,
        // provinceId 32 gives 3201. When all three are 0, the text shows the unknown string.
        long regionId = basicInfo.countyId > 0 ?
                basicInfo.countyId :
                basicInfo.cityId > 0 ?
                        basicInfo.cityId : basicInfo.provinceId;
        if (regionId == 0) {
            regionText.setText(getString(R.string.unknown));
        } else {
            String regionName = AddressNameResolver.getAddressName(regionId);
            regionText.setText(regionName);
        }
        phoneText.setText(basicInfo.phone);
        doorplateText.setText(basicInfo.doorplateNo);

        List<EntContact> contactList = baseInfo.contactInfo;
        // An empty but non-null list still shows the group, with no rows in it.
        if (contactList == null) {//没有联系人不显示联系人layout
            contactsGroup.setVisibility(View.GONE);
        } else {
            contactsGroup.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated setData calls from stacking duplicate contact rows.
            contactsContainer.removeAllViews();
            for (EntContact contact : contactList) {
                ContactItemView itemView = new ContactItemView(getActivity());
                itemView.setData(contact);
                contactsContainer.addView(itemView);
            }
        }
        showImages(baseInfo.images);
    }

    /**
     * 显示图片查看
     */
    private void showImages(List<EntImageInfo> images) {
        // A null or empty list leaves whatever images were shown before.
        if (images == null || images.isEmpty()) {
            return;
        }
        // Each image goes to the view for its type code, and types with no matching view are
        // skipped. When two images share a type, the later one in the list replaces the earlier
        // one in that view.
        for (EntImageInfo image : images) {
            int type = image.type;
            //合同照片
            if (EntDefineUploadFileType.CONTRACT.getTypeCode() == type) {
                WuliuImageLoader.getInstance().displayImage(image.url, contractPhotoView, imageOptions);
            } else if (EntDefineUploadFileType.COMPANY_LICENSE.getTypeCode() == type) {
                //营业执照照片
                WuliuImageLoader.getInstance().displayImage(image.url, licencePhotoView, imageOptions);
            } else if (EntDefineUploadFileType.VEHICLE.getTypeCode() == type) {
                //车辆照片
                WuliuImageLoader.getInstance().displayImage(image.url, carPhotoView, imageOptions);
            } else if (EntDefineUploadFileType.CONTRACT_SCAN_FILE.getTypeCode() == type) {
                //身份证照片
                WuliuImageLoader.getInstance().displayImage(image.url, cardPhotoView, imageOptions);
            } else if (EntDefineUploadFileType.STORE_PHOTO_FRONT.getTypeCode() == type) {
                //门店照片
                WuliuImageLoader.getInstance().displayImage(image.url, storePhotoView, imageOptions);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed under every event name it handles before the fragment is
        // destroyed.
        EventBus.getInstance().unregister("extend_info", extendInfoListener);
        EventBus.getInstance().unregister("other_tag", extendInfoListener);
        EventBus.getInstance().unregister("software", extendInfoListener);
        EventBus.getInstance().unregister("UPDATE_EXTEND_INFO", extendInfoListener);
        super.onDestroy();
    }
}
