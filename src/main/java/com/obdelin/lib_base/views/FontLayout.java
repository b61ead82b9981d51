/*
 * A RelativeLayout subclass that adds no behavior. Its three constructors pass straight to super,
 * so it can be built in code or inflated from XML with attributes and a default style.
 */
package com.obdelin.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Title bar layout. */
public class FontLayout extends RelativeLayout {
    public FontLayout(Context context) {
        super(context);
    }

    public FontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
