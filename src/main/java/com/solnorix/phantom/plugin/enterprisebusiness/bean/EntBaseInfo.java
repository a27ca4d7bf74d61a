/*
 * Gathers everything shown for one enterprise: accounts, basic info, bindings, business info,
 * contacts, images, transport lines and the count of unfinished items.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EntBaseInfo implements Serializable {

  @SerializedName("accountInfo")
  public List<AccountInfo> accountInfo;

  @SerializedName("basicInfo")
  public BasicInfo basicInfo;

  @SerializedName("bindInfos")
  public List<BindInfo> bindInfos;

  @SerializedName("bizInfo")
  public BizInfo bizInfo;

  @SerializedName("contactInfo")
  public List<EntContact> contactInfo;

  @SerializedName("imageInfo")
  public ImageInfo imageInfo;

  /**
   * Unlike the other fields, this one has no annotation, so Gson matches the key "images" by the
   * field name.
   */
  public List<EntImageInfo> images;

  @SerializedName("transportLine")
  public List<TransportLineInfo> transportLine;

  @SerializedName("unFinishedItemNum")
  public int unFinishedItemNum;

}
