/*
 * Holds a numeric code, a text label and a boolean flag, and makes them Parcelable so they can be
 * passed in an Intent or Bundle.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LabeledItem implements Parcelable {
    public long code;
    public String label;
    public boolean flag;

    /**
     * This constructor leaves flag at false.
     */
    public LabeledItem(long code, String label) {
        this.label = label;
        this.code = code;
    }

    public LabeledItem(Parcel in) {
        this.label = in.readString();
        this.code = in.readLong();
        // The flag travels as an int: 1 reads back as true, any other value as false.
        this.flag = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of label, then code, then flag must match the parcel constructor's read
        // order, or the fields come back scrambled.
        dest.writeString(this.label);
        dest.writeLong(this.code);
        dest.writeInt(this.flag ? 1 : 0);
    }

    public static final Parcelable.Creator<LabeledItem> CREATOR = new Parcelable.Creator<LabeledItem>() {
        @Override
        public LabeledItem[] newArray(int size) {
            return new LabeledItem[size];
        }

        @Override
        public LabeledItem createFromParcel(Parcel source) {
            return new LabeledItem(source);
        }
    };
}
