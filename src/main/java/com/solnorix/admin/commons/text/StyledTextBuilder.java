/*
 * A SpannableStringBuilder whose append returns this type, so calls can be chained, and whose
 * appendSpan attaches one span to exactly the text just added.
 */
package com.solnorix.admin.commons.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 字符串格式化工具类
 *
 */
public class StyledTextBuilder extends SpannableStringBuilder {
    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    public StyledTextBuilder() {
        super("");
    }

    public StyledTextBuilder appendSpan(CharSequence text, Object span) {
        append(text);
        // After appending "cde" to "ab", length() is 5, so the span covers 2 to 5. The exclusive
        // flags keep text later inserted at either edge out of the span.
        applySpan(span, length() - text.length(), length());
        return this;
    }

    @Override
    public StyledTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    private void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, spanFlags);
    }

}
