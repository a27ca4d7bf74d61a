// Stand-in server (the product's server is not part of this project): an enterprise's service staff and
// an account's services, authorities and waybill audit. Collections:
// "entTrackers" {entId, bizType, bizTypeDesc, empId (a "staff" userId)}: the staff member following each
// business of an enterprise; lastVisit is their latest visit ("visits", as creator or companion).
// "services" {id, serviceName, authList [{id, name, audit}]}: every service an account can have; an
// authority with audit true is applied for (status 1, no longer switchable) and passed or rejected later.
// "accountServices" {companyId (an "accounts" id), serviceId, status, auths [{id, status, rejectReason}]}:
// an account's state; no record means status 0. "applyConditions" {category, applyConditionDesc,
// applySimpleDTO [{id, name, necessity, orderNo}]}: the terms of an application.
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntServiceDomain implements Domain {

    private static final int DEFAULT = 0;
    private static final int AUDIT = 1;
    private static final int REJECT = 2;
    private static final int PASS = 3;

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/ent/biz-bind-emp", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long entId = request.longParam("entId");
                EnterpriseDomain.enterprise(store, entId);
                JsonArray trackers = new JsonArray();
                for (JsonObject tracker : store.where("entTrackers", "entId", entId)) {
                    String empId = tracker.get("empId").getAsString();
                    JsonObject emp = store.find("staff", "userId", empId);
                    JsonObject row = new JsonObject();
                    row.add("bizType", tracker.get("bizType"));
                    row.add("bizTypeDesc", tracker.get("bizTypeDesc"));
                    row.addProperty("empId", Long.parseLong(empId));
                    row.addProperty("empDesc", emp == null ? "" : emp.get("name").getAsString()
                            + "(" + emp.get("workNo").getAsString() + ")");
                    row.addProperty("lastVisit", lastVisit(store, entId, empId));
                    trackers.add(row);
                }
                return trackers;
            }
        });
        routes.add("/mobile/company/get-service-status", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long companyId = AccountDomain.account(store, request.longParam("id")).get("id").getAsLong();
                JsonArray services = new JsonArray();
                for (JsonObject service : store.list("services")) {
                    JsonObject state = state(store, companyId, service.get("id").getAsInt());
                    int status = state == null ? DEFAULT : state.get("status").getAsInt();
                    JsonObject row = new JsonObject();
                    row.add("id", service.get("id"));
                    row.add("serviceName", service.get("serviceName"));
                    row.addProperty("status", status);
                    row.addProperty("editable", status != AUDIT);
                    JsonArray auths = new JsonArray();
                    for (JsonElement element : service.getAsJsonArray("authList")) {
                        JsonObject auth = element.getAsJsonObject();
                        JsonObject authState = authState(state, auth.get("id").getAsInt());
                        int authStatus = authState == null ? DEFAULT : authState.get("status").getAsInt();
                        JsonObject authRow = new JsonObject();
                        authRow.add("id", auth.get("id"));
                        authRow.add("name", auth.get("name"));
                        authRow.add("serviceId", service.get("id"));
                        authRow.addProperty("status", authStatus);
                        authRow.add("audit", auth.get("audit"));
                        // an applied or passed audited authority is no longer switched here
                        authRow.addProperty("editable", !auth.get("audit").getAsBoolean()
                                || authStatus == DEFAULT || authStatus == REJECT);
                        auths.add(authRow);
                    }
                    row.add("authList", auths);
                    services.add(row);
                }
                return services;
            }
        });
        routes.add("/mobile/company/change-service-authorities", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long companyId = AccountDomain.account(store, request.longParam("companyId")).get("id").getAsLong();
                int serviceId = request.intParam("serviceId", 0);
                JsonObject service = store.find("services", "id", serviceId);
                if (service == null) {
                    throw new ServerError("SERVICE_NOT_FOUND", "服务不存在");
                }
                JsonObject state = state(store, companyId, serviceId);
                if (state == null) {
                    state = new JsonObject();
                    state.addProperty("companyId", companyId);
                    state.addProperty("serviceId", serviceId);
                    state.addProperty("status", DEFAULT);
                    state.add("auths", new JsonArray());
                    store.insert("accountServices", state);
                }
                int action = request.intParam("action", 0);
                boolean hasAuths = request.has("authorityList");
                if (!hasAuths && action != 1 && action != 2) {
                    throw new ServerError("PARAM_ERROR", "参数错误action");
                }
                if (!hasAuths) {
                    state.addProperty("status", action == 1 ? PASS : DEFAULT);
                } else {
                    if (state.get("status").getAsInt() != PASS) {
                        throw new ServerError("SERVICE_CLOSED", "请先开通" + service.get("serviceName").getAsString());
                    }
                    for (JsonElement element : request.jsonParam("authorityList").getAsJsonArray()) {
                        JsonObject change = element.getAsJsonObject();
                        int authId = change.get("authorityId").getAsInt();
                        int authAction = change.get("action").getAsInt();
                        JsonObject auth = null;
                        for (JsonElement item : service.getAsJsonArray("authList")) {
                            if (item.getAsJsonObject().get("id").getAsInt() == authId) {
                                auth = item.getAsJsonObject();
                            }
                        }
                        if (auth == null) {
                            throw new ServerError("AUTH_NOT_FOUND", "权限不存在");
                        }
                        JsonObject authState = authState(state, authId);
                        if (authState == null) {
                            authState = new JsonObject();
                            authState.addProperty("id", authId);
                            state.getAsJsonArray("auths").add(authState);
                        }
                        int status = authState.has("status") ? authState.get("status").getAsInt() : DEFAULT;
                        boolean audited = auth.get("audit").getAsBoolean();
                        if (audited && (status == AUDIT || status == PASS)) {
                            throw new ServerError("AUTH_AUDITED", auth.get("name").getAsString() + "已申请，不能修改");
                        }
                        if (authAction == 1) {
                            authState.addProperty("status", audited ? AUDIT : PASS);
                            authState.remove("rejectReason");
                        } else {
                            authState.addProperty("status", DEFAULT);
                        }
                    }
                }
                state.addProperty("operatorId", request.param("operatorId"));
                state.addProperty("operator", request.param("operator"));
                return null;
            }
        });
        routes.add("/mobile/ent/service/apply-condition", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                JsonObject condition = store.find("applyConditions", "category", request.requireParam("category"));
                if (condition == null) {
                    throw new ServerError("CATEGORY_NOT_FOUND", "暂无申请条件");
                }
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonElement item : condition.getAsJsonArray("applySimpleDTO")) {
                    items.add(item.getAsJsonObject());
                }
                Collections.sort(items, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("orderNo").getAsInt() - b.get("orderNo").getAsInt();
                    }
                });
                JsonObject answer = new JsonObject();
                answer.add("applyConditionDesc", condition.get("applyConditionDesc"));
                answer.add("applySimpleDTO", Store.toArray(items));
                return answer;
            }
        });
        routes.add("/mobile/ent/get-reject-reason", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long companyId = AccountDomain.account(store, request.longParam("accountId")).get("id").getAsLong();
                for (JsonObject state : store.where("accountServices", "companyId", companyId)) {
                    for (JsonElement auth : state.getAsJsonArray("auths")) {
                        JsonObject authState = auth.getAsJsonObject();
                        if (authState.get("status").getAsInt() == REJECT && authState.has("rejectReason")) {
                            return authState.get("rejectReason");
                        }
                    }
                }
                throw new ServerError("NOT_REJECTED", "该账号没有未通过的申请");
            }
        });
    }

    private static JsonObject state(Store store, long companyId, int serviceId) {
        for (JsonObject state : store.where("accountServices", "companyId", companyId)) {
            if (state.get("serviceId").getAsInt() == serviceId) {
                return state;
            }
        }
        return null;
    }

    private static JsonObject authState(JsonObject state, int authId) {
        if (state != null) {
            for (JsonElement auth : state.getAsJsonArray("auths")) {
                if (auth.getAsJsonObject().get("id").getAsInt() == authId) {
                    return auth.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Time of the staff member's latest visit to the enterprise, 0 when none. */
    private static long lastVisit(Store store, long entId, String empId) {
        long last = 0;
        for (JsonObject visit : store.where("visits", "entId", entId)) {
            if (VisitDomain.went(visit, empId)) {
                last = Math.max(last, visit.get("time").getAsLong());
            }
        }
        return last;
    }
}
