/*
 * Shows and edits one enterprise's wheel-factory business record. On view init it finds the
 * widgets, asks EntCrmDictCache for two dictionary lists (factory types and supporting
 * manufacturers), and requests any saved record through BizDetailV2Request. All form state lives
 * in factoryBean: the two pickers write dictionary ids into it, validation copies the text inputs
 * into it, and saving sends it as JSON through an edit request when a saved record with an id was
 * loaded, or through an add request otherwise. The three loads may finish in any order, so
 * refreshSelectedNames runs after each one and the labels settle once the last has arrived.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.DefaultDialogCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelFactoryBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.WheelFactoryInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.EntCrmDictCache;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.GsonHelper;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ResultCallback;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizAddRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizDetailV2Request;
import com.solnorix.phantom.plugin.enterprisebusiness.request.BizEditRequest;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.SingleSelectDialog;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.ui.toast.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses entId and bizType from BaseEntBizInfoEditActivity to key both the detail load and the save
 * requests.
 */
public class WheelFactoryInfoActivity extends BaseEntBizInfoEditActivity {

	private TextView factoryTypeView;// 工厂类型
	private TextView manufacturerView;

	/**
	 * Both lists stay null until the cache delivers them; their isSelected flags are reset on
	 * delivery and set again by name lookups and picker choices.
	 */
	private List<EntCrmDict> factoryTypeOptions = null;
	private List<EntCrmDict> manufacturerOptions = null;
	private EditText mainFactoryPhoneInput;
	private EditText mainFactoryEmailInput;
	private EditText staffNumberInput;
	private EditText wheelBrandInput;
	private EditText firstChannelInput;
	private EditText secondChannelInput;
	private EditText channelStoreInput;
	private TextView saveButton;
	private EditText wheelYieldInput;

	/**
	 * Starts empty for a new record and is replaced whole by the loaded record's bizData when one
	 * exists.
	 */
	private WheelFactoryBean factoryBean = new WheelFactoryBean();
	/**
	 * True only when the detail load returned a record with a non-null id; this flag decides
	 * between the edit and add requests on save.
	 */
	private boolean hasExistingInfo;
	private Long existingInfoId;

	@Override
	protected int getTitleResId() {
		return R.string.label_wheel_factory_info;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_wheel_factory_info;
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		// Views must be found before the loads start, because their callbacks write into
		// factoryTypeView, manufacturerView and the inputs.
		findViews();
		loadDictOptions();
		loadExistingInfo();
	}

	private void findViews() {
		factoryTypeView = (TextView) findViewById(R.id.tv_factory_type);
		mainFactoryPhoneInput = (EditText) findViewById(R.id.et_main_factory_phone);
		mainFactoryEmailInput = (EditText) findViewById(R.id.et_main_factory_email);
		manufacturerView = (TextView) findViewById(R.id.tv_matching_manufactor);
		staffNumberInput = (EditText) findViewById(R.id.et_staff_number);
		wheelBrandInput = (EditText) findViewById(R.id.et_wheel_brand);
		firstChannelInput = (EditText) findViewById(R.id.et_first_channel);
		secondChannelInput = (EditText) findViewById(R.id.et_second_channel);
		channelStoreInput = (EditText) findViewById(R.id.et_channel_store_number);
		saveButton = (TextView) findViewById(R.id.tv_save);
		wheelYieldInput = (EditText) findViewById(R.id.et_wheel_yield);
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		factoryTypeView.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				showFactoryTypePicker();
			}
		});
		manufacturerView.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				showManufacturerPicker();
			}
		});
		saveButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				// Nothing is sent unless every required field passes.
				if (validateAndCollectInput()) {
					if (hasExistingInfo) {
						submitUpdate();
					} else {
						submitCreate();
					}
				}
			}
		});
	}

	/**
	 * Checks required fields in a fixed order (factory type, phone, email, yield), shows a toast
	 * and returns false at the first failure, and returns true only after all pass. Each value is
	 * written into factoryBean as soon as it passes, so a failed check can still leave earlier
	 * fields updated. The factory type label is only checked for text; its id comes from the
	 * picker or the loaded record.
	 */
	private boolean validateAndCollectInput() {
		boolean valid = false;

		// 必填字段校验
		final String factoryTypeStr = factoryTypeView.getText().toString();
		if (StringUtils.isEmpty(factoryTypeStr)) {
			ToastHelper.getInstance().show(R.string.toast_company_type);
			return valid;
		}

		final String factoryPhoneStr = mainFactoryPhoneInput.getText().toString();
		if (StringUtils.isEmpty(factoryPhoneStr)) {
			ToastHelper.getInstance().show(R.string.toast_input_company_phone);
			return valid;
		}
		factoryBean.phone = factoryPhoneStr;

		final String factoryEmailStr = mainFactoryEmailInput.getText().toString();
		if (StringUtils.isEmpty(factoryEmailStr)) {
			ToastHelper.getInstance().show(R.string.toast_input_company_email);
			return valid;
		} else {
			if (!isValidEmail(factoryEmailStr)) {
				ToastHelper.getInstance().show(R.string.email_format_error);
				return valid;
			}
		}
		factoryBean.email = factoryEmailStr;

		final String wheelYieldStr = wheelYieldInput.getText().toString();
		if (!StringUtils.isNotEmpty(wheelYieldStr)) {
			ToastHelper.getInstance().show(getString(R.string.toast_input_wheel_yield));
			return valid;
		}
		// The yield text is parsed as a whole number, for example "1200" becomes 1200.
		factoryBean.totalOutput = Integer.valueOf(wheelYieldStr);

		// 选填字段
		final String staffNumberStr = staffNumberInput.getText().toString();
		// Optional fields overwrite the bean only when non-empty, so clearing an input keeps the
		// value that was loaded or entered before.
		if (StringUtils.isNotEmpty(staffNumberStr)) {
			factoryBean.empCount = Integer.valueOf(staffNumberStr);
		}
		final String firstChannelStr = firstChannelInput.getText().toString();
		if (StringUtils.isNotEmpty(firstChannelStr)) {
			factoryBean.levelOneChannelCount = Integer.valueOf(firstChannelStr);
		}

		final String secondChannelStr = secondChannelInput.getText().toString();
		if (StringUtils.isNotEmpty(secondChannelStr)) {
			factoryBean.levelTwoChannelCount = Integer.valueOf(secondChannelStr);
		}

		final String channelStoreStr = channelStoreInput.getText().toString();
		if (StringUtils.isNotEmpty(channelStoreStr)) {
			factoryBean.channelStoreCount = Integer.valueOf(channelStoreStr);
		}

		final String wheelBrandStr = wheelBrandInput.getText().toString();
		if (StringUtils.isNotEmpty(wheelBrandStr)) {
			factoryBean.tireChildBrand = wheelBrandStr;
		}

		return true;
	}

	private boolean isValidEmail(String stremail) {
		if (!TextUtils.isEmpty(stremail)) {
			// 正则表达式：
			String strPattern = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
			// The pattern is compiled again on every call.
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(stremail);
			return m.matches();
		}
		return false;
	}

	private void submitUpdate() {
		final Map<String, Object> param = buildRequestParams();
		// An edit is keyed by the saved record's id rather than by the enterprise.
		param.put("bizId", existingInfoId);

		new BizEditRequest(this, param) {
			@Override
			public void onSuccess(Void data) {
				super.onSuccess(data);
				// Reports RESULT_OK to the starting activity and closes this screen.
				setResult(Activity.RESULT_OK);
				finish();
			}
		}.execute();
	}

	private void submitCreate() {
		final Map<String, Object> params = buildRequestParams();
		// A new record is keyed by the enterprise id instead of a record id.
		params.put("entId", entId);
		new BizAddRequest(this, params) {
			@Override
			public void onSuccess(Void data) {
				super.onSuccess(data);
				setResult(Activity.RESULT_OK);
				finish();
			}
		}.execute();
	}

	/**
	 * Builds the payload shared by add and edit: bizCode carries bizType and bizData carries the
	 * whole bean as a JSON string, so loaded fields the user did not touch are sent back as well.
	 */
	private Map<String, Object> buildRequestParams() {
		Map<String, Object> param = new HashMap<>();
		param.put("bizCode", bizType);
		param.put("bizData", GsonHelper.getInstance().toJson(factoryBean));
		return param;
	}

	/*
	 * 分类的选择弹出数据
	 */
	private void showFactoryTypePicker() {
		// The dialog loads its items from the cache each time it opens and returns them as a page
		// titled with the factory-type label, with a success flag of true.
		new SingleSelectDialog<>(new DefaultDialogCallback<EntCrmDict>() {
			@Override
			public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
				EntCrmDictCache.getInstance().getCrmDicts22(
						new ResultCallback<List<EntCrmDict>>() {
							@Override
							public void deliver(List<EntCrmDict> result) {
								ListPage<EntCrmDict> listPage = new ListPage<>();
								listPage.title = getString(R.string.label_factory_type);
								listPage.items = result;
								callback.onResult(new DataResult<>(true, listPage));
							}
						});
			}

			@Override
			public void onReturn(EntCrmDict selectedItem, DataCallback<ListPage<EntCrmDict>> callback) {
				// Shows the chosen name, stores its id in the bean, clears every flag in
				// factoryTypeOptions and marks only the chosen item, then reports false with no
				// page to the dialog callback.
				factoryTypeView.setText(selectedItem.dictName);
				factoryBean.type = selectedItem.id;
				for (EntCrmDict entCrmDict : factoryTypeOptions) {
					entCrmDict.isSelected = false;
				}

				selectedItem.isSelected = true;
				callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
			}
		}).show(getSupportFragmentManager(), getPageClassName());
	}

	/*
	 * 配套供应商弹出数据
	 */
	private void showManufacturerPicker() {
		// Works like the factory-type picker but reads the getCrmDicts20 list and writes
		// supportingManufacturer.
		new SingleSelectDialog<>(new DefaultDialogCallback<EntCrmDict>() {
			@Override
			public void loadItems(final DataCallback<ListPage<EntCrmDict>> callback) {
				EntCrmDictCache.getInstance().getCrmDicts20(
						new ResultCallback<List<EntCrmDict>>() {
							@Override
							public void deliver(List<EntCrmDict> result) {
								ListPage<EntCrmDict> listPage = new ListPage<>();
								listPage.title = getString(R.string.label_matching_manufactor);
								listPage.items = result;
								callback.onResult(new DataResult<>(true, listPage));
							}
						});
			}

			@Override
			public void onReturn(EntCrmDict selectedItem, DataCallback<ListPage<EntCrmDict>> callback) {
				manufacturerView.setText(selectedItem.dictName);
				factoryBean.supportingManufacturer = selectedItem.id;
				for (EntCrmDict entCrmDict : manufacturerOptions) {
					entCrmDict.isSelected = false;
				}

				selectedItem.isSelected = true;
				callback.onResult(new DataResult<ListPage<EntCrmDict>>(false, null));
			}
		}).show(getSupportFragmentManager(), getPageClassName());
	}

	/**
	 * 加载所有下拉列表数据
	 */
	private void loadDictOptions() {
		// Each delivery resets all flags and refreshes both labels. A label whose list has not
		// arrived yet is set to "", and the later delivery fills it in.
		EntCrmDictCache.getInstance().getCrmDicts22(new ResultCallback<List<EntCrmDict>>() {
			@Override
			public void deliver(List<EntCrmDict> result) {
				factoryTypeOptions = result;
				for (EntCrmDict entCrmDict : factoryTypeOptions) {
					entCrmDict.isSelected = false;
				}
				refreshSelectedNames();
			}
		});

		EntCrmDictCache.getInstance().getCrmDicts20(new ResultCallback<List<EntCrmDict>>() {
			@Override
			public void deliver(List<EntCrmDict> result) {
				manufacturerOptions = result;
				for (EntCrmDict entCrmDict : manufacturerOptions) {
					entCrmDict.isSelected = false;
				}
				refreshSelectedNames();
			}
		});

	}

	private void loadExistingInfo() {
		// The detail response is parsed as a list of records through a TypeToken; only the first
		// element is used.
		new BizDetailV2Request<List<WheelFactoryInfo>>(this, entId, bizType,
				new TypeToken<List<WheelFactoryInfo>>() {
				}.getType()) {
			@Override
			public void onSuccess(List<WheelFactoryInfo> data) {
				super.onSuccess(data);
				if (CollectionUtils.isEmpty(data)) {
					hasExistingInfo = false;
				} else {
					// The bean is replaced even when the id is null, so the loaded values go into
					// a later create request although the form is not filled from them.
					factoryBean = data.get(0).bizData;
					existingInfoId = data.get(0).id;
					if (existingInfoId == null) {
						hasExistingInfo = false;
					} else {
						hasExistingInfo = true;
						fillFormFields();
					}
				}
			}
		}.execute();
	}

	/**
	 * Rebuilds both picker labels from the bean's ids using whichever dictionary lists have
	 * arrived so far.
	 */
	private void refreshSelectedNames() {
		factoryTypeView.setText(findFactoryTypeName(factoryBean.type));
		manufacturerView.setText(findManufacturerName(factoryBean.supportingManufacturer));
	}

	/**
	 * Returns "" when the list is not loaded yet, the id is null, or no entry matches; on a match
	 * it marks that entry selected and returns its dictName.
	 */
	private String findFactoryTypeName(Long targetId) {
		if (CollectionUtils.isEmpty(factoryTypeOptions) || targetId == null) {
			return "";
		}
		for (EntCrmDict entCrmDict : factoryTypeOptions) {
			if (entCrmDict.id == targetId) {
				entCrmDict.isSelected = true;
				return entCrmDict.dictName;
			}
		}

		return "";
	}

	/**
	 * Same lookup as findFactoryTypeName, run on manufacturerOptions.
	 */
	private String findManufacturerName(Long targetId) {
		if (CollectionUtils.isEmpty(manufacturerOptions) || targetId == null) {
			return "";
		}
		for (EntCrmDict entCrmDict : manufacturerOptions) {
			if (entCrmDict.id == targetId) {
				entCrmDict.isSelected = true;
				return entCrmDict.dictName;
			}
		}
		return "";
	}

	/**
	 * Copies only non-empty strings and non-null numbers into the inputs, so missing values leave
	 * the layout's defaults in place. It then refreshes the picker labels, which stay blank until
	 * their lists arrive.
	 */
	private void fillFormFields() {
		if (StringUtils.isNotEmpty(factoryBean.phone)) {
			mainFactoryPhoneInput.setText(factoryBean.phone);
		}
		if (StringUtils.isNotEmpty(factoryBean.email)) {
			mainFactoryEmailInput.setText(factoryBean.email);
		}
		if (StringUtils.isNotEmpty(factoryBean.tireChildBrand)) {
			wheelBrandInput.setText(factoryBean.tireChildBrand);
		}
		if (factoryBean.empCount != null) {
			staffNumberInput.setText(String.valueOf(factoryBean.empCount));
		}
		if (factoryBean.levelOneChannelCount != null) {
			firstChannelInput.setText(String.valueOf(factoryBean.levelOneChannelCount));
		}
		if (factoryBean.levelTwoChannelCount != null) {
			secondChannelInput.setText(String.valueOf(factoryBean.levelTwoChannelCount));
		}
		if (factoryBean.channelStoreCount != null) {
			channelStoreInput.setText(String.valueOf(factoryBean.channelStoreCount));
		}
		if (factoryBean.totalOutput != null) {
			wheelYieldInput.setText(String.valueOf(factoryBean.totalOutput));
		}
		refreshSelectedNames();
	}

}
