// Stand-in host (the host app is not part of this project): the answers its pages give and what it
// was asked to open. Tests set the next answer with the setters; each is used once, then the
// default comes back.
package com.solnorix.host.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class HostStandIn {

    /** Where the stand-in host says the user is. */
    public static final double LAT = 31.2304;
    public static final double LON = 121.4737;
    public static final String ADDRESS = "上海市黄浦区人民大道200号";

    private static final List<String> openedUrls = new ArrayList<String>();
    private static Long nextRegionId;
    private static String nextPlateNumber;
    private static int nextPlateNumberType;
    private static String nextCombo;
    private static boolean nextLocationFails;

    private HostStandIn() {
    }

    /** The region id (from RegionTable) that the next select_region answers. */
    public static void setNextRegion(long regionId) {
        nextRegionId = regionId;
    }

    /** The plate that the next select_plate_number answers. */
    public static void setNextPlateNumber(String plateNumber, int plateNumberType) {
        nextPlateNumber = plateNumber;
        nextPlateNumberType = plateNumberType;
    }

    /** The combo that the next combo_list answers. */
    public static void setNextCombo(String comboCode, long comboId, String comboTypeCode) {
        try {
            nextCombo = new JSONObject().put("combo_code", comboCode).put("combo_id", comboId)
                    .put("comboTypeCode", comboTypeCode).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The next location request fails (no position), as when positioning is off. */
    public static void setNextLocationFails() {
        nextLocationFails = true;
    }

    /** Every URL the plug-in asked the host router to open, oldest first. */
    public static synchronized List<String> getOpenedUrls() {
        return new ArrayList<String>(openedUrls);
    }

    /** Drops the recorded URLs and the next answers that were set. */
    public static synchronized void reset() {
        openedUrls.clear();
        nextRegionId = null;
        nextPlateNumber = null;
        nextCombo = null;
        nextLocationFails = false;
    }

    static synchronized void recordUrl(String url) {
        openedUrls.add(url);
    }

    static Long takeRegionId() {
        Long id = nextRegionId;
        nextRegionId = null;
        return id;
    }

    static String takePlateNumberJson() throws JSONException {
        JSONObject plate = new JSONObject();
        if (nextPlateNumber != null) {
            plate.put("plateNumber", nextPlateNumber).put("plateNumberType", nextPlateNumberType);
        } else {
            plate.put("plateNumber", "沪A12345").put("plateNumberType", 1);
        }
        nextPlateNumber = null;
        return plate.toString();
    }

    static String takeComboJson() throws JSONException {
        String combo = nextCombo;
        nextCombo = null;
        if (combo == null) {
            combo = new JSONObject().put("combo_code", "GPSY100119").put("combo_id", 1)
                    .put("comboTypeCode", "GPS").toString();
        }
        return combo;
    }

    static synchronized boolean takeLocationFails() {
        boolean fails = nextLocationFails;
        nextLocationFails = false;
        return fails;
    }

    /** WLLocation JSON of the current place, as the host's address page answers. */
    static String locationJson() throws JSONException {
        return new JSONObject()
                .put("refreshTimestamp", System.currentTimeMillis())
                .put("locType", 61)
                .put("latitude", LAT).put("longitude", LON)
                .put("latitudeGCJ02", LAT).put("longitudeGCJ02", LON)
                .put("latitudeWGS84", LAT).put("longitudeWGS84", LON)
                .put("cityCode", "3101")
                .put("province", "上海市").put("city", "上海市").put("district", "黄浦区")
                .put("address", ADDRESS)
                .toString();
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Answers a request as a host page would: onActivityResult(requestCode, RESULT_OK, data) on the
     * main thread. Activity.onActivityResult is protected, so it is called by reflection.
     */
    static void answer(final Activity activity, final int requestCode, final Intent data) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, requestCode, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
