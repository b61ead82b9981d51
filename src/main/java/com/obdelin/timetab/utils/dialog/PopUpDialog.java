/*
 * Builds untitled dialogs from a layout resource, placed on screen by a gravity value over a
 * transparent window background. Both public factories pass their arguments to one private builder
 * and differ only in the window width they ask for: the content's width or the parent's full
 * width.
 */
package com.obdelin.timetab.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/** Dialogs built from a layout, placed by gravity, on a transparent window. */
public class PopUpDialog {

    public static Dialog btmWrapLog(Context context, int layoutRes, int gravity) {
        return create(context, layoutRes, gravity, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static Dialog btmMatchLog(Context context, int layoutRes, int gravity) {
        return create(context, layoutRes, gravity, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private static Dialog create(Context context, int layoutRes, int gravity, int width) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // With a transparent window background, the layout's own background shows without the
        // default dialog frame behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
