/*
 * Shows one web page. It is opened through startActivity with TITLE and URL extras. BaseActivity
 * binds the fields before onBaseCreate, where the title is set and the URL is loaded. layoutTitle
 * is the bar handed to ImmersionBar.
 */
package com.obdelin.timetab.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdelin.lib_base.views.FontLayout;
import com.obdelin.timetab.R;
import com.obdelin.timetab.net.Api;

/**
 * Shows one web page under a back-navigation title bar.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * ButterKnife binds these fields in BaseActivity.onCreate before onBaseCreate runs, so they
     * are filled when onBaseCreate uses them.
     */
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.week)
    WebView week;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_web_view_layout;
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Both values come from the extras that startActivity put under the keys TITLE and URL.
        setBackTitle(getIntent().getStringExtra("TITLE"));
        week.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public View getTitleView() {
        // Returned after binding, so BaseActivity gets the bound bar for ImmersionBar.
        return layoutTitle;
    }

    @OnClick(R.id.iv_nav_back)
    public void onViewClicked() {
        finish();
    }
}
