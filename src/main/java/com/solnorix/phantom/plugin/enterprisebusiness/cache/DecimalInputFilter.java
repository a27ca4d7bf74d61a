/*
 * Accepts or rejects each edit to a text field. It first builds the text the edit would produce,
 * then blocks leading zeros, then matches the result against a pattern allowing at most `digits`
 * integer digits and `decimals` fraction digits. Returning an empty string drops the edit;
 * returning null keeps it as typed.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.solnorix.admin.commons.text.StringConcat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DecimalInputFilter implements InputFilter {

    Pattern pattern;

    public DecimalInputFilter(int digits, int decimals) {
        try {
            // With digits 5 and decimals 2 this accepts "12345", "12.34", ".5", "." and the empty
            // string, but not "123456" or "1.234".
            pattern = Pattern.compile("[0-9]{0," + digits + "}+((\\.[0-9]{0," + decimals + "})?)||(\\.)?");
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // text as it would read after the edit
        CharSequence result;
        String destString = dest.toString();
        if (TextUtils.isEmpty(destString)) {
            result = source.toString();
        } else {
            if (destString.length() == 1) {
                result = dstart > 0 ? StringConcat.concat(destString, source.toString()) :
                        StringConcat.concat(source.toString(), destString.substring(dend));
            } else {
                // the selected text (dstart to dend) is replaced, not kept
                result = StringConcat.concat(destString.substring(0, dstart), source.toString(), destString.substring(dend, destString.length()));
            }
        }
        // reject leading zeros
        if (!TextUtils.isEmpty(dest) && "0".equals(source) && dstart == 0) {
            return "";
        } else if (dstart == 1 && !TextUtils.isEmpty(dest) && dest.toString().startsWith("0") && !".".equals(source)) {
            // Blocks any character but a dot typed right after a leading 0, so "0" may grow into
            // "0.5" but not into "05".
            return "";
        }
        Matcher matcher = pattern.matcher(result);
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
