package com.solnorix.phantom.plugin.enterprisebusiness.callback;

/**
 * Reports either a single chosen id or a chosen company and account id pair.
 */
public interface VehicleIdCallback {
    void onIdSelected(long id);

    void onIdPairSelected(long companyId, long accountId);
}
