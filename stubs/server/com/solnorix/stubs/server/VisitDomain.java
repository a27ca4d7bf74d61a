// Stand-in server (the product's server is not part of this project): visits to an enterprise and the
// employee query. Collections: "visits" {id, entId, purpose (CRM dictionary id of type 3), content,
// lng, lat, address, time (ms), creatorId, accompanies [userId]}, "staff" (EmployeeBean fields) and
// "sessions" {sid, userId}, which tells whose session sent a request.
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitDomain implements Domain {

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/ent/visit/list", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return visitPage(store, request.longParam("entId"), request.intParam("pn", 1), request.intParam("ps", 15));
            }
        });
        routes.add("/mobile/ent/visit/create", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long entId = request.longParam("entId");
                JsonObject ent = EnterpriseDomain.enterprise(store, entId);
                JsonObject aim = store.find("crmDicts", "id", request.longParam("purpose"));
                if (aim == null || aim.get("dictType").getAsInt() != 3) {
                    throw new ServerError("PARAM_ERROR", "请选择拜访目的");
                }
                JsonArray accompanies = new JsonArray();
                String ids = request.param("accompanies");
                if (ids != null) {
                    for (String id : ids.split(",")) {
                        if (id.trim().isEmpty()) {
                            continue;
                        }
                        if (store.find("staff", "userId", id.trim()) == null) {
                            throw new ServerError("PARAM_ERROR", "陪同人不存在");
                        }
                        accompanies.add(id.trim());
                    }
                }
                long time = System.currentTimeMillis();
                JsonObject visit = new JsonObject();
                visit.addProperty("entId", entId);
                visit.addProperty("purpose", aim.get("id").getAsLong());
                visit.addProperty("content", request.param("content") == null ? "" : request.param("content"));
                visit.addProperty("lng", request.doubleParam("lng", 0));
                visit.addProperty("lat", request.doubleParam("lat", 0));
                visit.addProperty("address", request.param("address"));
                visit.addProperty("time", time);
                visit.addProperty("creatorId", sessionUser(store, request).get("userId").getAsString());
                visit.add("accompanies", accompanies);
                store.insert("visits", visit);
                ent.addProperty("lastVisitTime", time);
                return null;
            }
        });
        routes.add("/mobile/employee/query", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                if (!keyword.isEmpty()) {
                    for (JsonObject employee : store.list("staff")) {
                        if (employee.get("name").getAsString().contains(keyword)) {
                            found.add(employee);
                        }
                    }
                }
                return Store.toArray(found);
            }
        });
    }

    /** The staff member whose session sent the request. */
    public static JsonObject sessionUser(Store store, Request request) throws ServerError {
        JsonObject session = store.find("sessions", "sid", request.sid);
        JsonObject user = session == null ? null : store.find("staff", "userId", session.get("userId").getAsString());
        if (user == null) {
            throw new ServerError("SESSION_INVALID", "登录已失效，请重新登录");
        }
        return user;
    }

    /** PageInfo of an enterprise's visits, newest first: {pn, ps, tc, datas}. */
    static JsonObject visitPage(Store store, long entId, int pn, int ps) {
        List<JsonObject> visits = store.where("visits", "entId", entId);
        Collections.sort(visits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
                return byTime != 0 ? byTime : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        JsonObject ent = store.find("enterprises", "id", entId);
        JsonArray datas = new JsonArray();
        int from = Math.max(0, (pn - 1) * ps);
        for (int i = from; i < visits.size() && i < from + ps; i++) {
            JsonObject visit = visits.get(i);
            JsonObject row = new JsonObject();
            row.add("workNo", visit.get("id"));
            row.addProperty("name", ent == null ? "" : ent.get("name").getAsString());
            row.add("content", visit.get("content"));
            JsonObject aim = store.find("crmDicts", "id", visit.get("purpose").getAsLong());
            row.addProperty("purpose", aim == null ? "" : aim.get("dictName").getAsString());
            row.addProperty("time", String.valueOf(visit.get("time").getAsLong()));
            row.add("address", visit.get("address"));
            JsonArray visitors = new JsonArray();
            addVisitor(store, visitors, visit.get("creatorId").getAsString());
            for (int j = 0; j < visit.getAsJsonArray("accompanies").size(); j++) {
                addVisitor(store, visitors, visit.getAsJsonArray("accompanies").get(j).getAsString());
            }
            row.add("visitors", visitors);
            datas.add(row);
        }
        return Store.page(pn, ps, visits.size(), datas);
    }

    /** True when the user went on the visit, as its creator or as a companion. */
    static boolean went(JsonObject visit, String userId) {
        if (userId.equals(visit.get("creatorId").getAsString())) {
            return true;
        }
        for (JsonElement companion : visit.getAsJsonArray("accompanies")) {
            if (userId.equals(companion.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void addVisitor(Store store, JsonArray visitors, String userId) {
        JsonObject employee = store.find("staff", "userId", userId);
        if (employee == null) {
            return;
        }
        JsonObject visitor = new JsonObject();
        visitor.add("userId", employee.get("userId"));
        visitor.add("workNo", employee.get("workNo"));
        visitor.add("name", employee.get("name"));
        visitors.add(visitor);
    }
}
