package com.solnorix.phantom.plugin.enterprisebusiness.router;

import android.app.Activity;

import com.solnorix.plugin.admin.commons.osgi.AdminHostService;

/**
 * Route to the plate number selection page
 */
public final class PlateNumberRouter {
    /**
     * 选择车牌号信息
     * <p>
     * 在回调方法 {@link Activity#onActivityResult} 中获取
     *
     * @param requestCode requestCode expected to receive by {@link Activity#onActivityResult}
     * @param activity    initiative activity to start new activity for result
     */
    public static void selectPlateNumber(Activity activity, int requestCode) {
        // The result comes back through onActivityResult of the given activity with this
        // requestCode.
        AdminHostService.getInstance().openRouteForResult(activity,
                "wlqq://activity/plugin_service?action=select_plate_number", requestCode);
    }
}
