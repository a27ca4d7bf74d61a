/*
 * A TextView with a checked flag that switches between two pairs of text colour and background
 * drawable. setChecked stores the flag and applies the selected or the normal pair. Until the
 * first setChecked call, the view keeps its look from XML.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;

public class CheckedTextView extends TextView {
    public CheckedTextView(Context context) {
        this(context, null);
    }

    public CheckedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run before this line, so the null initializer on the field does not
        // overwrite this assignment.
        this.context = context;
    }

    private Context context = null;

    /**
     * Writing this field directly does not change the look; only setChecked applies the colours.
     */
    public boolean checked = false;

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            this.setTextColor(ContextCompat.getColor(context, R.color.ac1));
            this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ent_custom_select_solid));
        } else {
            this.setTextColor(ContextCompat.getColor(context, R.color.color_33));
            this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ent_custom_normal_solid));
        }
    }
}
