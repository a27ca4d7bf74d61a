/*
 * Describes one contact of an enterprise and presents it as a SelectItem whose label combines the
 * name and the contact type.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.text.TextUtils;

import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.bean.SelectItem;
import com.solnorix.utils.AppContext;

import java.io.Serializable;

public class EntContact implements SelectItem,Serializable {
  public long id;
  public String contactName;
  public String contactPhone;
  public int contactType;
  public String contactTypeDesc;

  /**
   * Uses the phone when the name is empty, then appends contactTypeDesc formatted by the
   * format_brackets string, or nothing when the description is empty.
   */
  @Override public String getName() {
    return StringConcat.concat(TextUtils.isEmpty(contactName) ? contactPhone : contactName,
        TextUtils.isEmpty(contactTypeDesc) ? "" : String.format(AppContext.getContext().getString(R.string.format_brackets), contactTypeDesc));
  }

  /**
   * Contacts never show as selected.
   */
  @Override public boolean isSelect() {
    return false;
  }
}
