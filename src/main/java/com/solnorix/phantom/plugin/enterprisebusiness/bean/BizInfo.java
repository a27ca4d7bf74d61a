/*
 * Groups an enterprise's business data, its ETC usage and its motorcade, as read by Gson.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BizInfo implements Serializable {

  @SerializedName("etcInfo")
  public EtcUsageInfo etcInfo;

  @SerializedName("motorcade")
  public Motorcade motorcade;

}
