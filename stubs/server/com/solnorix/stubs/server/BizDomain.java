// Stand-in server (the product's server is not part of this project): business records of an
// enterprise, kept per enterprise and business code in collection "bizRecords":
// {id, entId, bizCode (text), bizData (JSON object, as the screen sent it)}.
// Collection "bizItems" lists the business codes: {bizCode, dictName, direct_uri, multi (several
// records per enterprise, else one), encodedFields (bizData fields the screen URL-encodes), and for
// a business with a list under it: subCode, subCodeField, subCountField, optionally countCollection
// + countEntField (count rows of that collection instead of the records of subCode)}.
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class BizDomain implements Domain {

    public static final String RECORDS = "bizRecords";
    public static final String ITEMS = "bizItems";

    @Override
    public void register(Routes routes) {
        routes.add("/mobile/ent/biz/v2/detail", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                return detail(store, request.longParam("entId"), request.requireParam("bizCode"));
            }
        });
        routes.add("/mobile/ent/biz/add", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long entId = request.longParam("entId");
                String bizCode = request.requireParam("bizCode");
                EnterpriseDomain.enterprise(store, entId);
                JsonObject item = store.find(ITEMS, "bizCode", bizCode);
                JsonObject bizData = readBizData(request, item);
                List<JsonObject> existing = records(store, entId, bizCode);
                if (!isMulti(item) && !existing.isEmpty()) {
                    existing.get(0).add("bizData", bizData);
                    return null;
                }
                JsonObject record = new JsonObject();
                record.addProperty("entId", entId);
                record.addProperty("bizCode", bizCode);
                record.add("bizData", bizData);
                store.insert(RECORDS, record);
                return null;
            }
        });
        routes.add("/mobile/ent/biz/edit", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                JsonObject record = store.find(RECORDS, "id", request.longParam("bizId"));
                if (record == null) {
                    throw new ServerError("BIZ_NOT_FOUND", "记录不存在");
                }
                JsonObject item = store.find(ITEMS, "bizCode", record.get("bizCode").getAsString());
                record.add("bizData", readBizData(request, item));
                return null;
            }
        });
        routes.add("/mobile/ent/biz/delete", new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                long bizId = request.longParam("bizId");
                JsonObject record = store.find(RECORDS, "id", bizId);
                if (record == null || !record.get("entId").getAsString().equals(request.param("entId"))) {
                    throw new ServerError("BIZ_NOT_FOUND", "记录不存在");
                }
                store.remove(RECORDS, "id", bizId);
                return null;
            }
        });
    }

    /** The records of an enterprise under a business code, in the order they were added. */
    public static List<JsonObject> records(Store store, long entId, String bizCode) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject record : store.where(RECORDS, "entId", entId)) {
            if (record.get("bizCode").getAsString().equals(bizCode)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * [{id, bizCode, bizData}] of every record. A business with a list under it gets the list's code
     * and count in its bizData, and a record without id while nothing is stored yet.
     */
    static JsonArray detail(Store store, long entId, String bizCode) {
        JsonArray answer = new JsonArray();
        for (JsonObject record : records(store, entId, bizCode)) {
            JsonObject row = new JsonObject();
            row.add("id", record.get("id"));
            row.addProperty("bizCode", bizCode);
            row.add("bizData", record.get("bizData").deepCopy());
            answer.add(row);
        }
        JsonObject item = store.find(ITEMS, "bizCode", bizCode);
        if (item != null && item.has("subCode")) {
            if (answer.size() == 0) {
                JsonObject row = new JsonObject();
                row.addProperty("bizCode", bizCode);
                row.add("bizData", new JsonObject());
                answer.add(row);
            }
            int count = item.has("countCollection")
                    ? store.where(item.get("countCollection").getAsString(), item.get("countEntField").getAsString(), entId).size()
                    : records(store, entId, item.get("subCode").getAsString()).size();
            for (JsonElement row : answer) {
                JsonObject bizData = row.getAsJsonObject().getAsJsonObject("bizData");
                bizData.add(item.get("subCodeField").getAsString(), item.get("subCode"));
                bizData.addProperty(item.get("subCountField").getAsString(), count);
            }
        }
        return answer;
    }

    private static boolean isMulti(JsonObject item) {
        return item != null && item.has("multi") && item.get("multi").getAsBoolean();
    }

    /** bizData as a JSON object: URL-decoded when the whole text is encoded, and in encodedFields. */
    private static JsonObject readBizData(Request request, JsonObject item) throws ServerError {
        String text = request.requireParam("bizData").trim();
        JsonObject bizData;
        try {
            bizData = JsonParser.parseString(text.startsWith("{") ? text : decode(text)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ServerError("PARAM_ERROR", "参数错误bizData");
        }
        if (item != null && item.has("encodedFields")) {
            for (JsonElement field : item.getAsJsonArray("encodedFields")) {
                JsonElement value = bizData.get(field.getAsString());
                if (value != null && value.isJsonPrimitive()) {
                    bizData.addProperty(field.getAsString(), decode(value.getAsString()));
                }
            }
        }
        return bizData;
    }

    /** URL-decodes; text that is not encoded comes back as it was. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
