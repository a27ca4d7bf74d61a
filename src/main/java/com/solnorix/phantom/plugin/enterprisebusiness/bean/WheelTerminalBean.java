/*
 * Serializable count for one region, given at county, city or province level.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;

import java.io.Serializable;

public class WheelTerminalBean implements Serializable {
    public Integer count;
    public long countyId;
    public long cityId;
    public long provinceId;
    public String name;
    /**
     * Looks up the most specific positive id, county before city before province, and passes 0
     * when none is positive; it returns the resolver's name, not the name field.
     */
    public String getName(){
        long id = 0;
        if (countyId > 0){
            id = countyId;
        }else if (cityId > 0){
            id = cityId;
        }else if (provinceId >0){
            id = provinceId;
        }
        return  AddressNameResolver.getAddressName(id);
    }
}
