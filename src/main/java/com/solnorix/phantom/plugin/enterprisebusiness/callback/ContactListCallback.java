package com.solnorix.phantom.plugin.enterprisebusiness.callback;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseContactData;

import java.util.List;

/**
 * Delivers the loaded contacts together with the company name they belong to.
 */
public interface ContactListCallback {
    void onContactsLoaded(String companyName, List<EnterpriseContactData> contactList);
}
