/*
 * Holds one binding of an enterprise as text: the business type description and the employee
 * description.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindInfo implements Serializable {

  @SerializedName("bizTypeDesc")
  public String bizTypeDesc;

  @SerializedName("empDesc")
  public String empDesc;

}
