/*
 * An EditText that accepts only decimal amounts. A single InputFilter checks every edit against
 * the full text the edit would produce, so pasted and typed input both go through the same check.
 */
package com.zenreren.homeriders.view.defindview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Amount field: digits with at most one point and two decimals; other input is refused.
 */
public class MoneyEditText extends EditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Builds the would-be text as the part before the change, the new input, then the part
        // after it. Returning null keeps the edit and "" drops it. For example, typing "4" after
        // "12.3" gives "12.34", which is kept; a further "5" would give "12.345" and is dropped.
        // ".5" and "" are allowed because the integer part may be empty.
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
        }});
    }
}
