package com.cyvimex.activity.budget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Accepts unsigned decimals with at most maxDecimalPlaces digits after the point. super(false,
 * true) means no sign and a decimal point allowed.
 */
class DecimalTwoDigitsKeyListener extends DigitsKeyListener {
    private int maxDecimalPlaces = 2;

    public DecimalTwoDigitsKeyListener() {
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // The parent drops disallowed characters. A null result means the source passes unchanged.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        // if deleting, source is empty
        // and deleting can't break anything
        int len = end - start;
        if (len == 0) {
            return source;
        }

        int dlen = dest.length();

        // if destination already has a dot before the insertion point,
        // check the digits after it against the limit
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // For example, with dest "12.3", typing "4" at the end gives 1 + 1 = 2 digits and
                // is accepted. A fifth character would make 3 and is rejected.
                return dlen - (i + 1) - (dend - dstart) + len > maxDecimalPlaces ? "" : new SpannableStringBuilder(source, start, end);
            }
        }

        // if the source brings a dot, check the digits after it
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                // Inserting "." at index 1 of "1234" leaves 0 + 3 digits after the point, so it is
                // rejected.
                if (end - (i + 1) + (dlen - dend) > maxDecimalPlaces) {
                    return "";
                }
                break;
            }
        }
        return new SpannableStringBuilder(source, start, end); 
    }
}
