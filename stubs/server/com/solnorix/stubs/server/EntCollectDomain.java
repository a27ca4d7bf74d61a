// Stand-in server (the product's server is not part of this project): collecting enterprises. Creates
// and updates records of "enterprises" (with their "contacts"; a name another enterprise holds is
// refused with that one), replaces an enterprise's "entImages", and lists its business items
// ("bizItems" of BizDomain that have a direct_uri) with each one's gathered flag computed from the
// stored "bizRecords".
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EntCollectDomain implements Domain {

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/ent/create", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                String name = request.requireParam("name").trim();
                JsonObject existing = store.find("enterprises", "name", name);
                if (existing != null) {
                    return answer(existing, 0);
                }
                JsonObject creator = VisitDomain.sessionUser(store, request);
                JsonObject ent = new JsonObject();
                ent.addProperty("status", 0);
                ent.addProperty("lastVisitTime", 0);
                ent.addProperty("creatorName", creator.get("name").getAsString());
                ent.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                fill(ent, request, name);
                store.insert("enterprises", ent);
                saveContacts(store, request, ent.get("id").getAsLong());
                return answer(ent, ent.get("id").getAsLong());
            }
        });
        routes.add("/mobile/ent/update", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long id = request.longParam("id");
                JsonObject ent = EnterpriseDomain.enterprise(store, id);
                String name = request.requireParam("name").trim();
                for (JsonObject other : store.where("enterprises", "name", name)) {
                    if (other.get("id").getAsLong() != id) {
                        return answer(other, 0);
                    }
                }
                fill(ent, request, name);
                saveContacts(store, request, id);
                return answer(ent, id);
            }
        });
        routes.add("/mobile/ent/images/update", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long entId = request.longParam("entId");
                EnterpriseDomain.enterprise(store, entId);
                JsonElement images = request.jsonParam("images");
                if (!images.isJsonArray()) {
                    throw new ServerError("PARAM_ERROR", "参数错误images");
                }
                store.remove("entImages", "entId", entId);
                for (JsonElement element : images.getAsJsonArray()) {
                    JsonObject image = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("entId", entId);
                    item.add("type", image.get("type"));
                    item.add("url", image.get("url"));
                    store.insert("entImages", item);
                }
                return null;
            }
        });
        routes.add("/mobile/ent/list/biz", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long entId = request.longParam("entId");
                EnterpriseDomain.enterprise(store, entId);
                return bizItems(store, entId);
            }
        });
    }

    /** EntItemInfo of every business item that has an editor: {dictName, dictValue, bizCode, direct_uri, isGather}. */
    static JsonArray bizItems(Store store, long entId) {
        JsonArray items = new JsonArray();
        for (JsonObject item : store.list(BizDomain.ITEMS)) {
            if (!item.has("direct_uri")) {
                continue;
            }
            String bizCode = item.get("bizCode").getAsString();
            JsonObject row = new JsonObject();
            row.add("dictName", item.get("dictName"));
            row.addProperty("dictValue", bizCode);
            row.addProperty("bizCode", bizCode);
            row.add("direct_uri", item.get("direct_uri"));
            row.addProperty("isGather", !BizDomain.records(store, entId, bizCode).isEmpty());
            items.add(row);
        }
        return items;
    }

    /** How many business items of the enterprise are not gathered yet. */
    public static int unfinishedItems(Store store, long entId) {
        int count = 0;
        for (JsonElement item : bizItems(store, entId)) {
            if (!item.getAsJsonObject().get("isGather").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    /** EntAddResponse: the id (0 when the name is another enterprise's), name, creator and time. */
    private static JsonObject answer(JsonObject ent, long id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.add("name", ent.get("name"));
        answer.add("creatorName", ent.get("creatorName"));
        answer.add("createTime", ent.get("createTime"));
        return answer;
    }

    /** The form's fields (the turnover as typed); the form always sends the whole record, lng/lat only when it has a place. */
    private static void fill(JsonObject ent, Request request, String name) throws ServerError {
        ent.addProperty("name", name);
        JsonArray types = new JsonArray();
        if (request.has("type")) {
            for (String type : request.param("type").split(",")) {
                try {
                    types.add(Long.parseLong(type.trim()));
                } catch (NumberFormatException e) {
                    throw new ServerError("PARAM_ERROR", "参数错误type");
                }
            }
        }
        ent.add("types", types);
        ent.addProperty("address", text(request, "address"));
        ent.addProperty("doorplateNo", text(request, "doorplateNo"));
        ent.addProperty("phone", text(request, "phone"));
        ent.addProperty("recentTurnover", text(request, "recentTurnover"));
        ent.addProperty("provinceId", request.longParam("provinceId"));
        ent.addProperty("cityId", request.longParam("cityId"));
        ent.addProperty("countyId", request.longParam("countyId"));
        if (request.has("lng") && request.has("lat")) {
            ent.addProperty("lng", request.doubleParam("lng", 0));
            ent.addProperty("lat", request.doubleParam("lat", 0));
        }
    }

    /** The contacts the form sent replace the enterprise's contacts. */
    private static void saveContacts(Store store, Request request, long entId) throws ServerError {
        store.remove("contacts", "entId", entId);
        if (!request.has("contacts")) {
            return;
        }
        for (JsonElement element : request.jsonParam("contacts").getAsJsonArray()) {
            JsonObject contact = element.getAsJsonObject().deepCopy();
            if (contact.has("id") && contact.get("id").getAsLong() <= 0) {
                contact.remove("id");
            }
            contact.addProperty("entId", entId);
            JsonObject dict = contact.has("contactType") ? store.find("crmDicts", "id", contact.get("contactType").getAsLong()) : null;
            if (dict != null) {
                contact.add("contactTypeDesc", dict.get("dictName"));
            }
            store.insert("contacts", contact);
        }
    }

    private static String text(Request request, String key) {
        return request.param(key) == null ? "" : request.param(key);
    }
}
