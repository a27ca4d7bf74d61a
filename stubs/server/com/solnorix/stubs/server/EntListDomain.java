// Stand-in server (the product's server is not part of this project): the enterprise list ("my
// customers" and the enterprise search) over the stored "enterprises" (EnterpriseDomain /
// EntCollectDomain records), and the category tree of its sort and relation options ("entCategories").
// Filters: searchKey (part of the name, address or phone), searchLabel (a relation label of the tree,
// else a customer tag id kept in the record's "labels"), entTypes (any of the type ids), entProvinceIds /
// entCityIds / entCountyIds (any of the places); sortOption orders the rows; distance in metres from
// the lat/lng sent (9.99999E8 when either side has no place).
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntListDomain implements Domain {

    static final double UNKNOWN_DISTANCE = 9.99999E8;

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/ent", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return page(store, request);
            }
        });
        routes.add("/mobile/ent/list-category", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) {
                return Store.toArray(store.list("entCategories"));
            }
        });
    }

    static JsonObject page(Store store, Request request) throws ServerError {
        int pn = request.intParam("pn", 1);
        int ps = request.intParam("ps", 15);
        double lat = request.doubleParam("lat", 0);
        double lng = request.doubleParam("lng", 0);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject ent : store.list("enterprises")) {
            if (matches(store, request, ent)) {
                rows.add(row(store, ent, lat, lng));
            }
        }
        sort(rows, request.param("sortOption"));
        JsonArray datas = new JsonArray();
        int from = Math.max(0, (pn - 1) * ps);
        for (int i = from; i < rows.size() && i < from + ps; i++) {
            datas.add(rows.get(i));
        }
        return Store.page(pn, ps, rows.size(), datas);
    }

    private static boolean matches(Store store, Request request, JsonObject ent) throws ServerError {
        if (request.has("searchKey")) {
            String key = request.param("searchKey").trim().toLowerCase();
            if (!(Store.text(ent, "name").toLowerCase().contains(key)
                    || Store.text(ent, "address").toLowerCase().contains(key)
                    || Store.text(ent, "phone").contains(key))) {
                return false;
            }
        }
        if (request.has("searchLabel") && !hasLabel(store, request, ent, request.param("searchLabel"))) {
            return false;
        }
        if (request.has("entTypes") && !anyOf(request.param("entTypes"), ent.getAsJsonArray("types"))) {
            return false;
        }
        boolean byPlace = request.has("entProvinceIds") || request.has("entCityIds") || request.has("entCountyIds");
        return !byPlace || in(request.param("entProvinceIds"), ent, "provinceId")
                || in(request.param("entCityIds"), ent, "cityId") || in(request.param("entCountyIds"), ent, "countyId");
    }

    /** Relation labels of the tree: all, created (by the session's user), visited (by the user). */
    private static boolean hasLabel(Store store, Request request, JsonObject ent, String label) throws ServerError {
        if ("all".equals(label)) {
            return true;
        }
        if ("created".equals(label)) {
            return VisitDomain.sessionUser(store, request).get("name").getAsString()
                    .equals(Store.text(ent, "creatorName"));
        }
        if ("visited".equals(label)) {
            String userId = VisitDomain.sessionUser(store, request).get("userId").getAsString();
            for (JsonObject visit : store.where("visits", "entId", ent.get("id").getAsLong())) {
                if (VisitDomain.went(visit, userId)) {
                    return true;
                }
            }
            return false;
        }
        return anyOf(label, ent.getAsJsonArray("labels"));
    }

    /** True when one of the comma-separated values is in the array (compared as text). */
    private static boolean anyOf(String csv, JsonArray array) {
        if (array == null) {
            return false;
        }
        List<String> wanted = Arrays.asList(csv.split(","));
        for (JsonElement element : array) {
            if (wanted.contains(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean in(String csv, JsonObject ent, String field) {
        return csv != null && ent.has(field) && Arrays.asList(csv.split(",")).contains(ent.get(field).getAsString());
    }

    /** A MyEnterpriseCustom row: registered when its status says so or an account is bound to it. */
    private static JsonObject row(Store store, JsonObject ent, double lat, double lng) {
        long id = ent.get("id").getAsLong();
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.add("name", ent.get("name"));
        boolean bound = !store.where("accounts", "entId", id).isEmpty();
        row.addProperty("status", Math.max(ent.has("status") ? ent.get("status").getAsInt() : 0, bound ? 1 : 0));
        row.add("phone", ent.get("phone"));
        row.add("address", ent.get("address"));
        row.add("provinceId", ent.get("provinceId"));
        row.add("cityId", ent.get("cityId"));
        row.add("countyId", ent.get("countyId"));
        row.add("lat", ent.get("lat"));
        row.add("lng", ent.get("lng"));
        row.addProperty("lastVisitTime", ent.has("lastVisitTime") ? ent.get("lastVisitTime").getAsLong() : 0);
        row.addProperty("distance", distance(lat, lng, ent));
        JsonArray types = new JsonArray();
        for (JsonElement name : EnterpriseDomain.typeNames(store, ent.getAsJsonArray("types"))) {
            types.add(name);
        }
        row.add("types", types);
        JsonArray contacts = new JsonArray();
        for (JsonObject contact : store.where("contacts", "entId", id)) {
            JsonObject item = new JsonObject();
            item.add("contactName", contact.get("contactName"));
            item.add("contactPhone", contact.get("contactPhone"));
            item.addProperty("contactType", Store.text(contact, "contactTypeDesc"));
            contacts.add(item);
        }
        row.add("contacts", contacts);
        return row;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat, double lng, JsonObject ent) {
        double entLat = ent.has("lat") ? ent.get("lat").getAsDouble() : 0;
        double entLng = ent.has("lng") ? ent.get("lng").getAsDouble() : 0;
        if ((lat == 0 && lng == 0) || (entLat == 0 && entLng == 0)) {
            return UNKNOWN_DISTANCE;
        }
        double dLat = Math.toRadians(entLat - lat);
        double dLng = Math.toRadians(entLng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(entLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** distance: nearest first; visit: latest visit first; newest: latest stored first; else stored order. */
    private static void sort(List<JsonObject> rows, String option) {
        final String by = option == null ? "" : option;
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if ("distance".equals(by)) {
                    return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
                }
                if ("visit".equals(by)) {
                    return Long.compare(b.get("lastVisitTime").getAsLong(), a.get("lastVisitTime").getAsLong());
                }
                if ("newest".equals(by)) {
                    return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
                }
                return 0;
            }
        });
    }
}
