// Stand-in server (the product's server is not part of this project): dictionaries. CRM
// dictionaries by type (collection "crmDicts"), UC SaaS dictionaries ("ucDicts"), oil-submission
// dictionaries ("submissionDicts") and statuses ("submissionStatus").
package com.solnorix.stubs.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DictDomain implements Domain {

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/dict/{type}", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                int type;
                try {
                    type = Integer.parseInt(request.pathVar("type"));
                } catch (NumberFormatException e) {
                    throw new ServerError("PARAM_ERROR", "字典类型错误");
                }
                return Store.toArray(sorted(store.where("crmDicts", "dictType", type), "dictIndex"));
            }
        });
        routes.add("/mobile/saas/dict/get-list", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return Store.toArray(sorted(store.where("ucDicts", "type", request.requireParam("type")), "sort"));
            }
        });
        routes.add("/enterprise/mobile/submission/dictionary", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) {
                return Store.toArray(store.list("submissionDicts"));
            }
        });
        routes.add("/enterprise/mobile/submission/status", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) {
                return Store.toArray(store.list("submissionStatus"));
            }
        });
    }

    private static List<JsonObject> sorted(List<JsonObject> items, final String field) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get(field).getAsInt(), b.get(field).getAsInt());
            }
        });
        return items;
    }
}
