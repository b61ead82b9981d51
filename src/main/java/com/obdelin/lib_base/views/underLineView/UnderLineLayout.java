/*
 * A LinearLayout that paints an UnderLineHelper line under its children, with setters that forward
 * to the helper and trigger a redraw.
 */
package com.obdelin.lib_base.views.underLineView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UnderLineLayout extends LinearLayout {
    private UnderLineHelper helper;

    public UnderLineLayout(Context context) {
        this(context, null);
    }

    public UnderLineLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Both shorter constructors end here, so the helper is built exactly once; they pass
     * defStyleAttr 0, meaning no theme default style is looked up.
     */
    public UnderLineLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        helper = new UnderLineHelper(context,this,attr,defStyleAttr);
    }

    public void setLineColor(int lineColor) {
        helper.setLineColor(lineColor);
    }

    public void setLineLeft(int lineLeft) {
        helper.setLineLeft(lineLeft);
    }

    public void setLineRight(int lineRight) {
        helper.setLineRight(lineRight);
    }

    public void setLineSize(int lineSize) {
        helper.setLineSize(lineSize);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn in dispatchDraw, after the children, so it sits on top of them and is
        // still drawn when a ViewGroup skips onDraw because it has no background.
        super.dispatchDraw(canvas);
        helper.onDraw(canvas);
    }
}
