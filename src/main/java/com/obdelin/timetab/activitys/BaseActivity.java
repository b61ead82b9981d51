package com.obdelin.timetab.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obdelin.timetab.R;
import com.obdelin.timetab.managers.AppStatusManager;
import com.obdelin.timetab.net.Api;

/**
 * Base of every screen: sets the layout, binds the views and creates the screen's Api. When the
 * process was restarted by the system (no launch through SplashActivity), it starts over from the
 * splash screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusManager.STATUS_FORCE_KILLED) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        api = onApiCreate();
        onBaseCreate(savedInstanceState);
        if (getTitleView() != null) {
            ImmersionBar.setTitleBar(this, getTitleView());
        }
    }

    /**
     * Title bar text; the bar's back arrow closes the screen.
     */
    public void setBackTitle(String title) {
        ((TextView) findViewById(R.id.tv_nav_title)).setText(title);
        findViewById(R.id.iv_nav_back).setOnClickListener(v -> finish());
    }

    public abstract int getLayoutId();

    public abstract Api onApiCreate();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    public abstract View getTitleView();
}
