// Stand-in for the support library's ConstraintLayout (android.support.constraint), which no
// registry here serves. It places children like a FrameLayout (layout_gravity) and honours
// LayoutParams.dimensionRatio "w:h" for a child whose width or height is 0 or match_parent.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Children are placed as in a FrameLayout and all layout_constraint attributes are ignored, unlike
 * the library's ConstraintLayout, which positions children by their constraints.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            float ratio = parseRatio(lp.dimensionRatio);
            if (ratio > 0 && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                int w = measureSide(child, widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width, true);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(w / ratio), MeasureSpec.EXACTLY));
            } else if (ratio > 0 && (lp.width == 0 || lp.width == ViewGroup.LayoutParams.MATCH_PARENT)) {
                int h = measureSide(child, heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height, false);
                child.measure(MeasureSpec.makeMeasureSpec(Math.round(h * ratio), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    /**
     * The size of the side the ratio starts from: the parent's room when it is 0 or match_parent,
     * else what the child measures to.
     */
    private int measureSide(View child, int parentSpec, int used, int size, boolean horizontal) {
        int spec = getChildMeasureSpec(parentSpec, used, size == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : size);
        if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY) {
            return MeasureSpec.getSize(spec);
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (horizontal) {
            child.measure(spec, unspecified);
            return child.getMeasuredWidth();
        }
        child.measure(unspecified, spec);
        return child.getMeasuredHeight();
    }

    /**
     * "w:h" gives w / h; anything else gives 0 (no ratio).
     */
    private static float parseRatio(String ratio) {
        // A ratio with a side prefix such as "H,16:9" or a bare number such as "1.5" gives 0 (no
        // ratio) here, while the library accepts both forms.
        if (ratio == null) {
            return 0;
        }
        int colon = ratio.indexOf(':');
        try {
            if (colon > 0) {
                float w = Float.parseFloat(ratio.substring(0, colon).trim());
                float h = Float.parseFloat(ratio.substring(colon + 1).trim());
                return w > 0 && h > 0 ? w / h : 0;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * "w:h", for example "4:3"; null for none.
         */
        public String dimensionRatio;

        /**
         * This constructor reads no layout_constraintDimensionRatio from XML, so dimensionRatio
         * stays null for inflated views unless set in code; the library reads that attribute.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
