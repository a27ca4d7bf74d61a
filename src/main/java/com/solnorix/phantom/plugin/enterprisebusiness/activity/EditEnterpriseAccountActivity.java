/*
 * Edits an existing enterprise account whose id comes from the launching intent, and shows it
 * read-only when the server marks it not editable. The account detail and bank list are loaded,
 * the form is filled, and the user can change text fields, the bank, the license type and the
 * certificate images. Each picked image is queued in uploadedFiles and its uploaded flag is set.
 * On submit, validateInput runs first, then the queued images upload one after another, and only
 * then is the update request sent. accountDetail must be loaded before submit, because validation
 * and request building compare against it.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.admin.commons.upload.SequentialUploader;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.host.HostService;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.ChoiceItem;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountDetail;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SystemDefinedUploadFileType;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WLLocation;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ImageOptions;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.AccountDetailRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.CompanyUpdateInfoRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.CompanyValidateRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EnterpriseDictRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ImageUploadRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.constant.SelectImageMode;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.utils.LogUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.validation.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改企业账号
 */
public class EditEnterpriseAccountActivity extends BaseAdminPluginActivity {

    /**
     * Each constant pairs a numeric type code with a display name. The code is compared with the
     * account's isComplex value and sent back as isComplex. The name is the exact text put in
     * licenseTypeText and later matched back through fromName.
     */
    private enum LicenseType {
        Three(0, "非三证合一"),
        ThreeInOne(1, "三证合一");
        private String name;
        private int type;

        LicenseType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * Maps a numeric code to its constant by a linear scan, for example 1 gives ThreeInOne. It
         * returns null for any other code, and fillForm then leaves the license section unset.
         */
        public static LicenseType fromType(int type) {
            for (LicenseType licenseType : values()) {
                if (licenseType.type == type) {
                    return licenseType;
                }
            }
            return null;
        }

        /**
         * Matches the display text exactly with equals, so any text that is not one of the two
         * names returns null.
         */
        public static EditEnterpriseAccountActivity.LicenseType fromName(String name) {
            for (EditEnterpriseAccountActivity.LicenseType licenseType : values()) {
                if (licenseType.name.equals(name)) {
                    return licenseType;
                }
            }
            return null;
        }
    }

    private EditText nameInput;
    private EditText emailInput;
    private TextView addressText;
    private LinearLayout localAddressLayout;
    private EditText detailAddressInput;
    private TextView pickAddressText;
    private EditText legalPersonInput;
    private EditText idCardInput;
    private ImageView idCardPositiveImage;
    private ImageView idCardBackImage;
    /**
     * These flags become true only when an image of that kind is picked in this session. They let
     * validation accept a new image in place of one already stored on the account.
     */
    private boolean idCardPositiveUploaded;
    private boolean idCardBackUploaded;
    private EditText contactInput;
    private LinearLayout verifyCodeLayout;
    private TextView bankText;
    private EditText branchBankInput;
    private LinearLayout bankLayout;
    private EditText bankAccountInput;
    private LinearLayout licenseTypeLayout;
    private TextView licenseTypeText;
    private EditText businessLicenseInput;
    private ImageView businessLicenseImage;
    private boolean businessLicenseUploaded;
    private EditText orgLicenseInput;
    private ImageView orgLicenseImage;
    private boolean orgLicenseUploaded;
    private EditText taxRegistrationInput;
    private ImageView taxLicenseImage;
    private boolean taxLicenseUploaded;
    private Button submitButton;
    private View coverView;

    /**
     * Holds at most one pending upload per image kind, because selectImage removes the older entry
     * of the same type first. Each map has a "file" URI, a remote "type" path and the "name" text
     * as it was when the image was picked.
     */
    private final List<Map<String, Object>> uploadedFiles = new ArrayList<>();
    private View businessLine;
    private LinearLayout orgEditLayout;
    private LinearLayout orgEditImageLayout;
    private LinearLayout taxEditLayout;
    private LinearLayout taxImageLayout;
    /**
     * Index into bankNames of the bank the user picked, or -1 before any pick. It is also passed
     * as the preselected row when the bank list opens.
     */
    private int bankPosition = -1;
    /**
     * Updated from the loaded detail and from the license picker, and used only to preselect a row
     * in that picker; submit paths read licenseTypeText instead.
     */
    private int licenseType = LicenseType.ThreeInOne.type;
    /**
     * Zero means no id was passed, and loadAccountDetail then finishes the screen.
     */
    private long accountId = 0;
    /**
     * The bank and region values are added to the update request only when these flags are set, so
     * untouched values are not sent again.
     */
    private boolean bankChanged = false;
    private boolean regionChanged = false;
    /**
     * Server copy of the account; it stays null until the detail request succeeds with a result.
     * Validation and buildRequestParams read it to decide what is required and what changed.
     */
    private EntAccountDetail accountDetail;
    private String[] bankNames;
    /**
     * Seeded from the stored id card URL list in fillForm and replaced by upload results, so a
     * request can pair one new image with one stored image.
     */
    private String idCardPositiveUrl;
    private String idCardBackUrl;
    /**
     * Set only by the region picker result, and sent only when regionChanged is true.
     */
    private long provinceId;
    private long cityId;
    private long countyId;
    /**
     * Non-null only after a successful upload in this session; otherwise the request leaves the
     * stored picture untouched by not sending the key.
     */
    private String businessLicensePicUrl;
    private String orgLicensePicUrl;
    private String taxLicensePicUrl;

    @Override
    protected int getTitleResId() {
        return R.string.edit_enterprise_account;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.edit_enterprise_account_layout;
    }

    /**
     * A missing extra gives 0, which later closes the screen.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        accountId = intent.getLongExtra("enterprise_account_id", 0);
    }

    /**
     * Views must be looked up before initViewState changes their state.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        findViews();
        initViewState();
    }

    private void findViews() {
        coverView = findViewById(R.id.view_cover);
        nameInput = (EditText) findViewById(R.id.et_enterprise_name);
        emailInput = (EditText) findViewById(R.id.et_enterprise_email);

        addressText = (TextView) findViewById(R.id.tv_enterprise_address);
        localAddressLayout = (LinearLayout) findViewById(R.id.rl_local_address);
        detailAddressInput = (EditText) findViewById(R.id.et_detail_address);
        pickAddressText = (TextView) findViewById(R.id.btn_pick_other_address);

        legalPersonInput = (EditText) findViewById(R.id.et_enterprise_legal_person);
        idCardInput = (EditText) findViewById(R.id.et_legal_person_id_card);
        idCardPositiveImage = (ImageView) findViewById(R.id.iv_idcard_positive);
        idCardBackImage = (ImageView) findViewById(R.id.iv_idcard_back);

        contactInput = (EditText) findViewById(R.id.et_enterprise_contact);

        verifyCodeLayout = (LinearLayout) findViewById(R.id.rl_verify_code);
        bankText = (TextView) findViewById(R.id.tv_accounts_bank);
        branchBankInput = (EditText) findViewById(R.id.et_branch_bank);
        bankLayout = (LinearLayout) findViewById(R.id.rl_enterprise_bank);
        bankAccountInput = (EditText) findViewById(R.id.et_enterprise_bank_account);

        licenseTypeLayout = (LinearLayout) findViewById(R.id.rl_license_type);
        licenseTypeText = (TextView) findViewById(R.id.tv_enterprise_license_type);
        businessLicenseInput = (EditText) findViewById(R.id.et_enterprise_business_license);
        businessLicenseImage = (ImageView) findViewById(R.id.img_business_license);

        orgLicenseInput = (EditText) findViewById(R.id.et_organization_code_license);
        orgLicenseImage = (ImageView) findViewById(R.id.img_organization_code_license);

        businessLine = findViewById(R.id.v_line_business);

        orgEditLayout = (LinearLayout) findViewById(R.id.ll_org_edit);
        orgEditImageLayout = (LinearLayout) findViewById(R.id.ll_org_img);

        taxEditLayout = (LinearLayout) findViewById(R.id.ll_tax_edit);
        taxImageLayout = (LinearLayout) findViewById(R.id.ll_tax_img);

        taxRegistrationInput = (EditText) findViewById(R.id.et_tax_registration);

        taxLicenseImage = (ImageView) findViewById(R.id.img_tax_registration_license);

        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Trimmed, so surrounding spaces are neither validated nor submitted.
     */
    private String getEmailText() {
        return emailInput.getText().toString().trim();
    }

    /**
     * Listeners are attached here; request codes 104 to 107 used below are the ones
     * onActivityResult switches on.
     */
    @Override
    protected void initData() {
        super.initData();

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the name loses focus, a non-empty name is sent for a server-side check,
                // with the account's id. Empty text sends nothing.
                if (!hasFocus) {
                    String name = nameInput.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        updateField("fullName", name);
                    }
                }
            }
        });

        // Like the name check, but a badly formed email only shows a toast and sends nothing to
        // the server.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String email = getEmailText();
                    if (!TextUtils.isEmpty(email)) {
                        if (isValidEmail(email)) {
                            updateField("email", email);
                        } else {
                            showToast(R.string.email_format_error);
                        }
                    }
                }
            }
        });

        // Region picker result comes back as request 104. initViewState disables this row, so it
        // starts out not clickable.
        localAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminHostService.getInstance().selectRegion(EditEnterpriseAccountActivity.this, false, true, true, 104);
            }
        });
        // bankNames stays null until the bank dictionary loads with at least one entry, so early
        // or failed loads show an error toast instead of opening the list.
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankNames != null) {
                    SingleChoiceListActivity.launch(EditEnterpriseAccountActivity.this,
                            getString(R.string.accounts_bank), bankNames, bankPosition, 105);
                } else {
                    showToast(R.string.get_bank_info_error);
                }
            }
        });

        // The two choices are listed Three first, so a current code of Three preselects row 0 and
        // anything else preselects row 1.
        licenseTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ChoiceItem> dataSource = new ArrayList<ChoiceItem>(2);
                dataSource.add(new ChoiceItem(LicenseType.Three.type, LicenseType.Three.name));
                dataSource.add(new ChoiceItem(LicenseType.ThreeInOne.type, LicenseType.ThreeInOne.name));
                CommonSingleChoiceActivity.start(EditEnterpriseAccountActivity.this, getString(R.string.enterprise_license_type), dataSource,
                        licenseType == LicenseType.Three.type ? 0 : 1, 106);
            }
        });
        // Returns a location whose address fills the detail address field, through request 107.
        pickAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminHostService.getInstance().openRouteForResult(EditEnterpriseAccountActivity.this,
                        "wlqq://activity/address_collection",
                        107);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        // Every image view goes through selectImage with its own upload type, so the picked file
        // lands both in that view and in the upload queue.
        businessLicenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(SystemDefinedUploadFileType.BUSINESS_LICENSE, businessLicenseImage);
            }
        });
        orgLicenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(SystemDefinedUploadFileType.ORGANIZATION_LICENSE, orgLicenseImage);
            }
        });
        taxLicenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(SystemDefinedUploadFileType.TAX_LICENSE, taxLicenseImage);
            }
        });
        idCardPositiveImage.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                selectImage(SystemDefinedUploadFileType.IDCARD_POSITIVE_CERTIFICATES, idCardPositiveImage);
            }
        });

        idCardBackImage.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                selectImage(SystemDefinedUploadFileType.IDCARD_BACK_CERTIFICATES, idCardBackImage);
            }
        });
    }

    /**
     * Builds a JSON object holding the single field plus the account id and fires a validation
     * request. A JSON error is only logged.
     */
    private void updateField(String key, String value) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put(key, value);
            // the account itself is named, so its own stored name and email pass the check
            requestData.put("id", accountId);
            new CompanyValidateRequest(this, requestData.toString()).execute();
        } catch (JSONException e) {
            LogUtils.logError("EditEnterpriseAccount", e.getMessage());
        }
    }

    /**
     * Passed to the host image picker and cleared after the first delivered image, so only the
     * first pick in this screen sees true.
     */
    private boolean firstSelection = true;

    /**
     * Opens the host image picker and, when a path comes back, shows it in the given view and
     * queues it for upload. Picking the same kind twice keeps only the newest file.
     */
    private void selectImage(final SystemDefinedUploadFileType type, final ImageView imageView) {
        AdminHostService.getInstance()
                .selectImage(this, SelectImageMode.MODE_DEFAULT, firstSelection, "enterprise",
                        type.getLocalStorePath(), new HostService.Callback<String>() {
                            @Override
                            public void onData(String outputPath) {
                                if (firstSelection) {
                                    firstSelection = false;
                                }

                                ImageLoader.getInstance().displayImage("file://" + outputPath, imageView,
                                        ImageOptions.createImageOptions(R.drawable.thumbnails, true, 12));
                                File file = new File(outputPath);
                                // The loop stops at the first match; calling remove on the list
                                // while iterating is fine only because of that break.
                                Iterator<Map<String, Object>> iterator = uploadedFiles.iterator();
                                while (iterator.hasNext()) {
                                    Map<String, Object> map = iterator.next();
                                    if (map.get("type").equals(type.getRemoteFilePath())) {
                                        uploadedFiles.remove(map);
                                        break;
                                    }
                                }
                                // Every case builds the same map shape; only the uploaded flag
                                // that gets set differs. The name is read from nameInput at pick
                                // time, not at submit.
                                switch (type) {
                                    case BUSINESS_LICENSE:
                                        businessLicenseUploaded = true;
                                        Map<String, Object> businessLicensefMap = new HashMap<>();
                                        businessLicensefMap.put("file", "file://" + file.getAbsolutePath());
                                        businessLicensefMap.put("type", type.getRemoteFilePath());
                                        businessLicensefMap.put("name", nameInput.getText().toString());
                                        uploadedFiles.add(businessLicensefMap);
                                        break;
                                    case ORGANIZATION_LICENSE:
                                        orgLicenseUploaded = true;
                                        Map<String, Object> orgMap = new HashMap<>();
                                        orgMap.put("file", "file://" + file.getAbsolutePath());
                                        orgMap.put("type", type.getRemoteFilePath());
                                        orgMap.put("name", nameInput.getText().toString());
                                        uploadedFiles.add(orgMap);
                                        break;
                                    case TAX_LICENSE:
                                        taxLicenseUploaded = true;
                                        Map<String, Object> taxMap = new HashMap<>();
                                        taxMap.put("file", "file://" + file.getAbsolutePath());
                                        taxMap.put("type", type.getRemoteFilePath());
                                        taxMap.put("name", nameInput.getText().toString());
                                        uploadedFiles.add(taxMap);
                                        break;
                                    case IDCARD_POSITIVE_CERTIFICATES:
                                        idCardPositiveUploaded = true;
                                        Map<String, Object> idCardMap = new HashMap<>();
                                        idCardMap.put("file", "file://" + file.getAbsolutePath());
                                        idCardMap.put("type", type.getRemoteFilePath());
                                        idCardMap.put("name", nameInput.getText().toString());
                                        uploadedFiles.add(idCardMap);
                                        break;
                                    case IDCARD_BACK_CERTIFICATES:
                                        idCardBackUploaded = true;
                                        Map<String, Object> idCardBackMap = new HashMap<>();
                                        idCardBackMap.put("file", "file://" + file.getAbsolutePath());
                                        idCardBackMap.put("type", type.getRemoteFilePath());
                                        idCardBackMap.put("name", nameInput.getText().toString());
                                        uploadedFiles.add(idCardBackMap);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
    }

    /**
     * Checks fields in screen order and stops at the first failure with a matching toast. Images
     * count as present if picked now or already stored in accountDetail.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            showToast(R.string.not_null_enterprise_name);
            return false;
        }

        String email = getEmailText();

        if (TextUtils.isEmpty(email)) {
            showToast(R.string.park_not_null_email);
            return false;
        }

        if (!isValidEmail(email)) {
            showToast(R.string.email_format_error);
            return false;
        }

        if (TextUtils.isEmpty(addressText.getText().toString())) {
            showToast(R.string.please_select_address);
            return false;
        }
        if (TextUtils.isEmpty(detailAddressInput.getText().toString())) {
            showToast(R.string.please_input_detail_address);
            return false;
        }

        if (TextUtils.isEmpty(legalPersonInput.getText().toString())) {
            showToast(R.string.please_input_enterprise_legal_person);
            return false;
        }

        String idCardString = idCardInput.getText().toString();
        if (TextUtils.isEmpty(idCardString)) {
            showToast(R.string.please_input_enterprise_legal_person_id_card);
            return false;
        }

        if (!ValidationUtils.isValidIdCard(idCardString)) {
            showToast(R.string.need_idcard);
            return false;
        }

        // ID card images are demanded only when the account has no stored id card URLs; with any
        // stored URL both picks are optional.
        if (CollectionUtils.isEmpty(accountDetail.principalIdNumberUrlList)) {
            if (!idCardPositiveUploaded) {
                showToast(R.string.toast_lagal_idcard_positive);
                return false;
            }

            if (!idCardBackUploaded) {
                showToast(R.string.toast_lagal_idcard_back);
                return false;
            }
        }

        if (TextUtils.isEmpty(contactInput.getText().toString())) {
            showToast(R.string.input_contact_phone);
            return false;
        }

        if (TextUtils.isEmpty(bankText.getText().toString())) {
            showToast(R.string.please_select_account_bank);
            return false;
        }
        if (TextUtils.isEmpty(branchBankInput.getText().toString())) {
            showToast(R.string.please_input_branch_banck);
            return false;
        }

        if (TextUtils.isEmpty(bankAccountInput.getText().toString())) {
            showToast(R.string.please_input_ep_bank_account);
            return false;
        }
        String licenseTypeString = licenseTypeText.getText().toString();
        if (TextUtils.isEmpty(licenseTypeString)) {
            showToast(R.string.not_null_license_type);
            return false;
        }

        if (TextUtils.isEmpty(businessLicenseInput.getText().toString())) {
            showToast(R.string.not_null_business_license);
            return false;
        }
        // The business license image is required for both license types.
        if (!businessLicenseUploaded && TextUtils.isEmpty(accountDetail.businessLicensePic)) {
            showToast(R.string.please_select_business_license);
            return false;
        }

        // Decided by the shown text, not by the licenseType field. Any text other than the
        // three-in-one name also requires the organization and tax numbers and images.
        if (!licenseTypeString.equals(LicenseType.ThreeInOne.name)) {
            if (TextUtils.isEmpty(orgLicenseInput.getText().toString())) {
                showToast(R.string.not_null_org_license);
                return false;
            }

            if (TextUtils.isEmpty(taxRegistrationInput.getText().toString())) {
                showToast(R.string.not_null_tax_registration);
                return false;
            }
            if (!orgLicenseUploaded && TextUtils.isEmpty(accountDetail.orgLicensePic)) {
                showToast(R.string.please_select_origanization_license);
                return false;
            }

            if (!taxLicenseUploaded && TextUtils.isEmpty(accountDetail.taxLicensePic)) {
                showToast(R.string.please_select_tax_license);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the email format. It returns false for empty input and otherwise needs the whole
     * string to match the pattern. The pattern is compiled again on every call.
     */
    private boolean isValidEmail(String matcherString) {
        final String EMAIL_PATTERN = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        if (!TextUtils.isEmpty(matcherString)) {
            Pattern p = Pattern.compile(EMAIL_PATTERN);
            Matcher m = p.matcher(matcherString);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * Nothing is sent unless every check passes; the update request itself starts from
     * uploadImages.
     */
    private void onSubmit() {
        if (validateInput()) {
            uploadImages();
        }
    }

    /**
     * Filters the queue by the chosen license type. An empty result goes straight to
     * submitAccount; otherwise the update waits for the uploader's success callback.
     */
    private void uploadImages() {
        List<Map<String, Object>> result = filterFilesByType(LicenseType.fromName(licenseTypeText.getText().toString()));
        if (CollectionUtils.isEmpty(result)) {
            submitAccount();
        } else {
            List<UploadItem> requests = new ArrayList<UploadItem>();
            for (Map<String, Object> item : result) {
                requests.add(new UploadItem(item, new ImageUploadRequest(this)));
            }

            // On success each item's url is routed back to a field by its "type" path, and those
            // fields then feed buildRequestParams.
            new SequentialUploader<UploadItem>(this, requests) {
                @Override
                public void onSuccess(List<UploadItem> items) {
                    for (UploadItem item : items) {
                        String type = (String) item.params.get("type");
                        if (type.equals(SystemDefinedUploadFileType.BUSINESS_LICENSE.getRemoteFilePath())) {
                            businessLicensePicUrl = item.url;
                        } else if (type.equals(SystemDefinedUploadFileType.ORGANIZATION_LICENSE.getRemoteFilePath())) {
                            orgLicensePicUrl = item.url;
                        } else if (type.equals(SystemDefinedUploadFileType.TAX_LICENSE.getRemoteFilePath())) {
                            taxLicensePicUrl = item.url;
                        } else if (type.equals(SystemDefinedUploadFileType.IDCARD_POSITIVE_CERTIFICATES.getRemoteFilePath())) {
                            idCardPositiveUrl = item.url;
                        } else if (type.equals(SystemDefinedUploadFileType.IDCARD_BACK_CERTIFICATES.getRemoteFilePath())) {
                            idCardBackUrl = item.url;
                        }
                    }
                    showToast(R.string.upload_suc);
                    submitAccount();
                }

                // A failed upload only shows a toast; the account update is not sent, and the
                // queue stays as it is for another attempt.
                @Override
                public void onFailure(List<UploadItem> items) {
                    showToast(R.string.upload_picture_failed);
                }
            };
        }
    }

    /**
     * For Three the queue list itself is returned. For any other value, including null, a new list
     * keeps only business license and id card entries, so organization or tax images picked
     * earlier are left out.
     */
    private List<Map<String, Object>> filterFilesByType(EditEnterpriseAccountActivity.LicenseType licenseType) {
        List<Map<String, Object>> collection;
        if (licenseType == LicenseType.Three) {
            collection = uploadedFiles;
        } else {
            collection = new ArrayList<>();
            for (Map<String, Object> item : uploadedFiles) {
                if (SystemDefinedUploadFileType.BUSINESS_LICENSE.getRemoteFilePath().equals(item.get("type")) ||
                        SystemDefinedUploadFileType.IDCARD_POSITIVE_CERTIFICATES.getRemoteFilePath().equals(item.get("type")) ||
                        SystemDefinedUploadFileType.IDCARD_BACK_CERTIFICATES.getRemoteFilePath().equals(item.get("type"))) {
                    collection.add(item);
                }
            }
        }
        return collection;
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            long cityId;
            switch (requestCode) {
                // Fills only the detail address; region ids are not touched by this result.
                case 107:
                    String json = data.getStringExtra("jsonData");
                    WLLocation location = JsonUtils.getInstance().fromJson(json, WLLocation.class);
                    if (location != null) {
                        detailAddressInput.setText(location.address);
                    }
                    break;
                case 104:
                    String regionJson = data.getStringExtra("data");
                    Region region = JsonUtils.getInstance().fromJson(regionJson, Region.class);
                    // This local cityId shadows the field, so the code below writes the field
                    // through this.cityId.
                    cityId = region.id;
                    String addressName = AddressNameResolver.getAddressName(cityId);
                    // Region ids encode province/city/county by digit count
                    if (cityId >= 110101) {
                        // Example: 110105 gives countyId 110105, cityId 1101 and provinceId 11.
                        countyId = cityId;
                        this.cityId = cityId / 100;
                        provinceId = cityId / 10000;
                    } else if (cityId >= 1101) {
                        // Example: 1101 gives cityId 1101 and provinceId 11; countyId keeps
                        // whatever value it had before.
                        this.cityId = cityId;
                        provinceId = cityId / 100;
                    } else {
                        provinceId = cityId;
                    }
                    addressText.setText(addressName);
                    regionChanged = true;
                    break;
                // The position defaults to 0 when absent. The flag is set only when the chosen
                // name differs from the loaded bank.
                case 105:
                    bankPosition = data.getIntExtra("position", 0);
                    bankText.setText(bankNames[bankPosition]);
                    if (!bankNames[bankPosition].equals(accountDetail.bank)) {
                        bankChanged = true;
                    }
                    break;
                // Updates the shown text and the visible sections; the item's name must be one of
                // the enum names for fromName to match.
                case 106:
                    ChoiceItem item = data.getParcelableExtra("item");
                    licenseType = item.value;
                    String typeName = item.name;
                    licenseTypeText.setText(typeName);
                    updateLicenseTypeVisibility(typeName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null match from fromName falls into the else branch, so the organization and tax rows are
     * shown.
     */
    private void updateLicenseTypeVisibility(String typeName) {
        LicenseType type = LicenseType.fromName(typeName);
        if (type == LicenseType.ThreeInOne) {
            businessLine.setVisibility(View.GONE);
            orgEditLayout.setVisibility(View.GONE);
            orgEditImageLayout.setVisibility(View.GONE);
            taxEditLayout.setVisibility(View.GONE);
            taxImageLayout.setVisibility(View.GONE);
        } else {
            businessLine.setVisibility(View.VISIBLE);
            orgEditLayout.setVisibility(View.VISIBLE);
            orgEditImageLayout.setVisibility(View.VISIBLE);
            taxEditLayout.setVisibility(View.VISIBLE);
            taxImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the address row and detail field disabled and hides the pick link and verification
     * code row, so the address is shown but not edited by default.
     */
    private void initViewState() {
        localAddressLayout.setEnabled(false);
        detailAddressInput.setEnabled(false);
        pickAddressText.setVisibility(View.GONE);

        verifyCodeLayout.setVisibility(View.GONE);
        findViewById(R.id.v_edit_line).setVisibility(View.GONE);
    }

    /**
     * Both loads are started from this override, so they run each time it is called.
     */
    @Override
    protected void setStatusBarTranslucent(boolean b) {
        super.setStatusBarTranslucent(b);
        loadBankList();
        loadAccountDetail(accountId);
    }

    private void loadBankList() {
        new EnterpriseDictRequest(this, "bank") {
            public void onSuccess(List<EnterpriseDict> data) {
                super.onSuccess(data);
                // An empty list leaves bankNames as it was; each entry's paramName becomes one row
                // of the bank picker.
                if (!data.isEmpty()) {
                    List<String> bankNameList = new ArrayList<>();
                    for (EnterpriseDict bank : data) {
                        bankNameList.add(bank.paramName);
                    }
                    bankNames = new String[bankNameList.size()];
                    bankNames = bankNameList.toArray(bankNames);
                }
            }
        }.execute();
    }

    /**
     * With id 0 the screen closes without a request. A null result leaves accountDetail unset and
     * the form empty.
     */
    private void loadAccountDetail(long id) {
        if (id == 0) {
            finish();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            new AccountDetailRequest(this, params) {
                public void onSuccess(EntAccountDetail result) {
                    super.onSuccess(result);
                    if (result != null) {
                        accountDetail = result;
                        licenseType = accountDetail.isComplex;
                        fillForm(result);
                    }
                }

                @Override
                protected boolean isProgressEnabled() {
                    return true;
                }
            }.execute();
        }
    }

    /**
     * Copies server values into the form, turning nulls into empty strings so the emptiness checks
     * in validateInput treat them as missing.
     */
    private void fillForm(EntAccountDetail detail) {
        // For a non-editable account the submit button is hidden and the title changes, which
        // leaves no way to send an update.
        if (!detail.editable) {
            coverView.setOnClickListener(null);
            titleBar.setTitleText(getString(R.string.label_check_enterprise_account));
            submitButton.setVisibility(View.GONE);
        }
        nameInput.setText(nullToEmpty(detail.fullName));

        emailInput.setText(nullToEmpty(detail.email));

        addressText.setText(AddressNameResolver.getAddressName(resolveRegionId(detail)));
        addressText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        detailAddressInput.setText(nullToEmpty(detail.address));

        legalPersonInput.setText(nullToEmpty(detail.legalPerson));

        idCardInput.setText(nullToEmpty(detail.icNo));

        contactInput.setText(nullToEmpty(detail.mobile));

        bankText.setText(nullToEmpty(detail.bank));
        branchBankInput.setText(nullToEmpty(detail.branchBank));
        bankAccountInput.setText(nullToEmpty(detail.bankAccount));

        // Both id card images are shown only when at least two URLs exist; index 0 is the front
        // and index 1 the back. A single stored URL shows neither but still satisfies validation.
        if (!CollectionUtils.isEmpty(detail.principalIdNumberUrlList)
                && detail.principalIdNumberUrlList.size() > 1) {
            ImageLoader.getInstance().displayImage(detail.principalIdNumberUrlList.get(0),
                    idCardPositiveImage, ImageOptions.createImageOptions(R.drawable.icon_pic_default, false, 12));
            ImageLoader.getInstance().displayImage(detail.principalIdNumberUrlList.get(1),
                    idCardBackImage, ImageOptions.createImageOptions(R.drawable.icon_pic_default, false, 12));
            idCardPositiveUrl = detail.principalIdNumberUrlList.get(0);
            idCardBackUrl = detail.principalIdNumberUrlList.get(1);
        }

        // An unknown isComplex code leaves the license text empty, and validateInput then stops on
        // the license type check.
        LicenseType type = LicenseType.fromType(detail.isComplex);
        if (type != null) {
            licenseTypeText.setText(type.name);
            updateLicenseTypeVisibility(type.name);

            businessLicenseInput.setText(nullToEmpty(detail.businessLicense));
            ImageLoader.getInstance().displayImage(detail.businessLicensePic, businessLicenseImage,
                    ImageOptions.createImageOptions(R.drawable.icon_pic_default, false, 12));
            // Organization and tax values are filled only for Three, since three-in-one hides
            // those rows.
            if (LicenseType.Three == type) {
                orgLicenseInput.setText(nullToEmpty(detail.orgLicense));
                ImageLoader.getInstance().displayImage(detail.orgLicensePic, orgLicenseImage,
                        ImageOptions.createImageOptions(R.drawable.icon_pic_default, false, 12));
                taxRegistrationInput.setText(nullToEmpty(detail.taxLicense));
                ImageLoader.getInstance().displayImage(detail.taxLicensePic, taxLicenseImage,
                        ImageOptions.createImageOptions(R.drawable.icon_pic_default, false, 12));
            }
        }
    }

    /**
     * Picks the most specific positive id in county, city, province order. For example, county 0,
     * city 1101 and province 11 resolve to 1101. With none set it returns 0.
     */
    private long resolveRegionId(EntAccountDetail detail) {
        long resolveId = 0;
        if (detail.countyId > 0) {
            resolveId = detail.countyId;
        } else if (detail.cityId > 0) {
            resolveId = detail.cityId;
        } else if (detail.provinceId > 0) {
            resolveId = detail.provinceId;
        }
        return resolveId;
    }

    /**
     * Keeps TextView text from showing the word null.
     */
    private String nullToEmpty(String origin) {
        return origin == null ? "" : origin;
    }

    /**
     * On success it shows a toast, dispatches "register_success" on the plugin event bus with no
     * payload, and closes the screen.
     */
    private void submitAccount() {
        new CompanyUpdateInfoRequest(this, buildRequestParams()) {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                showToast(R.string.modify_succeed);
                EventBus.getInstance().dispatch("register_success", null);
                finish();
            }
        }.execute();
    }

    /**
     * Builds the update payload. It always sends id, name, email, legal person, id number, mobile
     * and isComplex. Other fields go only when changed from accountDetail or freshly uploaded.
     */
    private HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", accountId);
        params.put("fullName", nameInput.getText().toString());
        params.put("email", getEmailText());

        // The address text is sent only together with a new region, so edits from the location
        // picker alone are not included.
        if (regionChanged) {
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("countyId", countyId);
            params.put("address", detailAddressInput.getText().toString());
        }
        params.put("legalPerson", legalPersonInput.getText().toString());
        params.put("icNo", idCardInput.getText().toString());
        params.put("mobile", contactInput.getText().toString());

        // Reads bankNames at the picked position, which is set whenever bankChanged is set.
        if (bankChanged) {
            params.put("bank", bankNames[bankPosition]);
        }

        // Compared with the loaded value; equal text is not sent.
        String branchBank = branchBankInput.getText().toString();
        if (!branchBank.equals(accountDetail.branchBank)) {
            params.put("branchBank", branchBank);
        }

        String bankAccount = bankAccountInput.getText().toString();
        if (!bankAccount.equals(accountDetail.bankAccount)) {
            params.put("bankAccount", bankAccount);
        }

        // The license code is derived from the shown text through fromName.
        int licenseType = LicenseType.fromName(licenseTypeText.getText().toString()).type;
        params.put("isComplex", licenseType);

        String businessLicense = businessLicenseInput.getText().toString();
        if (!businessLicense.equals(accountDetail.businessLicense)) {
            params.put("businessLicense", businessLicense);
        }
        // Picture URLs come only from uploads in this session, so an unchanged picture keeps its
        // stored value on the server.
        if (!TextUtils.isEmpty(businessLicensePicUrl)) {
            params.put("businessLicensePic", businessLicensePicUrl);
        }

        // Organization and tax fields are sent only for the Three type, matching what
        // validateInput required.
        if (licenseType == LicenseType.Three.type) {
            String orgLicense = orgLicenseInput.getText().toString();
            if (!orgLicense.equals(accountDetail.orgLicense)) {
                params.put("orgLicense", orgLicense);
            }
            if (!TextUtils.isEmpty(orgLicensePicUrl)) {
                params.put("orgLicensePic", orgLicensePicUrl);
            }
            String taxLicense = taxRegistrationInput.getText().toString();
            if (!taxLicense.equals(accountDetail.taxLicense)) {
                params.put("taxLicense", taxLicense);
            }
            if (!TextUtils.isEmpty(taxLicensePicUrl)) {
                params.put("taxLicensePic", taxLicensePicUrl);
            }
        }

        // The id card list is sent when at least one new image was picked in this session and both
        // URLs are present. A new front plus the stored back still sends both.
        if (idCardPositiveUploaded || idCardBackUploaded) {
            if (StringUtils.isNotEmpty(idCardPositiveUrl)
                    && StringUtils.isNotEmpty(idCardBackUrl)) {
                // Each URL is URL-encoded on its own and the two are joined with a comma, front
                // first.
                params.put("principalIdNumberUrlList", StringConcat.concat(
                        UrlUtils.urlEncode(idCardPositiveUrl), ",", UrlUtils.urlEncode(idCardBackUrl)));
            }
        }
        return params;
    }
}
