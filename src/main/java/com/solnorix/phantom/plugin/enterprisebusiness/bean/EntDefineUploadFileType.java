/*
 * Names the kinds of file an enterprise can upload, each with a type code and a local file name.
 * Two lookups map a path back to its kind.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

public enum EntDefineUploadFileType {

  /**
   * 公司门店照片 正面
   */
  STORE_PHOTO_FRONT(1, "store-photo-front.jpg"),

  /**
   * 合同正文
   */
  CONTRACT_SCAN_FILE(2, "contact.jpg"),

  /**
   * 车辆图片
   */
  VEHICLE(3, "vehicle.jpg"),

  /**
   * 公司营业执照
   */
  COMPANY_LICENSE(4, "company-license.jpg"),

  /**
   * 合同
   */
  CONTRACT(5, "contract.jpg");

  private String mLocalStorePath;
  private int mTypeCode;

  EntDefineUploadFileType(int typeCode, String localStorePath) {
    mLocalStorePath = localStorePath;
    mTypeCode = typeCode;
  }

  /**
   * Needs an exact match with a local file name. For any other path, such as a full directory
   * path, it returns null.
   */
  public static EntDefineUploadFileType fromFilePath(String path) {
    for (EntDefineUploadFileType type : values()) {
      if (type.getLocalStorePath().equals(path)) {
        return type;
      }
    }
    return null;
  }

  /**
   * Returns the first kind, in declaration order, whose file name occurs anywhere in path. For
   * example, "/tmp/company-license.jpg" gives COMPANY_LICENSE. No match falls back to
   * STORE_PHOTO_FRONT, and a null path throws.
   */
  public static EntDefineUploadFileType checkFilePath(String path) {
    for (EntDefineUploadFileType type : values()) {
      if (path.contains(type.getLocalStorePath())) {
        return type;
      }
    }
    return STORE_PHOTO_FRONT;
  }


  public int getTypeCode() {
    return mTypeCode;
  }

  public String getLocalStorePath() {
    return mLocalStorePath;
  }
}
