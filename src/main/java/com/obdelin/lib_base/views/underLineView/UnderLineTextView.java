/*
 * An AppCompatTextView that paints the UnderLineHelper line after its text. Only the line
 * thickness can be changed or read in code.
 */
package com.obdelin.lib_base.views.underLineView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UnderLineTextView extends AppCompatTextView {
    private UnderLineHelper helper;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public UnderLineTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        helper = new UnderLineHelper(context,this,attr,defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing after super.onDraw puts the line over the text, not under it.
        helper.onDraw(canvas);
    }

    public void setLineSize(int lineSize) {
        helper.setLineSize(lineSize);
    }

    /**
     * Returns the thickness in pixels as currently held by the helper, including any XML default.
     */
    public int getLineSize() {
        return helper.getLineSize();
    }
}
