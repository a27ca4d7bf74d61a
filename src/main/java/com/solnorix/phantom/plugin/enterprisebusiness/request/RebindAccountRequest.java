/*
 * Rebinds an enterprise to an account through /mobile/ent/rebind with a Void result.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class RebindAccountRequest extends EntRequest<Void> {

    public RebindAccountRequest(Activity activity, long entId, long accountId, long oldAccountId) {
        super(activity, "/mobile/ent/rebind", buildParams(entId, accountId, oldAccountId), Void.class);
    }

    private static Map<String, Object> buildParams(long entId, long accountId, long oldAccountId) {
        Map<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("accountId", accountId);
        // oldAccountId is sent only when positive, so passing 0 or a negative value leaves the key
        // out; entId and accountId are always sent.
        if (oldAccountId > 0) {
            params.put("oldAccountId", oldAccountId);
        }
        return params;
    }
}
