/*
 * Response wrapper pairing a string bizCode with a list of entries, each holding a numeric id and
 * one TransportLineInfo route.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EntTransportDetailResponse implements Serializable {

  public String bizCode;
  public ArrayList<EntTransportDetail> bizData;

  public static class EntTransportDetail implements Serializable {

    public long id;

    public TransportLineInfo data;
  }
}
