/*
 * Models a named yes/no choice for selection lists, with a boolean value, a display name taken
 * from string resources and a selected flag exposed through SelectItem. Each static builder
 * returns a new two-element list, the true option first and the false option second, and the
 * builders differ only in which strings name the options.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.content.Context;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.bean.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class SelectOption implements SelectItem {
    public boolean value;
    public String name;
    /**
     * Reported through isSelect; neither builder sets it, so built options start unselected.
     */
    public boolean selected;

    public SelectOption() {

    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelect() {
        return selected;
    }

    /**
     * Creates new options on every call, so changing selected on one list does not touch another.
     */
    public static List<SelectOption> buildFixedOptions(Context context) {
        List<SelectOption> fixedOptions = new ArrayList<SelectOption>();
        SelectOption yesOption = new SelectOption();
        yesOption.value = true;
        yesOption.name = context.getString(R.string.ent_fiexd_has);
        fixedOptions.add(yesOption);
        SelectOption noOption = new SelectOption();
        noOption.value = false;
        noOption.name = context.getString(R.string.ent_fiexd_none);
        fixedOptions.add(noOption);
        return fixedOptions;
    }

    public static List<SelectOption> buildOilOptions(Context context){
        List<SelectOption> oilOptions = new ArrayList<>();
        SelectOption yesOption = new SelectOption();
        yesOption.value = true;
        yesOption.name = context.getString(R.string.label_oil_yes);
        oilOptions.add(yesOption);
        SelectOption noOption = new SelectOption();
        noOption.value = false;
        noOption.name = context.getString(R.string.label_oil_no);
        oilOptions.add(noOption);
        return  oilOptions;
    }
}
