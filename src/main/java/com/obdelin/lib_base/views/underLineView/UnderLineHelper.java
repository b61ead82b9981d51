/*
 * Draws a horizontal line along the bottom edge of a host view. Its inset, thickness and color
 * come from the UnderLineLayout styleable attributes. The host creates one helper in its
 * constructor and calls onDraw from its own drawing pass. Each setter updates the stored value and
 * the shared Paint where needed, then invalidates the host so the next draw picks the change up.
 */
package com.obdelin.lib_base.views.underLineView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdelin.lib_base.R;

public class UnderLineHelper {
    private int lineSize;
    private int lineLeft;
    private int lineRight;
    private int lineColor;

    private Paint paint;
    private View view;
    public UnderLineHelper(Context context, View view, AttributeSet attr, int defStyleAttr){
        // Passing defStyleAttr lets a theme style supply these values when the XML does not; the
        // TypedArray must be recycled once read, which happens right after the reads.
        TypedArray array = context.getTheme().obtainStyledAttributes(attr, R.styleable.UnderLineLayout,defStyleAttr,0);
        lineLeft = (int) array.getDimension(R.styleable.UnderLineLayout_lineLeft,0);
        lineRight = (int) array.getDimension(R.styleable.UnderLineLayout_lineRight,0);
        // Thickness defaults to 1 pixel when the attribute is absent; getDimension returns pixels
        // and the int cast truncates, so 1.5px becomes 1.
        lineSize = (int) array.getDimension(R.styleable.UnderLineLayout_lineSize,1);
        lineColor = array.getColor(R.styleable.UnderLineLayout_lineColor, ContextCompat.getColor(context, R.color.lineColor));
        array.recycle();

        this.view = view;
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        // The stroke width equals lineSize, so the line is lineSize pixels thick, centred on the y
        // coordinate used in onDraw.
        paint.setStrokeWidth(lineSize);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
        view.invalidate();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        paint.setStrokeWidth(lineSize);
        view.invalidate();
    }

    public void setLineLeft(int lineLeft) {
        this.lineLeft = lineLeft;
        view.invalidate();
    }

    public void setLineRight(int lineRight) {
        this.lineRight = lineRight;
        view.invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void onDraw(Canvas canvas){
        // A thickness of zero or less turns the line off entirely.
        if(lineSize>0){
            // Example: height 100, size 4 gives y = 96, and the centred stroke covers 94 to 98;
            // width 300 with insets 16 and 16 draws x from 16 to 284.
            canvas.drawLine(this.lineLeft, view.getHeight()-lineSize, view.getWidth()-lineRight, view.getHeight()-lineSize, paint);
        }
    }
}
