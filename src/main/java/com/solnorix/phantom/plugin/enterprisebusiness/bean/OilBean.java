/*
 * Option with a name and an integer id, usable as a SelectItem, with two factories that build
 * fixed option lists from string resources.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.content.Context;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.bean.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OilBean implements SelectItem,Serializable{
    public String name;
    public int id;

    public OilBean(String name,int id){
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Always unselected; selection state is not stored on this object.
     */
    @Override
    public boolean isSelect() {
        return false;
    }

    public int getId(){
        return id;
    }
    /**
     * Builds four options with ids 0 to 3 in list order, labels read from the given Context; a new
     * list is created on each call.
     */
    public static List<OilBean> getOilType(Context context){
        List<OilBean> mList = new ArrayList<>();
        mList.add(new OilBean(context.getString(R.string.label_chain),0));
        mList.add(new OilBean(context.getString(R.string.label_privately_operated),1));
        mList.add(new OilBean(context.getString(R.string.label_fuel_tank_car),2));
        mList.add(new OilBean(context.getString(R.string.label_refinery),3));
        return mList;
    }
    /**
     * Builds two options, ids 0 and 1, in the same way.
     */
    public static List<OilBean> getUseOilType(Context context){
        List<OilBean> mList = new ArrayList<>();
        mList.add(new OilBean(context.getString(R.string.label_oil),0));
        mList.add(new OilBean(context.getString(R.string.label_gas),1));
        return mList;
    }

}
