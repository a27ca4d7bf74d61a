/*
 * Runs an Android screen that gathers an enterprise's registration data, five certificate images
 * and a verified contact mobile, then registers the enterprise through a chain of asynchronous
 * requests. Field values, picked region ids, dictionary arrays and per-image flags live in
 * activity fields that the click handlers, picker results and submit chain all share. Submitting
 * runs local validation, then a server-side validation request, then a sequential image upload,
 * then the register request, and each later step starts only from the success callback of the one
 * before. After registering, intent extras read at start pick one follow-up: a special-company
 * callback, a rebind to an existing enterprise, or returning the new account to the caller.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.host.HostService;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.text.AuthCodeTimer;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.admin.commons.upload.SequentialUploader;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.AllCityParam;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseRegisterResponse;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.Region;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SystemDefinedUploadFileType;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WLLocation;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ImageOptions;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.request.CompanyRegisterRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.CompanyValidateRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EnterpriseDictRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ImageUploadRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.RebindAccountRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.SendVerifyRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.SpecialCompanyRegisterCallbackRequest;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.plugin.admin.commons.constant.SelectImageMode;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.utils.LogUtils;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.validation.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pickers return through onActivityResult with request codes 104 for the region, 105 for the bank,
 * 106 for the license type and 107 for the detail address; each launch and its case below must
 * keep the same number.
 */
public class RegisterEnterpriseAccountActivity extends BaseAdminPluginActivity {

    private Activity activity;

    private EditText etEnterpriseName;
    private EditText etEnterpriseEmail;
    private TextView tvEnterpriseAddress;
    private LinearLayout rlLocalAddress;
    private EditText etDetailAddress;
    private TextView btnPickOtherAddress;
    private EditText etLegalPerson;
    private EditText etLegalPersonIdCard;
    private ImageView ivIdcardPositive;
    private ImageView ivIdcardBack;
    private EditText etEnterpriseContact;
    private EditText etVerifyCode;
    private Button btnGetVcode;
    private TextView tvAccountsBank;
    private EditText etBranchBank;
    private LinearLayout rlEnterpriseBank;
    private EditText etEnterpriseBankAccount;
    private LinearLayout rlLicenseType;
    private TextView tvEnterpriseLicenseType;
    private EditText etEnterpriseBusinessLicense;
    private ImageView imgBusinessLicense;
    private EditText etOrganizationCodeLicense;
    private ImageView imgOrganizationCodeLicense;
    private EditText etTaxRegistration;
    private ImageView imgTaxRegistrationLicense;
    private Button btnSubmit;
    private View vLineBusiness;
    private LinearLayout llOrgEdit;
    private LinearLayout llOrgImg;
    private LinearLayout llTaxEdit;
    private LinearLayout llTaxImg;

    private List<Map<String, Object>> uploadFiles = new ArrayList<Map<String, Object>>();
    // The images of the chosen license type, picked from uploadFiles at submit; uploadFiles keeps
    // every image, so a switch back to Three still has the organisation and tax ones.
    private List<Map<String, Object>> filesToUpload = uploadFiles;

    /**
     * Read from the "return_mode" extra; only the value 3 is acted on, where registerEnterprise
     * returns the new account to the caller, and the default 2 leaves the screen open after
     * registering.
     */
    private int returnMode = 2;
    /**
     * Positive only when the "enterprise_id" extra is given; registerEnterprise then rebinds the
     * new account to this enterprise instead of returning a result.
     */
    private long enterpriseId = 0;
    private String enterpriseName = "";
    /**
     * Parsed from a string extra; when it is set, parseIntent skips every other extra, and a
     * positive value makes registration end with addToSpecialCompany.
     */
    private long specialCompanyId;
    /**
     * Passed unchanged to RebindAccountRequest; stays 0 unless the "boundEntId" extra is present.
     */
    private long boundEntId = 0;

    /**
     * Filled by loadDictionaries from the "bank" dictionary; while it is null, the bank row shows
     * an error toast instead of opening the picker.
     */
    private String[] bankNames;
    private String[] licenseTypeNames;
    private String[] enterpriseDictNames;
    /**
     * Stored on register success so addToSpecialCompany can read adminId from it.
     */
    private EnterpriseRegisterResponse registerResponse;

    /**
     * Set together from either the preset region or the picked region, and sent unchanged by
     * buildRegisterParams; a level with no value stays 0.
     */
    private long provinceId;
    private long cityId;
    private long countyId;
    //标记是否为第一次选择图片
    private boolean isFirstImage = true;
    /**
     * Each flag becomes true once an image of that type is picked and never goes back to false;
     * validateInput checks them, because the image views give no other sign of a pick.
     */
    private boolean businessLicenseChosen;
    private boolean orgLicenseChosen;
    private boolean taxLicenseChosen;
    private boolean idcardPositiveChosen;
    private boolean idcardBackChosen;

    //上报图片到服务器的请求结果
    private String businessLicensePic;
    private String orgLicensePic;
    private String taxLicensePic;
    private String idcardPositivePic;
    private String idcardBackPic;

    /**
     * -1 means no bank picked yet; the picker receives it as the current selection, and
     * buildRegisterParams indexes bankNames with it, which validateInput guards by requiring the
     * bank label to be filled.
     */
    private int bankIndex = -1;
    /**
     * Passed as the current selection to the license type picker; it changes only when a pick
     * comes back under 106.
     */
    private int licenseTypeIndex = 1;

    private String registerAddr;
    private AllCityParam region;

    @Override
    protected int getTitleResId() {
        return R.string.register_enterprise_account;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.register_enterprise_account_layout;
    }

    /**
     * When "specialCompanyId" is present, return_mode, enterprise id, name, region, boundEntId and
     * address are all ignored and keep their defaults.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent.hasExtra("specialCompanyId")) {
            specialCompanyId = Long.parseLong(intent.getStringExtra("specialCompanyId"));
        } else {
            if (intent.hasExtra("return_mode")) {
                returnMode = intent.getIntExtra("return_mode", 2);
            }
            enterpriseId = intent.getLongExtra("enterprise_id", 0L);
            enterpriseName = intent.getStringExtra("enterprise_name");
            // May be null; onInitView then leaves the address label and all three region ids
            // unset.
            region = (AllCityParam) intent.getSerializableExtra("enterprise_region");
            if (intent.hasExtra("boundEntId")) {
                boundEntId = intent.getLongExtra("boundEntId", 0L);
            }
            registerAddr = intent.getStringExtra("register_addr");
        }
    }

    @Override
    protected void onInitView() {
        // Views are looked up only after super.onInitView(), which is expected to have set the
        // layout from getLayoutResId.
        super.onInitView();

        activity = this;

        etEnterpriseName = (EditText) findViewById(R.id.et_enterprise_name);
        etEnterpriseEmail = (EditText) findViewById(R.id.et_enterprise_email);
        tvEnterpriseAddress = (TextView) findViewById(R.id.tv_enterprise_address);
        rlLocalAddress = (LinearLayout) findViewById(R.id.rl_local_address);
        etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
        btnPickOtherAddress = (TextView) findViewById(R.id.btn_pick_other_address);
        etLegalPerson = (EditText) findViewById(R.id.et_enterprise_legal_person);
        etLegalPersonIdCard = (EditText) findViewById(R.id.et_legal_person_id_card);
        ivIdcardPositive = (ImageView) findViewById(R.id.iv_idcard_positive);
        ivIdcardBack = (ImageView) findViewById(R.id.iv_idcard_back);
        etEnterpriseContact = (EditText) findViewById(R.id.et_enterprise_contact);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btnGetVcode = (Button) findViewById(R.id.btn_get_vcode);
        tvAccountsBank = (TextView) findViewById(R.id.tv_accounts_bank);
        etBranchBank = (EditText) findViewById(R.id.et_branch_bank);
        rlEnterpriseBank = (LinearLayout) findViewById(R.id.rl_enterprise_bank);
        etEnterpriseBankAccount = (EditText) findViewById(R.id.et_enterprise_bank_account);
        rlLicenseType = (LinearLayout) findViewById(R.id.rl_license_type);
        tvEnterpriseLicenseType = (TextView) findViewById(R.id.tv_enterprise_license_type);
        etEnterpriseBusinessLicense = (EditText) findViewById(R.id.et_enterprise_business_license);
        imgBusinessLicense = (ImageView) findViewById(R.id.img_business_license);
        etOrganizationCodeLicense = (EditText) findViewById(R.id.et_organization_code_license);
        imgOrganizationCodeLicense = (ImageView) findViewById(R.id.img_organization_code_license);
        vLineBusiness = findViewById(R.id.v_line_business);
        llOrgEdit = (LinearLayout) findViewById(R.id.ll_org_edit);
        llOrgImg = (LinearLayout) findViewById(R.id.ll_org_img);
        llTaxEdit = (LinearLayout) findViewById(R.id.ll_tax_edit);
        llTaxImg = (LinearLayout) findViewById(R.id.ll_tax_img);
        etTaxRegistration = (EditText) findViewById(R.id.et_tax_registration);
        imgTaxRegistrationLicense = (ImageView) findViewById(R.id.img_tax_registration_license);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        // The name extra is null when absent, and TextUtils.isEmpty treats null as empty, so no
        // text is set.
        if (!TextUtils.isEmpty(enterpriseName)) {
            etEnterpriseName.setText(enterpriseName);
        }

        // A preset region fills the address label and all three ids. The label shows the most
        // specific level that has a positive id. The drawable is removed, and lockFilledAddress
        // then disables picking a region.
        if (region != null && getRegionId(region) > 0) {
            tvEnterpriseAddress.setText(AddressNameResolver.getAddressName(getRegionId(region)));
            provinceId = region.mPid;
            cityId = region.mCid;
            countyId = region.mCntid;
            tvEnterpriseAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        licenseTypeNames = getResources().getStringArray(R.array.license_type);
        // registerAddr may be null when the extra is absent. It must be set before
        // lockFilledAddress reads this field.
        etDetailAddress.setText(registerAddr);
        // The dictionaries load asynchronously, so bankNames stays null until the bank request
        // succeeds.
        loadDictionaries();
        // The label starts on Three, so the organisation and tax rows, which showLicenseRows hides
        // only for ThreeInOne, are required until another type is picked.
        tvEnterpriseLicenseType.setText(LicenseType.Three.name);
        lockFilledAddress();
    }

    /**
     * Runs only from onInitView, so only values present at start lock their rows; a region or
     * address picked later stays editable.
     */
    private void lockFilledAddress() {
        String region = tvEnterpriseAddress.getText().toString();
        if (StringUtils.isNotBlank(region)) {
            rlLocalAddress.setEnabled(false);
        }
        if (StringUtils.isNotBlank(etDetailAddress.getText().toString())) {
            btnPickOtherAddress.setVisibility(View.GONE);
            etDetailAddress.setEnabled(false);
        }
    }

    /**
     * Returns the most specific positive id among county, city and province, or 0 when all three
     * are 0 or below; for mCntid 0, mCid 3205 and mPid 32 it returns 3205.
     */
    private long getRegionId(AllCityParam region) {
        long regionId = 0;
        if (region.mCntid > 0) {
            regionId = region.mCntid;
        } else if (region.mCid > 0) {
            regionId =  region.mCid;
        } else if (region.mPid > 0) {
            regionId = region.mPid;
        }
        return regionId;
    }

    /**
     * Issues two independent requests, one for the "enterprise" dictionary and one for "bank";
     * each keeps only the paramName of every entry, in order. An empty list leaves its array as it
     * was, null at start.
     */
    private void loadDictionaries() {
        new EnterpriseDictRequest(this, "enterprise") {
            @Override
            public void onSuccess(List<EnterpriseDict> dictList) {
                super.onSuccess(dictList);
                if (!dictList.isEmpty()) {
                    List<String> names = new ArrayList<String>();
                    for (EnterpriseDict dict : dictList) {
                        names.add(dict.paramName);
                    }
                    enterpriseDictNames = new String[names.size()];
                    // toArray fills the array created just above, because its length equals the
                    // list size.
                    enterpriseDictNames = names.toArray(enterpriseDictNames);
                }
            }
        }.execute();

        new EnterpriseDictRequest(this, "bank") {
            @Override
            public void onSuccess(List<EnterpriseDict> dictList) {
                super.onSuccess(dictList);
                if (!dictList.isEmpty()) {
                    List<String> names = new ArrayList<String>();
                    for (EnterpriseDict dict : dictList) {
                        names.add(dict.paramName);
                    }
                    bankNames = new String[names.size()];
                    bankNames = names.toArray(bankNames);
                }
            }
        }.execute();
    }

    @Override
    protected void initData() {
        super.initData();

        // Losing focus with a non-empty name sends just that field to the server-side validation
        // through saveField; an empty name sends nothing.
        etEnterpriseName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String name = etEnterpriseName.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        saveField("fullName", name);
                    }
                }
            }
        });

        // The email is trimmed, checked locally with isValidEmail, and sent to saveField only when
        // the format passes; a bad format shows a toast instead.
        etEnterpriseEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String email = getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        if (isValidEmail(email)) {
                            saveField("email", email);
                        } else {
                            showToast(R.string.email_format_error);
                        }
                    }
                }
            }
        });

        rlLocalAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result arrives in onActivityResult under 104 as a JSON Region whose id sets
                // the province, city and county ids.
                AdminHostService.getInstance().selectRegion(
                        activity,
                        false,
                        true,
                        true,
                        104
                );
            }
        });

        rlEnterpriseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bankNames == null) {
                    showToast(R.string.get_bank_info_error);
                } else {
                    // SingleChoiceListActivity returns the chosen index as "position" under
                    // request code 105.
                    SingleChoiceListActivity.launch(
                            RegisterEnterpriseAccountActivity.this,
                            getString(R.string.accounts_bank),
                            bankNames,
                            bankIndex,
                            105
                    );
                }
            }
        });

        rlLicenseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // licenseTypeNames comes from a resource array, so this picker needs no network
                // data, unlike the bank picker.
                SingleChoiceListActivity.launch(
                        RegisterEnterpriseAccountActivity.this,
                        getString(R.string.enterprise_license_type),
                        licenseTypeNames,
                        licenseTypeIndex,
                        106
                );
            }
        });

        btnPickOtherAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route returns a JSON WLLocation under 107 whose address replaces the detail
                // address text.
                AdminHostService.getInstance().openRouteForResult(RegisterEnterpriseAccountActivity.this,
                        "wlqq://activity/address_collection", 107);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        btnGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the code to the number in the contact field, which is the same field sent
                // as "mobile" at registration.
                sendVerifyCode(etEnterpriseContact);
            }
        });

        imgBusinessLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLicenseImage(SystemDefinedUploadFileType.BUSINESS_LICENSE, imgBusinessLicense);
            }
        });

        imgOrganizationCodeLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLicenseImage(SystemDefinedUploadFileType.ORGANIZATION_LICENSE, imgOrganizationCodeLicense);
            }
        });

        imgTaxRegistrationLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLicenseImage(SystemDefinedUploadFileType.TAX_LICENSE, imgTaxRegistrationLicense);
            }
        });

        ivIdcardPositive.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickLicenseImage(SystemDefinedUploadFileType.IDCARD_POSITIVE_CERTIFICATES, ivIdcardPositive);
            }
        });

        ivIdcardBack.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickLicenseImage(SystemDefinedUploadFileType.IDCARD_BACK_CERTIFICATES, ivIdcardBack);
            }
        });
    }

    private String getEmail() {
        return etEnterpriseEmail.getText().toString().trim();
    }

    /**
     * Opens the host image picker for one certificate type; on a pick, the chosen file is shown in
     * the given view and its upload map replaces any earlier one for the same type. isFirstImage
     * is passed on and turns false after the first pick.
     */
    private void pickLicenseImage(final SystemDefinedUploadFileType type, final ImageView imageView) {
        AdminHostService.getInstance().selectImage(this, SelectImageMode.MODE_DEFAULT, isFirstImage, "enterprise", type.getLocalStorePath(),
                new HostService.Callback<String>() {
                    @Override
                    public void onData(String path) {
                        if (isFirstImage) {
                            isFirstImage = false;
                        }
                        ImageLoader.getInstance().displayImage("file://" + path,
                                imageView,
                                ImageOptions.createImageOptions(R.drawable.thumbnails, true,
                                        12));
                        File file = new File(path);
                        // Removes the old map of this type; the loop breaks right after the
                        // removal, so the list is never iterated again after it changes.
                        for (Map<String, Object> tmpMap : uploadFiles) {
                            if (tmpMap.get("type").equals(type.getRemoteFilePath())) {
                                uploadFiles.remove(tmpMap);
                                break;
                            }
                        }

                        switch (type) {
                            case BUSINESS_LICENSE:
                                businessLicenseChosen = true;
                                Map<String, Object> businessLicenseMap = new HashMap<String, Object>();
                                businessLicenseMap.put("file", "file://" + file.getAbsolutePath());
                                businessLicenseMap.put("type", type.getRemoteFilePath());
                                // The name is read when the image is picked, so a later edit of
                                // the enterprise name is not reflected in maps already added.
                                businessLicenseMap.put("name", etEnterpriseName.getText().toString());
                                uploadFiles.add(businessLicenseMap);
                                break;
                            case ORGANIZATION_LICENSE:
                                orgLicenseChosen = true;
                                Map<String, Object> organizationCodeLicenseMap = new HashMap<String, Object>();
                                organizationCodeLicenseMap.put("file", "file://" + file.getAbsolutePath());
                                organizationCodeLicenseMap.put("type", type.getRemoteFilePath());
                                organizationCodeLicenseMap.put("name", etEnterpriseName.getText().toString());
                                uploadFiles.add(organizationCodeLicenseMap);
                                break;
                            case TAX_LICENSE:
                                taxLicenseChosen = true;
                                Map<String, Object> taxRegistrationLicenseMap = new HashMap<String, Object>();
                                taxRegistrationLicenseMap.put("file", "file://" + file.getAbsolutePath());
                                taxRegistrationLicenseMap.put("type", type.getRemoteFilePath());
                                taxRegistrationLicenseMap.put("name", etEnterpriseName.getText().toString());
                                uploadFiles.add(taxRegistrationLicenseMap);
                                break;
                            case IDCARD_POSITIVE_CERTIFICATES:
                                idcardPositiveChosen = true;
                                Map<String, Object> idCardPositiveMap = new HashMap<String, Object>();
                                idCardPositiveMap.put("file", "file://" + file.getAbsolutePath());
                                idCardPositiveMap.put("type", type.getRemoteFilePath());
                                idCardPositiveMap.put("name", etEnterpriseName.getText().toString());
                                uploadFiles.add(idCardPositiveMap);
                                break;
                            case IDCARD_BACK_CERTIFICATES:
                                idcardBackChosen = true;
                                Map<String, Object> idCardBackMap = new HashMap<String, Object>();
                                idCardBackMap.put("file", "file://" + file.getAbsolutePath());
                                idCardBackMap.put("type", type.getRemoteFilePath());
                                idCardBackMap.put("name", etEnterpriseName.getText().toString());
                                uploadFiles.add(idCardBackMap);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * checkMobileNumber returns true on an error, so the request goes out only when the number
     * passes; on success the button starts its countdown through AuthCodeTimer.
     */
    private void sendVerifyCode(EditText etMobile) {
        final String mobile = etMobile.getText().toString();
        if (!checkMobileNumber(etMobile, mobile)) {
            new SendVerifyRequest(this, mobile) {
                @Override
                public void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    showToast(R.string.send_verification_success);
                    new AuthCodeTimer(btnGetVcode, RegisterEnterpriseAccountActivity.this).start();
                }
            }.execute();
        }
    }

    /**
     * 校验手机号码，有误时返回true
     */
    private boolean checkMobileNumber(EditText etMobile, String mobile) {
        // The number is converted to half-width before checking, so full-width digits are
        // accepted; the converted value is used only for this check, and the request sends the raw
        // text.
        String mobileNumber = com.solnorix.plugincommons.util.StringUtils.toHalfWidth(mobile);
        if (TextUtils.isEmpty(mobileNumber)) {
            etMobile.setError(getString(R.string.mobileNumNull));
            etMobile.requestFocus();
        } else if (!ValidationUtils.isValidMobile(mobileNumber)) {
            etMobile.setError(getString(R.string.mobileNumError));
            etMobile.requestFocus();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Checks fields in screen order and stops at the first failure, showing one toast for it; true
     * is returned only when every check for the chosen license type passes.
     */
    private boolean validateInput() {
        boolean validate = false;
        if (TextUtils.isEmpty(etEnterpriseName.getText().toString())) {
            showToast(R.string.not_null_enterprise_name);
        } else {
            String email = getEmail();
            if (TextUtils.isEmpty(email)) {
                showToast(R.string.park_not_null_email);
            } else if (!isValidEmail(email)) {
                showToast(R.string.email_format_error);
            } else if (TextUtils.isEmpty(tvEnterpriseAddress.getText().toString())) {
                showToast(R.string.please_select_address);
            } else if (TextUtils.isEmpty(etDetailAddress.getText().toString())) {
                showToast(R.string.please_input_detail_address);
            } else if (TextUtils.isEmpty(etLegalPerson.getText().toString())) {
                showToast(R.string.please_input_enterprise_legal_person);
            } else if (TextUtils.isEmpty(etLegalPersonIdCard.getText().toString())) {
                showToast(R.string.please_input_enterprise_legal_person_id_card);
            } else if (!ValidationUtils.isValidIdCard(etLegalPersonIdCard.getText().toString())) {
                showToast(R.string.need_idcard);
            } else if (!idcardPositiveChosen) {
                showToast(R.string.toast_lagal_idcard_positive);
            } else if (!idcardBackChosen) {
                showToast(R.string.toast_lagal_idcard_back);
            } else if (TextUtils.isEmpty(etEnterpriseContact.getText().toString())) {
                showToast(R.string.input_contact_phone);
            } else if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                showToast(R.string.verification_code_null);
            } else if (TextUtils.isEmpty(tvAccountsBank.getText().toString())) {
                showToast(R.string.please_select_account_bank);
            } else if (TextUtils.isEmpty(etBranchBank.getText().toString())) {
                showToast(R.string.please_input_branch_banck);
            } else if (TextUtils.isEmpty(etEnterpriseBankAccount.getText().toString())) {
                showToast(R.string.please_input_ep_bank_account);
            } else {
                String licenseTypeName = tvEnterpriseLicenseType.getText().toString();
                if (TextUtils.isEmpty(licenseTypeName)) {
                    showToast(R.string.not_null_license_type);
                } else if (TextUtils.isEmpty(etEnterpriseBusinessLicense.getText().toString())) {
                    showToast(R.string.not_null_business_license);
                } else {
                    //筛选文件
                    filesToUpload = filterFilesByLicense(LicenseType.fromName(licenseTypeName));
                    if (!businessLicenseChosen) {
                        showToast(R.string.please_select_business_license);
                    } else {
                        //非三证合一
                        if (!licenseTypeName.equals(LicenseType.ThreeInOne.name)) {
                            if (TextUtils.isEmpty(etOrganizationCodeLicense.getText().toString())) {
                                showToast(R.string.not_null_org_license);
                            } else if (TextUtils.isEmpty(etTaxRegistration.getText().toString())) {
                                showToast(R.string.not_null_tax_registration);
                            } else if (!orgLicenseChosen) {
                                showToast(R.string.please_select_origanization_license);
                            } else if (!taxLicenseChosen) {
                                showToast(R.string.please_select_tax_license);
                            } else {
                                validate = true;
                            }
                        } else {
                            //三证合一
                            validate = true;
                        }
                    }
                }
            }
        }

        return validate;
    }

    private void submit() {
        if (validateInput()) {
            submitAccountInfo();
        }
    }

    /**
     * Sends the name, email and license numbers to CompanyValidateRequest, adding orgLicense and
     * taxLicense only for Three; only when that succeeds does the flow go on to upload the images.
     */
    private void submitAccountInfo() {
        try {
            String fullName = etEnterpriseName.getText().toString();
            String email = getEmail();
            String businessLicense = etEnterpriseBusinessLicense.getText().toString();
            int licenseType = LicenseType.fromName(tvEnterpriseLicenseType.getText().toString()).type;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fullName", fullName);
            jsonObject.put("email", email);
            jsonObject.put("businessLicense", businessLicense);
            if (licenseType == LicenseType.Three.type) {
                String orgLicense = etOrganizationCodeLicense.getText().toString();
                String taxLicense = etTaxRegistration.getText().toString();
                jsonObject.put("orgLicense", orgLicense);
                jsonObject.put("taxLicense", taxLicense);
            }
            new CompanyValidateRequest(this, jsonObject.toString()) {
                @Override
                public void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    uploadLicenseImages();
                }
            }.execute();
        } catch (JSONException e) {
            // A JSON failure is logged and the submit chain stops without a toast.
            LogUtils.logWarn(e.getMessage());
        }
    }

    /**
     * Builds one UploadItem per selected map, each with its own ImageUploadRequest, and hands them
     * to SequentialUploader. Nothing is uploaded or registered when the list is empty, which
     * validateInput rules out because the business license and both ID card images are required.
     */
    private void uploadLicenseImages() {
        if (!filesToUpload.isEmpty()) {
            List<UploadItem> uploadItemList = new ArrayList<UploadItem>();
            for (Map<String, Object> map : filesToUpload) {
                uploadItemList.add(new UploadItem(map, new ImageUploadRequest(this)));
            }

            new SequentialUploader<UploadItem>(this, uploadItemList) {
                @Override
                public void onSuccess(List<UploadItem> uploadItemList) {
                    // Each item's "type" key is matched against the remote paths to find which pic
                    // field gets its returned url; the Three-only fields stay null when only three
                    // images were uploaded.
                    for (UploadItem uploadItem : uploadItemList) {
                        String type = (String) uploadItem.params.get("type");
                        if (type.equals(SystemDefinedUploadFileType.BUSINESS_LICENSE.getRemoteFilePath())) {
                            businessLicensePic = uploadItem.url;
                        } else if (type.equals(SystemDefinedUploadFileType.ORGANIZATION_LICENSE.getRemoteFilePath())) {
                            orgLicensePic = uploadItem.url;
                        } else if (type.equals(SystemDefinedUploadFileType.TAX_LICENSE.getRemoteFilePath())) {
                            taxLicensePic = uploadItem.url;
                        } else if (type.equals(SystemDefinedUploadFileType.IDCARD_POSITIVE_CERTIFICATES.getRemoteFilePath())) {
                            idcardPositivePic = uploadItem.url;
                        } else if (type.equals(SystemDefinedUploadFileType.IDCARD_BACK_CERTIFICATES.getRemoteFilePath())) {
                            idcardBackPic = uploadItem.url;
                        }
                    }
                    showToast(R.string.upload_suc);
                    registerEnterprise();
                }

                @Override
                public void onFailure(List<UploadItem> uploadItemList) {
                    showToast(R.string.upload_picture_failed);
                }
            };
        }
    }

    /**
     * After a successful register, specialCompanyId is checked first, then enterpriseId, then
     * returnMode; when none of them applies, the screen stays open after the success toast and
     * events.
     */
    private void registerEnterprise() {
        HashMap<String, Object> params = buildRegisterParams();
        new CompanyRegisterRequest(this, params) {
            @Override
            public void onSuccess(EnterpriseRegisterResponse response) {
                super.onSuccess(response);
                showToast(R.string.enterprise_registe_succeeded);
                EventBus.getInstance().dispatch("register_success", null);
                // Listeners get the new account id through "update_account_id" before any
                // follow-up request starts.
                EventBus.getInstance().dispatch("update_account_id", response.id);
                registerResponse = response;
                if (specialCompanyId > 0) {
                    addToSpecialCompany();
                }else if (enterpriseId > 0) {
                    bindEnterprise(enterpriseId, response.id);
                }else if (returnMode == 3) {
                    // The returned EntAccountInfo takes the mobile from the response, but the
                    // email, name and area from the screen fields; buildStatus is set to "0".
                    Intent intent = getIntent();
                    EntAccountInfo entAccountInfo = new EntAccountInfo();
                    entAccountInfo.id = response.id;
                    entAccountInfo.email = getEmail();
                    entAccountInfo.mobile = response.mobile;
                    entAccountInfo.fullName = etEnterpriseName.getText().toString();
                    entAccountInfo.area = tvEnterpriseAddress.getText().toString();
                    entAccountInfo.buildStatus = "0";
                    intent.putExtra("ent_Account", entAccountInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }.execute();
    }

    /**
     * 绑定至某企业
     *
     * @param entId     要绑定到的企业id
     * @param accountId 当前企业id
     */
    private void bindEnterprise(long entId, long accountId) {
        // The screen finishes whether the rebind succeeds, fails or errors; only success
        // dispatches "register_success" a second time.
        new RebindAccountRequest(this, entId, accountId, boundEntId) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                EventBus.getInstance().dispatch("register_success", null);
                finish();
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                super.onFailure(status, msg);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                finish();
            }
        }.execute();
    }

    private void addToSpecialCompany() {
        // -1 is sent as the adminId when no register response has been stored.
        long adminId = -1;
        if (registerResponse != null) {
            adminId = registerResponse.adminId;
        }
        // The screen finishes only on success; a failed callback leaves it open.
        new SpecialCompanyRegisterCallbackRequest(this, specialCompanyId, getEmail(), null, adminId) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                showToast(R.string.ent_regist_success);
                finish();
            }
        }.execute();
    }

    /**
     * The region ids and the license type go in as numbers and the rest as text.
     * principalIdNumberUrlList joins the URL-encoded front and back ID card URLs with a comma, for
     * example "a%2Fb" and "c" give "a%2Fb,c". isComplex carries the type value, 1 for ThreeInOne
     * and 0 for Three.
     */
    private HashMap<String, Object> buildRegisterParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fullName", etEnterpriseName.getText().toString());
        params.put("email", getEmail());
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countyId", countyId);
        params.put("address", etDetailAddress.getText().toString());
        params.put("legalPerson", etLegalPerson.getText().toString());
        params.put("icNo", etLegalPersonIdCard.getText().toString());
        params.put("mobile", etEnterpriseContact.getText().toString());
        params.put("code", etVerifyCode.getText().toString());
        params.put("bank", bankNames[bankIndex]);
        params.put("branchBank", etBranchBank.getText().toString());
        params.put("bankAccount", etEnterpriseBankAccount.getText().toString());
        int licenseType = LicenseType.fromName(tvEnterpriseLicenseType.getText().toString()).type;
        params.put("isComplex", licenseType);
        params.put("businessLicense", etEnterpriseBusinessLicense.getText().toString());
        params.put("businessLicensePic", businessLicensePic);
        params.put("principalIdNumberUrlList", StringConcat.concat(UrlUtils.urlEncode(idcardPositivePic),
                        ",", UrlUtils.urlEncode(idcardBackPic)
                )
        );
        // Organisation and tax numbers and pictures are sent only for Three, matching the fields
        // validateInput demanded for that type.
        if (licenseType == LicenseType.Three.type) {
            params.put("orgLicense", etOrganizationCodeLicense.getText().toString());
            params.put("orgLicensePic", orgLicensePic);
            params.put("taxLicense", etTaxRegistration.getText().toString());
            params.put("taxLicensePic", taxLicensePic);
        }
        return params;
    }

    /**
     * 提交单个字段进行校验
     */
    private void saveField(String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            new CompanyValidateRequest(this, jsonObject.toString()).execute();
        } catch (JSONException e) {
            LogUtils.logWarn(e.getMessage());
        }
    }

    /**
     * Three keeps the whole list, the same list object rather than a copy; any other type, or
     * null, gets a new list with only the business license and the two ID card maps, in their
     * original order.
     */
    private List<Map<String, Object>> filterFilesByLicense(LicenseType licenseType) {
        List<Map<String, Object>> filesWillUpLoad;
        if (licenseType == LicenseType.Three) {
            filesWillUpLoad = uploadFiles;
        } else {
            filesWillUpLoad = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> tmpMap : uploadFiles) {
                if (SystemDefinedUploadFileType.BUSINESS_LICENSE.getRemoteFilePath()
                        .equals(tmpMap.get("type"))
                        || SystemDefinedUploadFileType.IDCARD_POSITIVE_CERTIFICATES
                        .getRemoteFilePath().equals(tmpMap.get("type"))
                        || SystemDefinedUploadFileType.IDCARD_BACK_CERTIFICATES.getRemoteFilePath()
                        .equals(tmpMap.get("type"))) {
                    filesWillUpLoad.add(tmpMap);
                }
            }
        }
        return filesWillUpLoad;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                if (resultCode == RESULT_OK) {
                    String city = data.getStringExtra("data");
                    long regionId = JsonUtils.getInstance().fromJson(city, Region.class).id;
                    String address = AddressNameResolver.getAddressName(regionId);
                    // The id's size decides its level, and dividing by 100 and by 10000 gives the
                    // parent ids: 320581 is a county with city 3205 and province 32, 3205 a city
                    // with province 32, and anything below 1101 is taken as a province. A higher
                    // level picked later leaves the lower ids from an earlier pick unchanged.
                    if (regionId >= 110101) {
                        countyId = regionId;
                        cityId = regionId / 100;
                        provinceId = regionId / 10000;
                    } else if (regionId >= 1101) {
                        cityId = regionId;
                        provinceId = regionId / 100;
                    } else {
                        provinceId = regionId;
                    }
                    tvEnterpriseAddress.setText(address);
                }
                break;

            case 105:
                if (resultCode == RESULT_OK) {
                    // A missing "position" extra falls back to 0, the first bank.
                    bankIndex = data.getIntExtra("position", 0);
                    tvAccountsBank.setText(bankNames[bankIndex]);
                }
                break;

            case 106:
                if (resultCode == RESULT_OK) {
                    // The picked index into licenseTypeNames is stored so the picker opens on it
                    // next time. showLicenseRows then shows or hides the extra license rows.
                    licenseTypeIndex = data.getIntExtra("position", 0);
                    String licenseTypeName = licenseTypeNames[licenseTypeIndex];
                    tvEnterpriseLicenseType.setText(licenseTypeName);
                    showLicenseRows(licenseTypeName);
                }
                break;
            case 107:
                if (resultCode == RESULT_OK) {
                    String jsonData = data.getStringExtra("jsonData");
                    WLLocation wlLocation = JsonUtils.getInstance().fromJson(jsonData, WLLocation.class);
                    // The WLLocation is null-checked, so a result that cannot be parsed leaves the
                    // detail address unchanged.
                    if (wlLocation != null) {
                        etDetailAddress.setText(wlLocation.address);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only ThreeInOne hides the separator and the organisation and tax rows; any other name, even
     * one fromName cannot match, shows them all.
     */
    protected void showLicenseRows(String licenseTypeName) {
        LicenseType licenseType = LicenseType.fromName(licenseTypeName);
        if (licenseType == LicenseType.ThreeInOne) {
            //三证合一之后下面所有的控件都可以隐藏
            vLineBusiness.setVisibility(View.GONE);
            llOrgEdit.setVisibility(View.GONE);
            llOrgImg.setVisibility(View.GONE);
            llTaxEdit.setVisibility(View.GONE);
            llTaxImg.setVisibility(View.GONE);
        } else {
            vLineBusiness.setVisibility(View.VISIBLE);
            llOrgEdit.setVisibility(View.VISIBLE);
            llOrgImg.setVisibility(View.VISIBLE);
            llTaxEdit.setVisibility(View.VISIBLE);
            llTaxImg.setVisibility(View.VISIBLE);
        }

    }

    private boolean isValidEmail(String email) {
        // The local part is one or more runs of word characters and the listed symbols joined by
        // single dots, and the domain is one or more labels ending in a dot, followed by a final
        // label; a label may hold hyphens but cannot start or end with one.
        Pattern p = Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return p.matcher(email).matches();
        }
    }

    /**
     * The type value is what the register request sends as isComplex, and the name must match the
     * text shown in the license type label, because the selection is read back from that label.
     */
    private enum LicenseType {
        ThreeInOne(1, "三证合一"),
        Three(0, "非三证合一");

        public int type;
        public String name;

        LicenseType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * Matches by exact text and returns null when no constant's name equals the given one.
         */
        public static LicenseType fromName(String name) {
            LicenseType[] values = values();
            for (LicenseType value : values) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return null;
        }
    }
}
