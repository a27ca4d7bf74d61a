// Stand-in server (the product's server is not part of this project): vehicles with their GPS data.
// Collection "vehicles" {vehicleId, ownerId (the adminId of the account the vehicle is bound to, 0 for
// none), plateNumber, plateNumberColor, gpsSerilNo, serviceEndTime (ms, absent when no GPS service),
// vehicleLength, weight, boxStructure}.
package com.solnorix.stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GpsVehicleDomain implements Domain {

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/specialline/get-sl-own-vehicle", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long userId = request.longParam("userId");
                int pageNumber = Math.max(1, request.intParam("pageNumber", 1));
                int pageSize = Math.max(1, request.intParam("pageSize", 15));
                List<JsonObject> own = userId > 0 ? store.where("vehicles", "ownerId", userId)
                        : new ArrayList<JsonObject>();
                Collections.sort(own, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(a.get("vehicleId").getAsLong(), b.get("vehicleId").getAsLong());
                    }
                });
                List<JsonObject> page = new ArrayList<JsonObject>();
                for (int i = (pageNumber - 1) * pageSize; i < Math.min(own.size(), pageNumber * pageSize); i++) {
                    page.add(answer(own.get(i)));
                }
                return Store.toArray(page);
            }
        });
        routes.add("/mobile/specialline/get-vehicle-by-platenumber", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                String plateNumber = request.requireParam("plateNumber").trim();
                int plateType = request.intParam("plateType", 0);
                for (JsonObject vehicle : store.where("vehicles", "plateNumber", plateNumber)) {
                    if (vehicle.get("plateNumberColor").getAsInt() == plateType) {
                        return answer(vehicle);
                    }
                }
                // a plate the server does not know: no vehicle yet
                return null;
            }
        });
    }

    /** EntGpsVehicle: the record, with hasBinding when an account owns it. */
    private static JsonObject answer(JsonObject vehicle) {
        JsonObject answer = vehicle.deepCopy();
        answer.addProperty("hasBinding", vehicle.get("ownerId").getAsLong() > 0);
        if (!answer.has("serviceEndTime")) {
            answer.addProperty("serviceEndTime", "null");
        }
        return answer;
    }
}
