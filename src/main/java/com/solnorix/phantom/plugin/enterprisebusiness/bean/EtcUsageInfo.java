package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * Boxed fields let null mean a value the server did not send, apart from zero or false.
 */
public class EtcUsageInfo implements Serializable {
  //0就是1000元，1就是2000元，2就是3000元, 3是挂靠车，多个车共用ETC
  public Long cardType;
  //车上是否已经挂了羊城通，ETC卡
  public Boolean userEtcCard;
  //true：需要使用银行借记卡里的余额， false： 使用卡内余额， null：司机自主选择
  public Boolean useDebitCard;
  //微信最低月限量
  public Double lowestRate;
  //微信月限量使用率
  public Float tollFee;
  //保证金状态 0: 未缴纳保证金 1:已缴纳保证金
  public String deposit;
}
