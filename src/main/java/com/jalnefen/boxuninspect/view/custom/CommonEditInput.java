/*
 * An EditText that adds itself as an InputFilter after any filters it already has, such as a
 * length limit. It rejects input containing / \ : * ? " < > | or a tab, or any character in the
 * Unicode "other symbol" category (\p{So}), which covers most emoji. The constructors fill the
 * filter chain once the superclass has finished building the view.
 */
package com.jalnefen.boxuninspect.view.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.jalnefen.boxuninspect.utils.Util;

/**
 * 禁用输入带有emoji表情字符的输入框
 */

public class CommonEditInput extends AppCompatEditText implements InputFilter {

    private InputFilter[] filters = new InputFilter[]{this};

    public CommonEditInput(Context context) {
        super(context);
        onFilter();
    }

    public CommonEditInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFilter();
    }

    public CommonEditInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onFilter();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Util.log("输入字符："+source+"--"+start+"-->"+end);
        // A lone ":" is accepted, even though the next check would reject a colon that arrives
        // together with other characters.
        if (source.equals(":")){
            return source;
        }
        // Only a non-empty insertion with no forbidden character and no \p{So} symbol is kept as
        // typed.
        if (source != null && source.toString().length() > 0 && !source.toString().matches(".*[/\\\\:*?\"<>|\t].*") && !source.toString().matches(".*\\p{So}.*")) {
            return source;
        }
        // Any rejected input, including an empty deletion source, becomes "". So pasting "a/b"
        // inserts nothing at all.
        if (end - start >= 0) {
            if (source.toString().substring(start).matches(".*[/\\\\:*?\"<>|\t].*") || source.toString().substring(start).matches(".*\\p{So}.*")) {
                Util.log("有非法表情字符");
                return "";
            }
        }
        return "";
    }
    private void onFilter() {
        if (getFilters() == null || getFilters().length == 0) {
            // do nothing
        } else {
            // The existing filters are copied in order and this filter goes last, so earlier
            // filters such as a length limit run first.
            filters = new InputFilter[getFilters().length + 1];
            int index = 0;
            for (InputFilter item : getFilters()) {
                filters[index] = item;
                index++;
            }
            filters[index] = this;
        }
        this.setFilters(filters);
    }

}
