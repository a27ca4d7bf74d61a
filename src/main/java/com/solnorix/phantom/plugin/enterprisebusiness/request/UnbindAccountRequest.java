/*
 * Unbinds an account from an enterprise at /mobile/ent/account/unbind. entId and accountId are
 * always sent, with none of the positive check RebindAccountRequest applies to oldAccountId, and
 * the default progress setting is kept.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class UnbindAccountRequest extends EntRequest<Void> {

    public UnbindAccountRequest(Activity activity, long entId, long accountId) {
        super(activity, "/mobile/ent/account/unbind", buildParams(entId, accountId), Void.class);
    }

    private static Map<String, Object> buildParams(long entId, long accountId) {
        Map<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("accountId", accountId);
        return params;
    }
}
