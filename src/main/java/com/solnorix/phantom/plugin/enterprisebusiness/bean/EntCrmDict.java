/*
 * Holds one entry of a typed dictionary read by Gson and offers it as a selectable item. The
 * display name is dictName, and the selection state lives in isSelected.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;
import com.solnorix.plugin.admin.commons.bean.SelectItem;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class EntCrmDict implements SelectItem, Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("parentId")
    public long parentId;

    @SerializedName("dictType")
    public int dictType;

    @SerializedName("dictIndex")
    public int dictIndex;

    @SerializedName("dictName")
    public String dictName;

    @SerializedName("dictValue")
    public String dictValue;

    @SerializedName("dictDesc")
    public String dictDesc;

    /**
     * This is UI state only. It has no annotation but is still a plain field, so Gson reads or
     * writes it if the JSON has "isSelected".
     */
    public boolean isSelected = false;


    @Override
    public String getName() {
        return dictName;
    }

    @Override
    public boolean isSelect() {
        return isSelected;
    }

    /**
     * Two entries are equal when their ids match, whatever their names or selection state, so
     * lookups in lists and sets find an entry by id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EntCrmDict that = (EntCrmDict) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

}
