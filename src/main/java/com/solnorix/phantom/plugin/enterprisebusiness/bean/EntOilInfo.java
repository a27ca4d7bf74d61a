/*
 * Holds the oil business details of an enterprise. Boxed types let every field except reportNum be
 * null when not given.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class EntOilInfo implements Serializable {
  /**
   * 优惠政策
   */
  public String preferentialPolicy;
  /**
   * 代表个数
   */
  public int reportNum;
  /**
   * 日均加油量
   */
  public Double oilAmount;
  /**
   * These are boxed Integers, so they can be null, and unboxing them without a check throws.
   */
  public Integer reportCode;
  public Integer oilVehicle;
  /**
   * 客户级别
   */
  private List<Long> customerAttr;
  /**
   * 加油渠道
   */
  public List<Long> oilChannel;
  /**
   * Boolean flags stored as objects, so null is a third state apart from true and false. Callers
   * must check for null before unboxing.
   */
  private Boolean needInvoice;
  private Boolean cooperateIntention;
  private String supplement;
  /**
   * 是否接受私家车加油
   */
  public Boolean acceptPrivate;

  public Boolean getNeedInvoice() {
    return needInvoice;
  }

  public void setNeedInvoice(Boolean needInvoice) {
    this.needInvoice = needInvoice;
  }

  public Boolean getCooperateIntention() {
    return cooperateIntention;
  }

  public void setCooperateIntention(Boolean cooperateIntention) {
    this.cooperateIntention = cooperateIntention;
  }

  public List<Long> getCustomerAttr() {
    return customerAttr;
  }

  public void setCustomerAttr(List<Long> customerAttr) {
    this.customerAttr = customerAttr;
  }

  public String getSupplement() {
    return supplement;
  }

  public void setSupplement(String supplement) {
    this.supplement = supplement;
  }

  public EntOilInfo() {

  }
}
