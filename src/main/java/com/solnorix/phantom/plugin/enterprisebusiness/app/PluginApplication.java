/*
 * Registers this plugin's screens with the admin host when the plugin starts, and reports the
 * plugin's package name and version to the host. onCreate runs the base class setup first and then
 * maps eleven route names to targets. Each target is built as the plugin package, a slash, and an
 * activity's fully qualified class name.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.app;

import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.EntExtendInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.EntInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.EtcUsageActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.InsuranceUseActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.MotorCadeInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.OilInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.TransportLineInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.WheelChannelActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.WheelFactoryInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.WheelRepairInfoActivity;
import com.solnorix.phantom.plugin.enterprisebusiness.activity.WheelTechnologyActivity;
import com.solnorix.plugin.admin.commons.app.BaseAdminPluginApplication;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;

public class PluginApplication extends BaseAdminPluginApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // Routes are registered only after super.onCreate has returned, so the base class setup
        // always comes before them.
        registerRoutes();
    }

    /**
     * Each call pairs a route name with a target string. For example, edit_fleet_info maps to
     * "com.solnorix.phantom.plugin.enterprisebusiness/com.solnorix.phantom.plugin.enterprisebusiness.activity.MotorCadeInfoActivity".
     * The package prefix is repeated as a literal in every call rather than read from
     * getPluginPackageName. A package rename therefore has to touch every call as well as that
     * method.
     */
    private void registerRoutes() {
        // 编辑运输线路
        AdminHostService.getInstance().registerRoute("edit_transport_line",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", TransportLineInfoActivity.class.getName()));
        // 编辑车队
        AdminHostService.getInstance().registerRoute("edit_fleet_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", MotorCadeInfoActivity.class.getName()));
        // 编辑etc使用情况
        AdminHostService.getInstance().registerRoute("edit_etc_usage_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", EtcUsageActivity.class.getName()));
        // 编辑车辆能耗情况
        AdminHostService.getInstance().registerRoute("edit_oil_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", OilInfoActivity.class.getName()));
        // 编辑保险使用情况
        AdminHostService.getInstance().registerRoute("ins_usage",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", InsuranceUseActivity.class.getName()));
        //编辑汽修信息
        AdminHostService.getInstance().registerRoute("edit_wheel_repair_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", WheelRepairInfoActivity.class.getName()));
        //编辑轮胎技术
        AdminHostService.getInstance().registerRoute("edit_wheel_technology_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", WheelTechnologyActivity.class.getName()));
        //编辑轮胎工厂
        AdminHostService.getInstance().registerRoute("edit_wheel_factory_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", WheelFactoryInfoActivity.class.getName()));
        //编辑轮胎渠道
        AdminHostService.getInstance().registerRoute("edit_wheel_channel_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", WheelChannelActivity.class.getName()));
        //企业详情
        AdminHostService.getInstance().registerRoute("epp_ent_detail",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", EntInfoActivity.class.getName()));
        //企业扩展信息
        AdminHostService.getInstance().registerRoute("extend_info",
                StringConcat.concat("com.solnorix.phantom.plugin.enterprisebusiness", "/", EntExtendInfoActivity.class.getName()));
    }

    @Override
    public String getPluginPackageName() {
        // Same literal as the prefix of every route target registered in registerRoutes.
        return "com.solnorix.phantom.plugin.enterprisebusiness";
    }

    @Override
    public String getPluginVersionName() {
        // The version name here and the version code below are separate literals, so changing one
        // leaves the other as it is.
        return "1.0.17";
    }

    @Override
    public int getPluginVersionCode() {
        return 10017;
    }
}
