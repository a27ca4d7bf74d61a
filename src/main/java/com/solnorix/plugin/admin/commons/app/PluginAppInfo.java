/*
 * Fixed package id and version values that BaseAdminPluginApplication returns from its plug-in
 * getters.
 */
package com.solnorix.plugin.admin.commons.app;

/**
 * 插件的包名与版本，随请求上报
 */
public final class PluginAppInfo {

    public static final String APPLICATION_ID = "com.solnorix.phantom.plugin.enterprisebusiness";
    public static final String VERSION_NAME = "1.0.17";
    public static final int VERSION_CODE = 10017;
}
