// Stand-in host (the host app is not part of this project): its small region table.
package com.solnorix.host.standin;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegionTable {

    /** id, parent, level (1 province, 2 city, 3 county), name, lat, lng */
    private static final Object[][] REGIONS = {
            {11L, 0L, 1, "北京市", 39.9042, 116.4074},
            {1101L, 11L, 2, "北京市", 39.9042, 116.4074},
            {110101L, 1101L, 3, "东城区", 39.9288, 116.4160},
            {110105L, 1101L, 3, "朝阳区", 39.9215, 116.4431},
            {31L, 0L, 1, "上海市", 31.2304, 121.4737},
            {3101L, 31L, 2, "上海市", 31.2304, 121.4737},
            {310101L, 3101L, 3, "黄浦区", 31.2316, 121.4846},
            {310115L, 3101L, 3, "浦东新区", 31.2215, 121.5447},
            {32L, 0L, 1, "江苏省", 32.0617, 118.7633},
            {3201L, 32L, 2, "南京市", 32.0603, 118.7969},
            {320102L, 3201L, 3, "玄武区", 32.0485, 118.7976},
            {3205L, 32L, 2, "苏州市", 31.2989, 120.5853},
            {320505L, 3205L, 3, "虎丘区", 31.2952, 120.5664},
            {33L, 0L, 1, "浙江省", 30.2670, 120.1528},
            {3301L, 33L, 2, "杭州市", 30.2741, 120.1551},
            {330106L, 3301L, 3, "西湖区", 30.2595, 120.1300},
    };

    private RegionTable() {
    }

    static String getName(long id) {
        Object[] region = find(id);
        return region == null ? null : (String) region[3];
    }

    /**
     * The region the host's picker answers: the one a test set, else the first county (the first
     * city when the picker was asked for cities only).
     */
    static String pick(JSONObject params) throws JSONException {
        Long id = HostStandIn.takeRegionId();
        Object[] region = id != null ? find(id) : null;
        if (region == null) {
            int level = params != null && params.optBoolean("only_city") ? 2 : 3;
            for (Object[] r : REGIONS) {
                if ((Integer) r[2] == level) {
                    region = r;
                    break;
                }
            }
        }
        return new JSONObject()
                .put("id", region[0]).put("parent", region[1]).put("level", region[2])
                .put("name", region[3]).put("lat", region[4]).put("lng", region[5])
                .put("mStatus", 1)
                .toString();
    }

    private static Object[] find(long id) {
        for (Object[] region : REGIONS) {
            if ((Long) region[0] == id) {
                return region;
            }
        }
        return null;
    }
}
