/*
 * Shows the version-information screen on the about-us layout, applying the immersive status bar
 * and a back-title reading "版本信息".
 */
package com.obdelin.timetab.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obdelin.lib_base.views.FontLayout;
import com.obdelin.timetab.R;
import com.obdelin.timetab.net.Api;

public class VersionActivity extends BaseActivity {


    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;


    @Override
    public int getLayoutId() {
        // The about-us layout is reused here, so it must contain layout_title, tv_nav_title and
        // iv_nav_back for the binding to succeed.
        return R.layout.act_about_us_layout;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        setBackTitle("版本信息");

    }

    @Override
    public View getTitleView() {
        // Hands the bound title bar to the base class, where the splash screen returns null.
        return layoutTitle;
    }


    /**
     * Opens the screen with an intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VersionActivity.class));
    }

}
