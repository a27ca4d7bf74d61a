package com.solnorix.plugin.admin.commons.osgi;

import com.solnorix.host.HostService;
import com.solnorix.json.JsonUtils;
import com.solnorix.plugincommons.auth.ResultMockModel;

/**
 * Region id to name, answered by the host's "AddressService".
 */
public class AddressNameResolver {

    /**
     * An id the host does not know, or a host that cannot be reached, gives an empty name.
     */
    public static String getAddressName(long id) {
        String result = AdminHostService.getInstance().callHostService("AddressService", 0, String.valueOf(id));
        ResultMockModel resultMockModel = JsonUtils.getInstance().fromJson(result, ResultMockModel.class);
        // Any other status, or no parsed reply, falls through to the empty name.
        if (resultMockModel != null && resultMockModel.getStatus() == HostService.Response.OK.status) {
            return resultMockModel.getData();
        }
        // Empty, never null, on failure, so callers can show it as it is.
        return "";
    }
}
