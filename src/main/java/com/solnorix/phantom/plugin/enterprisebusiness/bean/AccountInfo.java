/*
 * Holds one account of an enterprise as read from JSON by Gson, with ids, contact details, area
 * and a status code with its description.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable {

  @SerializedName("accountId")
  public long accountId;

  /**
   * Without an annotation, Gson matches this field by its own name, "adminId".
   */
  public long adminId;

  @SerializedName("area")
  public String area;

  @SerializedName("email")
  public String email;

  @SerializedName("id")
  public long id;

  @SerializedName("name")
  public String name;

  @SerializedName("phone")
  public String phone;

  @SerializedName("status")
  public int status;

  @SerializedName("statusDesc")
  public String statusDesc;

}
