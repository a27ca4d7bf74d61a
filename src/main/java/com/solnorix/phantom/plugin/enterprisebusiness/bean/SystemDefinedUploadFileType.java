/*
 * Upload file kinds, each pairing a remote path used for upload with a local file name, plus a
 * reverse lookup from the remote path.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

/**
 * 系统定义的文件类型枚举值
 * 1.企业认证资质文件
 * 2.企业合同文件
 * 3.企业logo图片
 */
public enum SystemDefinedUploadFileType {
  BUSINESS_LICENSE("businessLicense", "businessLicense.jpg"),
  ORGANIZATION_LICENSE("orgLicense", "orgLicense.jpg"),
  TAX_LICENSE("taxLicense", "taxLicense.jpg"),
  IDCARD_POSITIVE_CERTIFICATES("IDPositiveCertificates", "idcardPositive.jpg"),
  IDCARD_BACK_CERTIFICATES("IDBackCertificates", "idcardBack.jpg"),
  ROAD_TRANSPORT_LICENSE("RoadTranspotLicense", "roadTranspotLicense.jpg"),
  /**
   * CONTRACT1 to CONTRACT3 share the remote path Contract, and both logos share CompanyLogo; only
   * their local names differ.
   */
  CONTRACT1("Contract", "contract1.jpg"),
  CONTRACT2("Contract", "contract2.jpg"),
  CONTRACT3("Contract", "contract3.jpg"),
  COMPANY_LOGO1("CompanyLogo", "companyLogo1.jpg"),
  COMPANY_LOGO2("CompanyLogo", "companyLogo2.jpg");

  /**
   * 调用公共上传API时给定的远程路径
   */
  private String mRemoteFilePath;

  /**
   * 上传相关文件时的本地存储文件名
   */
  private String mLocalStorePath;

  SystemDefinedUploadFileType(String remoteFilePath, String localStorePath) {
    this.mLocalStorePath = localStorePath;
    this.mRemoteFilePath = remoteFilePath;
  }

  public String getRemoteFilePath() {
    return mRemoteFilePath;
  }

  public String getLocalStorePath() {
    return mLocalStorePath;
  }

  /**
   * Scans values in declaration order and returns the first match, so Contract always yields
   * CONTRACT1 and CompanyLogo yields COMPANY_LOGO1; unknown or null input returns null.
   */
  public static SystemDefinedUploadFileType fromFilePath(String filePath) {
    for (SystemDefinedUploadFileType s : SystemDefinedUploadFileType.values()) {
      if (s.getRemoteFilePath().equals(filePath)) {
        return s;
      }
    }
    return null;
  }
}
