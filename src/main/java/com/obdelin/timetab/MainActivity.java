/*
 * Main screen that hosts three tab fragments in one container and switches between them by hiding
 * and showing. Each fragment is created only the first time its tab is chosen, then reused.
 * Opening the mine tab without a stored app token launches login and leaves the home tab showing.
 * Back must be pressed twice within three seconds to close the screen. getVipData asks the server
 * for membership status and stores the result as a "0" or "1" flag.
 */
package com.obdelin.timetab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.obdelin.lib_base.funinterfaces.IBaseRequestImp;
import com.obdelin.lib_base.net.BaseBack;
import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.timetab.activitys.BaseActivity;
import com.obdelin.timetab.activitys.login.LoginActivity;
import com.obdelin.timetab.fragments.HomeFragment;
import com.obdelin.timetab.fragments.MineFragment;
import com.obdelin.timetab.fragments.ShareFragment;
import com.obdelin.timetab.fragments.VideoFragment;
import com.obdelin.timetab.net.Api;
import com.obdelin.timetab.utils.ActivityManager;
import com.obdelin.timetab.utils.MathUtils;

public class MainActivity extends BaseActivity {

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MainActivity.class));
    }

    /**
     * Null means the fragment has not yet been added to the container.
     */
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    private VideoFragment mVideoFragment;
    private ShareFragment mShareFragment;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        ActivityManager.addActivity(this);
        // Home is shown first; tab clicks reuse the same setFragment path.
        setFragment(0);
        findViewById(R.id.homeTab).setOnClickListener(v -> setFragment(0));
        findViewById(R.id.videoTab).setOnClickListener(v -> setFragment(1));
        findViewById(R.id.mineTab).setOnClickListener(v -> setFragment(2));
    }

    //判断用户是否已开会员
    public void getVipData() {
        // Once the flag is "1", no request is made again; a stored "0" or a missing flag leads to
        // a fresh check.
        if ("1".equals(SPUtil.getString(mContext,"pay_status","pay_status_key"))){
            return;
        }
        String intercode = MathUtils.getBlueId(mContext);
        Api api = new Api(mContext);
        api.setRedirect(false);
        api.getAllVip(intercode, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                // Empty response data is stored as "0" and anything else as "1"; only the success
                // callback updates the flag.
                if (TextUtils.isEmpty(baseBack.getData())){
                    SPUtil.save(mContext,"pay_status","pay_status_key","0");
                }else {
                    SPUtil.save(mContext,"pay_status","pay_status_key","1");
                }
            }
        });
    }

    /**
     * Every fragment already added is hidden first, then the chosen one is shown or added, all in
     * one transaction. Example: the first switch to index 1 hides home and adds a new
     * VideoFragment.
     */
    private void setFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        //先隐藏所有已添加的fragment
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mVideoFragment != null) {
            transaction.hide(mVideoFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }

        // Without a stored token, the mine tab opens login and falls back to home, so the
        // container is never left empty.
        if (index == 2 && TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))){
            LoginActivity.startActivity(mContext);
            if (mHomeFragment != null) {
                transaction.show(mHomeFragment);
            } else {
                //如果没有添加，则先添加到fragment中
                mHomeFragment = new HomeFragment();
                transaction.add(R.id.main_frg, mHomeFragment);
            }
            // The fallback path must commit here because it returns before the shared commit
            // below.
            transaction.commit();
            return;
        }
        // An index outside 0 to 2 adds nothing, so every fragment stays hidden.
        switch (index) {
            case 0:
                if (mHomeFragment != null) {
                    transaction.show(mHomeFragment);
                } else {
                    //如果没有添加，则先添加到fragment中
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.main_frg, mHomeFragment);
                }
                break;
            case 1:
                if (mVideoFragment != null) {
                    transaction.show(mVideoFragment);
                } else {
                    //如果没有添加，则先添加到fragment中
                    mVideoFragment = new VideoFragment();
                    transaction.add(R.id.main_frg, mVideoFragment);
                }
                break;
            case 2:
                if (mMineFragment != null) {
                    transaction.show(mMineFragment);
                } else {
                    //如果没有添加，则先添加到fragment中
                    mMineFragment = new MineFragment();
                    transaction.add(R.id.main_frg, mMineFragment);
                }
                break;
        }
        // The commit applies the hides and the show together, so only the chosen fragment is
        // visible afterwards.
        transaction.commit();
    }


    /**
     * Set by the first back press and cleared three seconds later.
     */
    private boolean hasPressedBack;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press inside the window closes the screen.
            if (hasPressedBack) {
                finish();
                return true;
            } else {
                hasPressedBack = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                // The Handler uses the current thread's looper. Example: a press at 0s shows the
                // toast, and a press at 2s exits; a press at 4s instead shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasPressedBack = false;
                    }
                }, 3000);
                // Consuming the first press keeps the default back handling from closing the
                // screen.
                return true;
            }
        }
        // Other keys get the normal handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public Api onApiCreate() {
        // A new Api bound to this screen's context is built on each call.
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain main_frg and the homeTab, videoTab and mineTab views looked up
        // in onBaseCreate.
        return R.layout.act_main_layout;
    }

}
