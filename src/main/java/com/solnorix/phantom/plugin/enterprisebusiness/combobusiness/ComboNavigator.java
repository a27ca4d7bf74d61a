package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.json.JsonUtils;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;

import java.util.HashMap;
import java.util.Map;

public final class ComboNavigator {

    /**
     * customer_info is expected to be a JSON string such as the one the enterprise activities
     * build. comboId is sent as its decimal text.
     */
    public static void openComboDetail(final Activity ctx, int userType, String customerInfo, long comboId, @Nullable Map<String, Object> extraParams) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", String.valueOf(userType));
        params.put("customer_info", customerInfo);
        params.put("combo_id", String.valueOf(comboId));
        if (extraParams != null) {
            params.put("extraParam", JsonUtils.getInstance().toJson(extraParams));
        }

        String url = UrlUtils.appendQueryParams("wlqq://activity/combo_detail", params);
        AdminHostService.getInstance().openRoute(ctx, url);
    }

    public static void openComboList(final Activity ctx, int userType, String customerInfo, @Nullable Map<String, Object> extraParams) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", String.valueOf(userType));
        params.put("customer_info", customerInfo);
        if (extraParams != null) {
            params.put("extraParam", JsonUtils.getInstance().toJson(extraParams));
        }

        String url = UrlUtils.appendQueryParams("wlqq://activity/combo_list", params);
        // The 17 here must stay equal to the value ComboBusinessActivity.onActivityResult checks.
        AdminHostService.getInstance().openRouteForResult(ctx, url, 17);
    }

    public static void openRefundableComboList(Activity ctx, int userType, String customerInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", String.valueOf(userType));
        params.put("customer_info", customerInfo);

        String url = UrlUtils.appendQueryParams("wlqq://activity/refundable_combo_list", params);
        AdminHostService.getInstance().openRoute(ctx, url);
    }
}
