/*
 * Contact entry with phone, name and type that plugs into SelectItem lists; its display label is
 * built from the name or phone plus an optional bracketed type.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.bean.SelectItem;
import com.solnorix.utils.AppContext;

import java.io.Serializable;

public class EnterpriseContactData implements SelectItem, Serializable {

    @SerializedName("contactPhone")
    public String contactPhone;
    @SerializedName("contactName")
    public String contactName;
    @SerializedName("contactType")
    public String contactType;

    /**
     * Uses contactName, falling back to contactPhone when the name is empty, then appends
     * contactType wrapped by the format_brackets string resource; with an empty type nothing is
     * appended. Needs AppContext to hold a context.
     */
    @Override
    public String getName() {
        return StringConcat.concat(TextUtils.isEmpty(contactName) ? contactPhone : contactName,
                TextUtils.isEmpty(contactType) ? ""
                : String.format(AppContext.getContext().getString(R.string.format_brackets), contactType));
    }

    /**
     * Always reports unselected, so selection state is not tracked on this object.
     */
    @Override
    public boolean isSelect() {
        return false;
    }
}
