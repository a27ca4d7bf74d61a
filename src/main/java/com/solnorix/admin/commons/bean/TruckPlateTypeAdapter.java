/*
 * Maps each user-center plate type code to a string resource naming it. getByPlateTypeInUc finds a
 * constant by code, and getDesc resolves its name through a Context.
 */
package com.solnorix.admin.commons.bean;

import android.content.Context;

import com.solnorix.admin.commons.CommonsResourceIds.CommonsStringIds;

/**
 * 车牌类型：用户中心的车牌类型值与其名称
 */
public enum TruckPlateTypeAdapter {

    BLUE(1, CommonsStringIds.plate_type_blue),
    YELLOW(2, CommonsStringIds.plate_type_yellow),
    BLACK(3, CommonsStringIds.plate_type_black),
    WHITE(4, CommonsStringIds.plate_type_white),
    GREEN(5, CommonsStringIds.plate_type_green),
    BLUE_WHITE_GRAD(6, CommonsStringIds.plate_type_blue_white_grad),
    YELLOW_GREEN(7, CommonsStringIds.plate_type_yellow_green);

    private final int plateTypeInUc;
    private final int descResId;

    TruckPlateTypeAdapter(int plateTypeInUc, int descResId) {
        this.plateTypeInUc = plateTypeInUc;
        this.descResId = descResId;
    }

    /**
     * Returns null for a value that no plate type has.
     */
    public static TruckPlateTypeAdapter getByPlateTypeInUc(int plateTypeInUc) {
        // Linear scan of the constants. For example, 5 gives GREEN, while 0 or 8 gives null, so
        // callers must check the result.
        for (TruckPlateTypeAdapter type : values()) {
            if (type.plateTypeInUc == plateTypeInUc) {
                return type;
            }
        }
        return null;
    }

    public String getDesc(Context context) {
        // Resolved in the caller's Context, so the text follows that Context's locale.
        return context.getString(descResId);
    }
}
