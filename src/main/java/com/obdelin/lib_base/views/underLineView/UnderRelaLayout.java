/*
 * A RelativeLayout that paints the UnderLineHelper line under its children. It has no setters, so
 * the line is fixed by its XML attributes.
 */
package com.obdelin.lib_base.views.underLineView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UnderRelaLayout extends RelativeLayout {
    private UnderLineHelper helper;

    public UnderRelaLayout(Context context) {
        this(context, null);
    }

    public UnderRelaLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public UnderRelaLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        helper = new UnderLineHelper(context,this,attr,defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the line stays visible above them.
        super.dispatchDraw(canvas);
        helper.onDraw(canvas);
    }
}
