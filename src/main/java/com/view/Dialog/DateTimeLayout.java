/*
 * A vertical container that stacks a DatePicker above a TimePicker and exposes both as public
 * fields, so callers read the chosen values directly. Both constructors call init.
 */
package com.view.Dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class DateTimeLayout extends LinearLayout {
    public DatePicker datePicker;
    public TimePicker timePicker;


    public DateTimeLayout(Context context) {
        super(context);
        init();
    }

    public DateTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Calling init again would append a second pair of pickers and point the fields at the new
     * ones.
     */
    public void init() {

        this.setOrientation(LinearLayout.VERTICAL);

        datePicker = new DatePicker(this.getContext());
        LinearLayout.LayoutParams datelin = DialogLayoutParamsUnit.getLinLayoutParams_Full_Width();
        this.addView(datePicker, datelin);

        timePicker = new TimePicker(this.getContext());
        // The same LayoutParams instance is reused for both pickers.
        this.addView(timePicker, datelin);
    }

}
