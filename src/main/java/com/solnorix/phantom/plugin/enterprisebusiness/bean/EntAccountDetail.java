/*
 * Holds the full account record of an enterprise company: names, address and region ids, contact,
 * bank and legal details, licence numbers and pictures, contract data, and type and status codes.
 * It also holds lists of image URLs, service representatives, the parent and admin ids, service
 * ids and authorities as strings, and edit flags.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class EntAccountDetail implements Serializable {
  public long id;
  public String shortName;
  public String spellShortName;
  public String address;
  public long provinceId;
  public long cityId;
  public String mobile;
  public String tel;
  public String bankAccount;
  public String bank;
  public String branchBank;
  public String legalPerson;
  public String contractNumber;
  /**
   * Unlike the String dates in other beans, the contract end time and the create and update times
   * are held as longs.
   */
  public long contractEndTime;
  public String taxLicense;
  public String icNo;
  public String orgLicense;
  public int status;
  public String creator;
  public long createTime;
  public long updateTime;
  public int orgId;

  public String email;
  public long countyId;
  public String fullName;
  public String fullAddress;
  public int type;
  public String code;
  public String logo;
  /**
   * Each list holds URLs for one kind of uploaded document. A missing key leaves the list null.
   */
  public List<String> companyLogoList;
  public List<String> businessLicenseUrlList;
  public List<String> principalIdNumberUrlList;
  public List<String> transportPermitUrlList;
  public List<ServiceRep> serviceRepVOList;
  public List<String> contractUrlList;
  public int isComplex; //是否为聚合企业

  public long parentId;
  public int adminId;
  public String serviceIds; //服务类型
  public String serviceAuths; //服务权限
  public int creatorId;
  public long updaterId;

  public String businessLicense;
  public String businessLicensePic;

  public String taxLicensePic;

  public String companyType;
  public String orgLicensePic;
  public boolean defaultLogo;
  public boolean editable;

  public long storeId;
}
