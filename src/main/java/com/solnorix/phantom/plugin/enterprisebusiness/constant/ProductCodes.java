/*
 * Holds the product codes used by the enterprise plugin as shared HostProvider.HostType constants,
 * one per code string. Other code refers to these fields instead of building HostType values from
 * raw strings.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.constant;

import com.solnorix.plugincommons.host.HostProvider;

/**
 * Each field is created once, when the class loads, and is shared by every caller.
 */
public class ProductCodes {
    public static final HostProvider.HostType apCode = new HostProvider.HostType("AP");
    public static final HostProvider.HostType entCrmCode = new HostProvider.HostType("ENTCRM");
    public static final HostProvider.HostType ucCode = new HostProvider.HostType("UC");
    public static final HostProvider.HostType entCode = new HostProvider.HostType("ENT");
    public static final HostProvider.HostType starkCode = new HostProvider.HostType("STARK");
    public static final HostProvider.HostType gsGatherCode = new HostProvider.HostType("GS_GATHER");
    public static final HostProvider.HostType eappCode = new HostProvider.HostType("EAPP");
    public static final HostProvider.HostType tbaseCode = new HostProvider.HostType("TBASE");
    public static final HostProvider.HostType crmOpCode = new HostProvider.HostType("CRMOP");
}
