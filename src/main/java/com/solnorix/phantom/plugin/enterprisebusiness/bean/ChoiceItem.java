package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A SelectItem carrying a value; the name is also the label shown in the list.
 */
public class ChoiceItem extends SelectItem {
    public int value;
    public String name;

    public ChoiceItem(int value, String name) {
        super(name);
        this.value = value;
        this.name = name;
    }

    protected ChoiceItem(Parcel in) {
        super(in);
        // Read in the order writeToParcel writes: label (by super), then value.
        this.value = in.readInt();
        // After unparceling, name is the label read by super, so both fields agree. Changing one
        // later does not change the other.
        this.name = label;
    }

    /**
     * Its own CREATOR, so unparceling gives back a ChoiceItem with its value rather than a plain
     * SelectItem.
     */
    public static final Parcelable.Creator<ChoiceItem> CREATOR = new Parcelable.Creator<ChoiceItem>() {
        public ChoiceItem createFromParcel(Parcel in) {
            return new ChoiceItem(in);
        }

        public ChoiceItem[] newArray(int size) {
            return new ChoiceItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first. Label then value is the order the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
