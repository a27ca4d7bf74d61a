/*
 * Fleet size figures plus the maximum vehicle length in metres and a free-text note.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Name: Motorcade
 * @Description: 车队实体类
 */
public class Motorcade implements Serializable {

    /**
     * The field selfVehicle is read from and written to the JSON key freeVehicle, so renaming
     * either side breaks the mapping.
     */
    @SerializedName("freeVehicle")
    public long selfVehicle;//本车数量
    @SerializedName("averageVehicle")
    public long averageVehicle;//平均车长车数
    @SerializedName("otherVehicle")
    public long otherVehicle;//其他车数量
    @SerializedName("maxVehicleLength")
    public double maxVehicleLength;//最大车长（米）
    @SerializedName("supplement")
    public String supplement;//备注
}
