/*
 * Shows the details of one waybill account, found by an accountId from the launch intent.
 * onInitView reads the id, finds the views and requests the detail. On success, bindDetail fills
 * in the contract number, the end date, the first transport permit image and two wrapping grids of
 * contract and logo images, all loaded through Universal Image Loader. Both grids are cleared
 * before they are filled again.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.admin.commons.view.AutoWrapLinearLayout;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountDetail;
import com.solnorix.phantom.plugin.enterprisebusiness.request.AccountDetailRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntWaybillDetailActvity extends BaseAdminPluginActivity {

    /**
     * launch writes a long under this key; if it is missing, onInitView falls back to 0 and still
     * sends it as the request id.
     */
    private static final String KEY_ACCOUNT_ID = "accountId";
    private long accountId;

    private ImageView roadLicenseImage;
    private TextView contractNumText;
    private TextView contractEndDateText;
    private AutoWrapLinearLayout logoContainer;
    private AutoWrapLinearLayout contractContainer;

    @Override
    protected int getTitleResId() {
        return R.string.title_open_ent_waybill;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ent_waybill_detial_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        accountId = getIntent().getLongExtra(KEY_ACCOUNT_ID, 0);
        roadLicenseImage = (ImageView) findViewById(R.id.iv_road_transport_license);
        contractNumText = (TextView) findViewById(R.id.tv_contract_num);
        contractEndDateText = (TextView) findViewById(R.id.tv_contract_end_date);
        contractContainer = (AutoWrapLinearLayout) findViewById(R.id.ll_contract_contain);
        logoContainer = (AutoWrapLinearLayout) findViewById(R.id.ll_logo_contain);
        loadAccountDetail();
    }

    private void loadAccountDetail() {
        Map<String, Object> params = new HashMap<>();
        // The request has a single parameter, "id", set to the account id.
        params.put("id", accountId);
        new AccountDetailRequest(this, params) {
            @Override
            public void onSuccess(EntAccountDetail data) {
                super.onSuccess(data);
                // A null response leaves the views as the layout defined them.
                if(null != data) {
                    bindDetail(data);
                }

            }

            @Override
            protected boolean isProgressEnabled() {
                return true;
            }
        }.execute();
    }

    private void bindDetail(EntAccountDetail data) {
        contractNumText.setText(data.contractNumber);
        // The contract end time is shown as a yyyy-MM-dd date.
        contractEndDateText.setText(DateUtils.format(data.contractEndTime,"yyyy-MM-dd"));
        if (!CollectionUtils.isEmpty(data.transportPermitUrlList)) {
            // Only the first permit URL is displayed; if there is none, the image view keeps its
            // layout default.
            ImageLoader.getInstance().displayImage(data.transportPermitUrlList.get(0), roadLicenseImage, buildImageOptions());
        }
        // Clearing first keeps a repeated bind from adding the images twice.
        contractContainer.removeAllViews();
        logoContainer.removeAllViews();
        addContractImages(data.contractUrlList);
        addLogoImages(data.companyLogoList);
    }

    @SuppressLint("InflateParams")
    private void addContractImages(List<String> urlList) {
        if(!CollectionUtils.isEmpty(urlList)) {
            LinearLayout.LayoutParams layoutParams = null;
            int availableWidth = ScreenUtils.getScreenSize(this).x - ScreenUtils.dp2px(this,16)*4;
            int width = availableWidth/3;
            for (int i = 0; i < urlList.size(); i++) {
                View viewItem = LayoutInflater.from(EntWaybillDetailActvity.this).inflate(R.layout.activity_ent_image_item, null);
                ImageView imageView = (ImageView) viewItem.findViewById(R.id.iv_ent_pic);
                if(null == layoutParams) {
                    layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                }
                imageView.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(urlList.get(i), imageView, buildImageOptions());
                contractContainer.addView(viewItem);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void addLogoImages(List<String> urlList) {
        if(!CollectionUtils.isEmpty(urlList)) {
            LinearLayout.LayoutParams layoutParams = null;
            int availableWidth = ScreenUtils.getScreenSize(this).x - ScreenUtils.dp2px(this,15)*4;
            int width = availableWidth/3;
            for (int i = 0; i < urlList.size(); i++) {
                View viewItem = LayoutInflater.from(EntWaybillDetailActvity.this).inflate(R.layout.activity_ent_image_item, null);
                ImageView imageView = (ImageView) viewItem.findViewById(R.id.iv_ent_pic);
                if(null == layoutParams) {
                    layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                }
                imageView.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(urlList.get(i), imageView, buildImageOptions());
                logoContainer.addView(viewItem);
            }
        }
    }

    /**
     * Builds new options on every call: the default icon serves as placeholder, empty-URL image
     * and failure image, bitmaps get rounded corners of radius 12 and are cached in memory.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_pic_default)
                .showImageForEmptyUri(R.drawable.icon_pic_default)
                .showImageOnFail(R.drawable.icon_pic_default)
                .displayer(new RoundedBitmapDisplayer(12)).cacheInMemory(true).build();
    }


    /**
     * Writes the id as a long extra, which onInitView reads back with getLongExtra.
     */
    public static void launch(Activity activity, long accountId) {
        Intent intent = new Intent(activity, EntWaybillDetailActvity.class);
        intent.putExtra(KEY_ACCOUNT_ID,accountId);
        activity.startActivity(intent);
    }
}
