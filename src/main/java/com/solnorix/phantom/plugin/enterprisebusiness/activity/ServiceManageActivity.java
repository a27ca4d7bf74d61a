/*
 * Lists the services of one enterprise, given by id in the start intent, as a stack of
 * EnterpriseServiceView rows. onInitView registers refreshListener on the shared EventBus for
 * "refresh_content", reads the id and calls loadServices, and onDestroy unregisters that same
 * listener. loadServices sends ServiceStatusRequest, then either shows the empty text or rebuilds
 * the rows. Each "refresh_content" event runs it again.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseService;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventBus;
import com.solnorix.phantom.plugin.enterprisebusiness.event.EventListener;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ServiceStatusRequest;
import com.solnorix.phantom.plugin.enterprisebusiness.widget.EnterpriseServiceView;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManageActivity extends BaseAdminPluginActivity {

    private static final String EXTRA_ENTERPRISE_ID = "enterprise_custom";

    private LinearLayout serviceContainer;
    private TextView emptyView;
    private long enterpriseId;

    public static void start(Activity activity, long enterpriseId) {
        Intent intent = new Intent(activity, ServiceManageActivity.class);
        intent.putExtra(EXTRA_ENTERPRISE_ID, enterpriseId);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.label_service_handle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_manage_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        EventBus.getInstance().register("refresh_content", refreshListener);

        // Without the extra the id is -1, and loadServices still sends that value.
        enterpriseId = getIntent().getLongExtra(EXTRA_ENTERPRISE_ID, -1);
        serviceContainer = (LinearLayout) findViewById(R.id.ll_business_type_container);
        emptyView = (TextView) findViewById(R.id.tv_empty);

        loadServices();
    }

    /**
     * Sends the enterprise id as "id"; a null or empty answer shows the empty text in place of the
     * container.
     */
    private void loadServices() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", enterpriseId);
        new ServiceStatusRequest(this, params) {
            @Override
            public void onSuccess(List<EnterpriseService> enterpriseServices) {
                super.onSuccess(enterpriseServices);
                if (CollectionUtils.isEmpty(enterpriseServices)) {
                    emptyView.setVisibility(View.VISIBLE);
                    serviceContainer.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    serviceContainer.setVisibility(View.VISIBLE);
                    showServices(enterpriseServices);
                }
            }
        }.execute();
    }

    /**
     * Clears the old rows before adding new ones, so a reload after a refresh event doesn't
     * duplicate them. Each row gets the enterprise id and carries its service as its tag.
     */
    private void showServices(List<EnterpriseService> enterpriseServices) {
        if (!enterpriseServices.isEmpty()) {
            serviceContainer.removeAllViews();
            for (EnterpriseService service : enterpriseServices) {
                EnterpriseServiceView serviceView = new EnterpriseServiceView(this, enterpriseId);
                serviceView.setTag(service);
                serviceView.setData(service);
                serviceContainer.addView(serviceView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("refresh_content", refreshListener);
    }

    /**
     * Kept in a final field so that the instance passed to register is the same one passed to
     * unregister.
     */
    private final EventListener refreshListener = new EventListener() {
        @Override
        public void onEvent(String event, Object o) {
            if ("refresh_content".equals(event)) {
                loadServices();
            }
        }
    };

}
