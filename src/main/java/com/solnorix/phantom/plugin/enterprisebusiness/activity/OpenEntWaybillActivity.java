/*
 * Collects a road transport licence image, a contract number, a contract end date, contract images
 * and company logo images, then registers them for one enterprise and service. Picker callbacks
 * and the two grid listeners fill the pending-image maps and fields. On submit, validate checks
 * them and uploadImages sends every image through one SequentialUploader. Its onSuccess sorts the
 * returned URLs by position and calls submitContract, whose request success calls submitAuthority.
 * That request's success dispatches "refresh_content" and finishes, so each network step starts
 * only after the previous one succeeds.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.upload.SequentialUploader;
import com.solnorix.admin.commons.view.root.RootRelativeLayout;
import com.solnorix.host.HostService;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.ActivityPickerBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntChildBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntImageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseAuthVos;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ImageOptions;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ChangeServiceAuthoritiesRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.CompanyUpdateInfoRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.view.GridImageLayout;
import com.solnorix.phantom.plugin.enterprisebusiness.view.ImageItem;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.bean.AdminUserProfile;
import com.solnorix.plugin.admin.commons.constant.SelectImageMode;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugin.admin.commons.widget.datepicker.DatePickerPopup;
import com.solnorix.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenEntWaybillActivity extends BaseAdminPluginActivity {
    private ImageView roadTransportLicenseView;
    private EditText contractNumEdit;
    private TextView contractEndDateView;
    private TextView submitButton;
    private RootRelativeLayout containerLayout;
    private GridImageLayout contractImageLayout;
    private GridImageLayout companyLogoLayout;

    /**
     * Both ids come from the launching intent and are 0 when the extra is missing; entId is sent
     * to both requests and serviceId only to the authority request.
     */
    private long entId;
    private long serviceId;
    private EnterpriseAuthVos authVos;
    /**
     * Starts true and is cleared after the first image returned by either pickImage or
     * pickGridImage, so both pickers share one flag; its value is passed straight to selectImage.
     */
    private boolean isFirstImage = true;
    private Calendar calendar;
    /**
     * -1 means no date picked yet, which validate rejects with a negative check; onDateSet
     * replaces it with the picked time in milliseconds.
     */
    private long contractEndTime = -1;
    /**
     * Captured from the edit text inside validate, so submitContract sends exactly the text that
     * passed validation.
     */
    private CharSequence contractNum;

    /**
     * Null until the licence image is picked, and replaced on every later pick, so only the most
     * recent licence image is uploaded.
     */
    private Map<String, Object> transportLicenseInfo;
    /**
     * Filled in the uploader's onSuccess from the bean at position 0 and read by submitContract.
     */
    private EntImageInfo transportPermitInfo;
    /**
     * Keyed by the picked file path, so onItemDeleted can drop the entry with the same
     * ImageItem.data. Picking the same path twice keeps a single entry.
     */
    private final Map<String, Map<String, Object>> contractImages = new HashMap<String, Map<String, Object>>(3);
    /**
     * Same keying by file path as contractImages, filled and emptied by the logo grid's callbacks.
     */
    private final Map<String, Map<String, Object>> companyLogoImages = new HashMap<String, Map<String, Object>>(2);
    /**
     * Both result lists are cleared at the start of each upload success, so a repeated submit does
     * not add the same URLs twice.
     */
    private final List<EntImageInfo> contractInfos = new ArrayList<EntImageInfo>();
    private final List<EntImageInfo> companyLogoInfos = new ArrayList<EntImageInfo>();

    private final DisplayImageOptions imageOptions = ImageOptions.createImageOptions(R.drawable.thumbnails, true,
            12);

    /**
     * The sgAuthId argument is stored under "service_id" and read back into serviceId.
     */
    public static void start(Activity context, EnterpriseAuthVos enterpriseAuthVos, long entId, long sgAuthId) {
        Intent intent = new Intent(context, OpenEntWaybillActivity.class);
        intent.putExtra("enterprise_auth_vos", enterpriseAuthVos);
        intent.putExtra("service_id", sgAuthId);
        intent.putExtra("ent_id", entId);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        entId = intent.getLongExtra("ent_id", 0);
        serviceId = intent.getLongExtra("service_id", 0);
        // submitAuthority reads authVos.id, so callers must supply this extra.
        authVos = (EnterpriseAuthVos)intent.getSerializableExtra("enterprise_auth_vos");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_ent_waybill_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_open_ent_waybill;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Assigns the view fields. bindExtraListeners() dereferences them to attach listeners, so
        // they must be set before it runs.
        findViews();
        // Seeds the date picker; onDateSet replaces it so the next popup opens at the previously
        // picked date.
        this.calendar = Calendar.getInstance();
    }

    @Override protected void bindExtraListeners() {
        super.bindExtraListeners();
        this.roadTransportLicenseView.setOnClickListener(clickListener);
        this.submitButton.setOnClickListener(clickListener);
        this.contractEndDateView.setOnClickListener(clickListener);
        // Keeps contractImages in step with the contract grid, so the map holds exactly the images
        // still shown.
        this.contractImageLayout.setGilListener(new GridImageLayout.GridImageListener() {
            @Override
            public void onAddClicked() {
                pickGridImage(contractImageLayout);
            }

            @Override
            public void onMaxCountReached() {
                showToast(getString(R.string.image_beyond_max));
            }

            @Override
            public void onPositionClicked(int index) {

            }

            @Override
            public void onItemDeleted(int index, ImageItem imageItem) {
                // Removal matches by path because the map key is the same string that onItemAdded
                // stored.
                contractImages.remove(imageItem.data);
            }

            @Override
            public void onItemAdded(ImageItem imageItem) {
                File file = new File((String) imageItem.data);
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("file", "file://" + file.getAbsolutePath());
                result.put("type", "Contract");
                contractImages.put((String) imageItem.data, result);
            }

            @Override
            public void onBindImage(ImageView imageView, ImageItem imageItem) {
                ImageLoader.getInstance().displayImage("file://" + imageItem.data, imageView, imageOptions);
            }
        });
        // Mirrors the contract grid, but records go into companyLogoImages with type
        // "CompanyLogo".
        this.companyLogoLayout.setGilListener(new GridImageLayout.GridImageListener() {
            @Override
            public void onAddClicked() {
                pickGridImage(companyLogoLayout);
            }

            @Override
            public void onMaxCountReached() {
                showToast(getString(R.string.image_beyond_max));
            }

            @Override
            public void onPositionClicked(int index) {
            }

            @Override
            public void onItemDeleted(int index, ImageItem imageItem) {
                companyLogoImages.remove(imageItem.data);
                // Logs how many logo images remain after the deletion.
                LogUtils.logInfo(companyLogoImages.size() + "");
            }

            @Override
            public void onItemAdded(ImageItem imageItem) {
                File file = new File((String) imageItem.data);
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("file", "file://" + file.getAbsolutePath());
                result.put("type", "CompanyLogo");
                companyLogoImages.put((String) imageItem.data, result);
            }

            @Override
            public void onBindImage(ImageView imageView, ImageItem imageItem) {
                ImageLoader.getInstance().displayImage("file://" + imageItem.data, imageView, imageOptions);
            }
        });
    }

    private void findViews() {
        this.roadTransportLicenseView = (ImageView) findViewById(R.id.iv_road_transport_license);
        this.contractNumEdit = (EditText) findViewById(R.id.et_contract_num);
        this.contractEndDateView = (TextView) findViewById(R.id.tv_contract_end_date);
        this.submitButton = (TextView) findViewById(R.id.btn_submit);
        this.containerLayout = (RootRelativeLayout) findViewById(R.id.rl_container);
        this.contractImageLayout = (GridImageLayout) findViewById(R.id.gil_contract);
        this.companyLogoLayout = (GridImageLayout) findViewById(R.id.gil_company_logo);
    }

    private void submit() {
        // Nothing is uploaded unless every required input is present.
        if (!validate()) {
            return;
        }

        uploadImages();
    }

    private boolean validate() {
        boolean result = false;
        // Only the first missing input gets a toast. For example, with no licence and an empty
        // contract number, only the licence toast appears.
        contractNum = contractNumEdit.getText();

        if (transportLicenseInfo == null) {
            showToast(R.string.toast_input_transport_license);
        } else if (TextUtils.isEmpty(contractNum)) {
            showToast(R.string.toast_input_contract_num);
        } else if (contractEndTime < 0) {
            showToast(R.string.toast_input_contract_end_date);
        } else if (contractImages.isEmpty()) {
            showToast(R.string.toast_input_contract);
        } else if (companyLogoImages.isEmpty()) {
            showToast(R.string.toast_input_company_logo);
        } else {
            result = true;
        }

        return result;
    }

    // Positions: 0 = transport licence, 1 = contract, 2 = company logo
    private void uploadImages() {
        // Builds one list in this order: the licence at position 0, then each contract image at 1,
        // then each logo at 2. Order within a group follows HashMap iteration and is not fixed.
        List<ActivityPickerBean> pickerBeans = new ArrayList<ActivityPickerBean>();
        {
            pickerBeans.add(new ActivityPickerBean(this, transportLicenseInfo,
                    0));
        }
        {
            for (Map.Entry<String, Map<String, Object>> entry : contractImages.entrySet()) {
                Map<String, Object> result = entry.getValue();
                pickerBeans
                        .add(new ActivityPickerBean(this, result, 1));
            }
        }
        {
            for (Map.Entry<String, Map<String, Object>> entry : companyLogoImages.entrySet()) {
                Map<String, Object> result = entry.getValue();
                pickerBeans.add(new ActivityPickerBean(this, result,
                        2));
            }
        }

        new SequentialUploader<ActivityPickerBean>(this, pickerBeans) {
            @Override
            public void onSuccess(List<ActivityPickerBean> images) {
                // The beans returned here carry the uploaded url, and their position field routes
                // each one back to its group. For example, one licence, two contracts and one logo
                // give transportPermitInfo plus lists of sizes 2 and 1.
                contractInfos.clear();
                companyLogoInfos.clear();

                for (ActivityPickerBean image : images) {
                    EntImageInfo entImageInfo = new EntImageInfo();
                    entImageInfo.type = image.position;
                    entImageInfo.url = image.url;

                    switch (entImageInfo.type) {
                    case 0:
                        transportPermitInfo = entImageInfo;
                        break;
                    case 1:
                        contractInfos.add(entImageInfo);
                        break;
                    case 2:
                        companyLogoInfos.add(entImageInfo);
                        break;
                    default:
                        break;
                    }
                }

                submitContract();
            }

            @Override
            public void onFailure(List<ActivityPickerBean> exceptions) {
                // Failure only shows a toast. The pending maps are kept, so tapping submit again
                // uploads every image again.
                showToast(R.string.upload_picture_failed);
            }
        };

    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void submitContract() {
        // URLs are joined with a trailing comma after each one, and deleteCharAt then drops the
        // last comma. For example, "a,b," becomes "a,b". validate requires at least one contract
        // and one logo image, so each builder ends with a comma to remove.
        StringBuilder contractUrlList = new StringBuilder();
        StringBuilder logoUrlList = new StringBuilder();

        for (EntImageInfo entImageInfo : contractInfos) {
            contractUrlList.append(entImageInfo.url).append(',');
        }

        for (EntImageInfo entImageInfo : companyLogoInfos) {
            logoUrlList.append(entImageInfo.url).append(',');
        }

        contractUrlList.deleteCharAt(contractUrlList.length() - 1);
        logoUrlList.deleteCharAt(logoUrlList.length() - 1);

        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("id", entId);
        // Sent as the CharSequence captured in validate, and the end time as epoch milliseconds.
        datas.put("contractNumber", this.contractNum);
        datas.put("contractEndTime", this.contractEndTime);
        datas.put("companyLogoList", logoUrlList.toString());
        datas.put("contractUrlList", contractUrlList.toString());
        // Set in the uploader's onSuccess from the single position-0 image.
        datas.put("transportPermitUrlList", transportPermitInfo.url);

        // The authority change is chained into this request's success, so it never runs if the
        // company update does not succeed.
        new CompanyUpdateInfoRequest(this, datas) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                submitAuthority();
            }
        }.execute();
    }

    private void submitAuthority() {
        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("companyId", entId);
        datas.put("serviceId", serviceId);
        datas.put("action", 0);

        // A one-element list holding the authority id from the launching intent, serialised to a
        // JSON string before it is put in the request.
        List<EntChildBean> entChildBeans = new ArrayList<EntChildBean>();
        {
            EntChildBean entChildBean = new EntChildBean();
            entChildBean.action = 1;
            entChildBean.authorityId = authVos.id;
            entChildBeans.add(entChildBean);
        }
        datas.put("authorityList", JsonUtils.getInstance().toJson(entChildBeans));

        // Operator id and name are added only when a profile is available; otherwise the request
        // goes without them.
        AdminUserProfile adminUserProfile = AdminHostService.getInstance().getUserProfile();
        if (adminUserProfile != null) {
            datas.put("operatorId", adminUserProfile.id);
            datas.put("operator", adminUserProfile.userName);
        }

        new ChangeServiceAuthoritiesRequest(this, datas) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                // Signals other listeners to refresh before closing this screen.
                EventBus.getInstance().dispatch("refresh_content", null);
                finish();
            }
        }.execute();
    }

    /**
     * One listener serves the licence image, the date field and the submit button, dispatching on
     * view id.
     */
    BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
            case R.id.iv_road_transport_license:
                // The type string is stored in the licence record as it stands.
                pickImage("RoadTranspotLicense", (ImageView) view);
                break;
            case R.id.tv_contract_end_date:
                showDatePicker();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
            }
        }
    };

    private void showDatePicker() {
        DatePickerPopup datePickerPopup = new DatePickerPopup(this, calendar, getString(R.string.label_arrival_date));
        datePickerPopup.showAtLocation(containerLayout, Gravity.BOTTOM, 0, 0);

        datePickerPopup.setOnDateSetListener(new DatePickerPopup.OnDateSetListener() {
            @Override
            public void onDateSet(Calendar calendar) {
                // Setting contractEndTime here is what lets validate's date check pass.
                OpenEntWaybillActivity.this.calendar = calendar;
                contractEndTime = calendar.getTimeInMillis();
                // Shows the picked date as yyyy-MM-dd, while the request sends the raw
                // milliseconds.
                contractEndDateView.setText(com.solnorix.utils.date.DateUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            }
        });
    }

    private void pickImage(final String type, final ImageView imageView) {
        // Each pick is saved under a file name built from the current time in milliseconds plus
        // ".jpg".
        AdminHostService.getInstance().selectImage(this, SelectImageMode.MODE_DEFAULT, isFirstImage,
                "entImage", System.currentTimeMillis() + ".jpg", new HostService.Callback<String>() {
                    @Override
                    public void onData(String filePath) {
                        if (isFirstImage) {
                            isFirstImage = false;
                        }

                        File file = new File(filePath);
                        // Previews the picked file in the tapped view, and the record below
                        // replaces any earlier one.
                        ImageLoader.getInstance().displayImage("file://" + filePath, imageView, imageOptions);

                        transportLicenseInfo = new HashMap<String, Object>();
                        transportLicenseInfo.put("file", "file://" + file.getAbsolutePath());
                        transportLicenseInfo.put("type", type);
                        transportLicenseInfo.put("name", file.getPath());
                    }
                });
    }

    private void pickGridImage(final GridImageLayout gridImageLayout) {
        AdminHostService.getInstance().selectImage(this, SelectImageMode.MODE_DEFAULT, isFirstImage,
                "entImage", System.currentTimeMillis() + ".jpg", new HostService.Callback<String>() {
                    @Override
                    public void onData(String filePath) {
                        // Adding the item fires the grid's onItemAdded, so the file is recorded
                        // for upload without further work here.
                        if (isFirstImage) {
                            isFirstImage = false;
                        }
                        // Adding to the layout triggers onItemAdded, which records the file for
                        // upload.
                        gridImageLayout.addImage(new ImageItem(filePath));
                    }
                });
    }

}
