// Stand-in server (the product's server is not part of this project): oil-station submissions.
// Collection "oilStations": one submitted station per record {id (station id), submissionId,
// companyId, name, provinceId, cityId, countyId, address, lat, lng, price, wantedPrice, oilDemand,
// fuelType, oilBrand, cooperationStatus, remark, contact, userId, userName, userContact, domainId,
// status (id in "submissionStatus"), createTime, editTime, logs [{id, bizId, operate, operator,
// remark, createTime}], work* (the follow-up staff, once approved)}.
// An enterprise has one submission, whose id is the enterprise id: every station it submits carries
// submissionId = companyId. The status map and dictionaries are served by DictDomain.
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OilSubmissionDomain implements Domain {

    public static final String STATIONS = "oilStations";
    /** Status of a new or changed submission: waiting for review. */
    static final int STATUS_WAITING = 1;
    private static final int SEARCH_LIMIT = 10;

    private static final String[] TEXT_FIELDS = {"name", "address", "contact", "userName", "userContact"};
    private static final String[] LONG_FIELDS = {"provinceId", "cityId", "countyId", "fuelType", "oilBrand",
            "cooperationStatus", "userId", "domainId"};
    private static final String[] DOUBLE_FIELDS = {"lat", "lng", "price", "wantedPrice", "oilDemand"};

    @Override
    public void register(Routes routes) {
        routes.add("/enterprise/mobile/submission/{submissionId}/stations", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) {
                List<JsonObject> stations = store.where(STATIONS, "submissionId", request.pathVar("submissionId"));
                Collections.sort(stations, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
                    }
                });
                return Store.toArray(stations);
            }
        });
        routes.add("/enterprise/mobile/submission/station/{stationId}", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return station(store, request.pathVar("stationId"));
            }
        });
        routes.add("/enterprise/mobile/submission/station/{stationId}/delete", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                JsonObject station = station(store, request.pathVar("stationId"));
                JsonObject status = store.find("submissionStatus", "id", station.get("status").getAsInt());
                if (status != null && !status.get("showDelete").getAsBoolean()) {
                    throw new ServerError("STATUS_ERROR", "当前状态不能删除");
                }
                store.remove(STATIONS, "id", station.get("id").getAsLong());
                return null;
            }
        });
        routes.add("/enterprise/mobile/submission/search", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                String name = request.requireParam("name").trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject station : store.list(STATIONS)) {
                    String other = station.get("name").getAsString().trim();
                    boolean similar = other.contains(name) || name.contains(other);
                    if (similar && sameRegion(request, station, "provinceId") && sameRegion(request, station, "cityId")
                            && (!request.has("countyId") || sameRegion(request, station, "countyId"))) {
                        found.add(station);
                    }
                }
                return Store.toArray(found.size() > SEARCH_LIMIT ? found.subList(0, SEARCH_LIMIT) : found);
            }
        });
        routes.add("/enterprise/mobile/submission/station/save", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long companyId = request.longParam("companyId");
                EnterpriseDomain.enterprise(store, companyId);
                request.requireParam("name");
                long now = System.currentTimeMillis();
                JsonObject station;
                String operate;
                if (request.has("id")) {
                    station = station(store, request.param("id"));
                    if (station.get("companyId").getAsLong() != companyId) {
                        throw new ServerError("STATION_NOT_FOUND", "提报不存在");
                    }
                    operate = "修改提报";
                } else {
                    station = new JsonObject();
                    station.addProperty("id", store.nextId());
                    station.addProperty("submissionId", companyId);
                    station.addProperty("companyId", companyId);
                    station.addProperty("createTime", now);
                    station.add("logs", new JsonArray());
                    operate = "新增提报";
                }
                copy(request, station);
                station.addProperty("status", STATUS_WAITING);
                station.addProperty("editTime", now);
                JsonObject log = new JsonObject();
                log.addProperty("id", store.nextId());
                log.addProperty("bizId", station.get("id").getAsString());
                log.addProperty("operate", operate);
                log.addProperty("operator", request.param("userName"));
                log.addProperty("remark", operate);
                log.addProperty("createTime", now);
                station.getAsJsonArray("logs").add(log);
                if (!request.has("id")) {
                    store.insert(STATIONS, station);
                }
                return null;
            }
        });
    }

    private static JsonObject station(Store store, String id) throws ServerError {
        JsonObject station = store.find(STATIONS, "id", id);
        if (station == null) {
            throw new ServerError("STATION_NOT_FOUND", "提报不存在");
        }
        return station;
    }

    private static boolean sameRegion(Request request, JsonObject station, String field) throws ServerError {
        return station.has(field) && station.get(field).getAsLong() == request.longParam(field);
    }

    /** The form's fields, typed; fields not sent keep their value. The remark comes URL-encoded. */
    private static void copy(Request request, JsonObject station) throws ServerError {
        for (String field : TEXT_FIELDS) {
            if (request.param(field) != null) {
                station.addProperty(field, request.param(field));
            }
        }
        for (String field : LONG_FIELDS) {
            if (request.has(field)) {
                station.addProperty(field, request.longParam(field));
            }
        }
        for (String field : DOUBLE_FIELDS) {
            if (request.has(field)) {
                station.addProperty(field, request.doubleParam(field, 0));
            }
        }
        if (request.param("remark") != null) {
            try {
                station.addProperty("remark", URLDecoder.decode(request.param("remark"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            } catch (IllegalArgumentException e) {
                station.addProperty("remark", request.param("remark"));
            }
        }
    }
}
