package com.solnorix.plugincommons.location;

/**
 * The host's current location.
 */
public class ResultLatLonModel {

    public double lat;
    public double lon;
    /**
     * May be null. lat and lon are 0.0 until set.
     */
    public String formattedAddress;
}
