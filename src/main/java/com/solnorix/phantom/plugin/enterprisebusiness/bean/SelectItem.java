/*
 * Holds one text label and writes it to a Parcel and reads it back, so the row can travel in an
 * Intent. ChoiceItem calls the Parcel constructor and writeToParcel first and appends its value
 * after the label.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row of CommonSingleChoiceActivity; label is the text shown. It travels in intents, so it is
 * Parcelable.
 */
public class SelectItem implements Parcelable {
    public String label;

    public SelectItem(String label) {
        this.label = label;
    }

    protected SelectItem(Parcel in) {
        // Must read in the same order writeToParcel writes, which here is only the label.
        this.label = in.readString();
    }

    public static final Parcelable.Creator<SelectItem> CREATOR = new Parcelable.Creator<SelectItem>() {
        public SelectItem createFromParcel(Parcel in) {
            return new SelectItem(in);
        }

        public SelectItem[] newArray(int size) {
            return new SelectItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
    }
}
