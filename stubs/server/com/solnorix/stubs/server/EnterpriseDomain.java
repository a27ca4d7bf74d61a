// Stand-in server (the product's server is not part of this project): enterprises. Collections:
// "enterprises" (BasicInfo fields, types as dictionary ids of CRM type 1, creatorName, createTime),
// "contacts" (EntContact fields + entId), "accounts" (company accounts, EntAccountDetail fields +
// area + entId of the bound enterprise, 0 for none), "entImages" ({entId, type, url}).
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseDomain implements Domain {

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/ent/detail", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return detail(store, request.longParam("entId"));
            }
        });
    }

    static JsonObject enterprise(Store store, long id) throws ServerError {
        JsonObject ent = store.find("enterprises", "id", id);
        if (ent == null) {
            throw new ServerError("ENT_NOT_FOUND", "企业不存在");
        }
        return ent;
    }

    /** EntBaseInfo of an enterprise; without basicInfo for an enterprise that is not stored. */
    static JsonObject detail(Store store, long entId) throws ServerError {
        JsonObject ent = store.find("enterprises", "id", entId);
        if (ent == null) {
            return new JsonObject();
        }
        JsonObject basicInfo = ent.deepCopy();
        basicInfo.remove("unFinishedItemNum");
        basicInfo.addProperty("typeStr", typeStr(store, ent.getAsJsonArray("types")));

        JsonArray contacts = new JsonArray();
        for (JsonObject contact : store.where("contacts", "entId", entId)) {
            JsonObject item = contact.deepCopy();
            if (!item.has("contactTypeDesc")) {
                JsonObject dict = store.find("crmDicts", "id", item.get("contactType").getAsLong());
                if (dict != null) {
                    item.addProperty("contactTypeDesc", dict.get("dictName").getAsString());
                }
            }
            contacts.add(item);
        }

        JsonArray accounts = new JsonArray();
        for (JsonObject account : store.where("accounts", "entId", entId)) {
            JsonObject item = new JsonObject();
            item.add("id", account.get("id"));
            item.add("accountId", account.get("id"));
            item.add("adminId", account.get("adminId"));
            item.add("name", account.get("fullName"));
            item.add("phone", account.get("mobile"));
            item.add("email", account.get("email"));
            item.add("area", account.get("area"));
            accounts.add(item);
        }

        JsonArray images = new JsonArray();
        for (JsonObject image : store.where("entImages", "entId", entId)) {
            JsonObject item = new JsonObject();
            item.add("type", image.get("type"));
            item.add("url", image.get("url"));
            images.add(item);
        }

        JsonObject info = new JsonObject();
        info.add("basicInfo", basicInfo);
        info.add("contactInfo", contacts);
        info.add("accountInfo", accounts);
        info.add("images", images);
        info.addProperty("unFinishedItemNum", EntCollectDomain.unfinishedItems(store, entId));
        return info;
    }

    /** Names of the type ids (CRM dictionary type 1), joined by "|". */
    static String typeStr(Store store, JsonArray types) {
        StringBuilder names = new StringBuilder();
        for (JsonElement name : typeNames(store, types)) {
            if (names.length() > 0) {
                names.append('|');
            }
            names.append(name.getAsString());
        }
        return names.toString();
    }

    /** The dictName of each type id (CRM dictionary type 1) that is in the dictionary, in order. */
    static List<JsonElement> typeNames(Store store, JsonArray types) {
        List<JsonElement> names = new ArrayList<JsonElement>();
        if (types != null) {
            for (JsonElement type : types) {
                JsonObject dict = store.find("crmDicts", "id", type.getAsLong());
                if (dict != null) {
                    names.add(dict.get("dictName"));
                }
            }
        }
        return names;
    }
}
