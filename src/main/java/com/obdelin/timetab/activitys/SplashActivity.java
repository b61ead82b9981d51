/*
 * Runs the launch screen: it shows a consent dialog for the user agreement and privacy policy,
 * asks the server for switch flags, and then starts a short countdown that ends by moving to the
 * guide or the main screen. Acceptance is stored in SPUtil under "one"/"one_key" as "1". Returning
 * users therefore see the dialog closed at once, and they go on when the switch request succeeds
 * or fails. New users go on only from the dialog's buttons. The countdown runs on the handler
 * through message codes 1 and 2. skipActivity, where it ends, picks the next screen from a
 * first-run flag and finishes this one.
 */
package com.obdelin.timetab.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.gyf.immersionbar.ImmersionBar;
import com.obdelin.lib_base.funinterfaces.IBaseRequestImp;
import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.lib_base.utils.ToastUtil;
import com.obdelin.timetab.MainActivity;
import com.obdelin.timetab.R;
import com.obdelin.timetab.beans.SwitchBean;
import com.obdelin.timetab.managers.AppStatusManager;
import com.obdelin.timetab.net.Api;
import com.obdelin.timetab.utils.PermissionUtils;
import com.obdelin.timetab.utils.TTAdManagerHolder;
import com.obdelin.timetab.utils.dialog.PopUpDialog;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout splashContainer;
    //倒计时秒数
    private int second = 3;
    private TTAdNative mTTAdNative;
    /**
     * Kept in a field so the switch request's success callback can dismiss the consent dialog that
     * initView builds.
     */
    private Dialog dialog;

    private static final int AD_TIME_OUT = 3000;
    private String mCodeId = "YOUR_AD_CODE_ID";
    /**
     * Storage read and write; they are checked or requested only after the user has accepted the
     * agreement.
     */
    private static final String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The click spans in initView are placed by character offset into this text. Range 8 to 14 is
     * 《用户协议》 and range 15 to 21 is 《隐私政策》, so any change to the wording before them means moving
     * those offsets.
     */
    private String content = "请您先阅读并知悉《用户协议》与《隐私政策》，（以下简称“本协议”），确保您充分理解本协议中各条款，我们将严格的保护您的信息安全。如您未满18周岁，请您在法定监护人陪同下仔细阅读并充分理解本协议，并征得法定监护人的同意后使用该产品。请您审慎阅读并选择接受或不接受本协议。点击“同意”即表示您已阅读并同意所有条款,可以继续使用我们的产品与服务。";

    @Override
    public int getLayoutId() {
        return R.layout.act_splash_layout;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the app status already reads normal while the base class's
        // creation runs.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        PermissionUtils.init(mContext);
        // Must come before the request, because both callbacks read the dialog field and the
        // acceptance flag that initView sets up.
        initView();
        api.bgSwitch(new IBaseRequestImp<SwitchBean>() {
            @Override
            public void onRequestSuccess(SwitchBean goodsIndexBean) {
                // Saves the switch flags.
                SPUtil.save(mContext, "version", "version_key", goodsIndexBean.getVersion_status());
                SPUtil.save(mContext, "command", "command_key", goodsIndexBean.getMi_status());
                // The ad container is hidden as soon as the switch flags arrive.
                splashContainer.setVisibility(View.GONE);
                // Only a user who accepted on an earlier launch goes on from here; a first-time
                // user goes on from the dialog's buttons instead.
                if ("1".equals(SPUtil.getString(mContext, "one", "one_key"))) {
                    dialog.dismiss();
                    // With the permissions already held, the countdown starts directly. Otherwise
                    // getPerimssion asks for them and starts the countdown from its callback.
                    if (PermissionUtils.isGranted(mPermission)) {
                        handler.sendEmptyMessage(1);
                    } else {
                        getPerimssion();
                    }
                }
            }

            @Override
            public void onRequestFail() {
                // Without an answer, a user who accepted on an earlier launch goes on the same way.
                if ("1".equals(SPUtil.getString(mContext, "one", "one_key"))) {
                    if (PermissionUtils.isGranted(mPermission)) {
                        handler.sendEmptyMessage(1);
                    } else {
                        getPerimssion();
                    }
                }
            }
        });
    }

    /**
     * 设置协议弹窗
     */
    private void initView() {
        // Built from popup_policy and centered. The content, no_click and ok_click views are
        // looked up inside it, so that layout must hold those ids.
        dialog = PopUpDialog.btmWrapLog(mContext, R.layout.popup_policy, Gravity.CENTER);
        TextView contentView = dialog.findViewById(R.id.content);
        TextView noClickView = dialog.findViewById(R.id.no_click);
        TextView okClickView = dialog.findViewById(R.id.ok_click);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        // span0 covers the user-agreement title and opens PrivacyActivity with 1; span1 covers the
        // privacy-policy title and opens it with 0.
        ClickableSpan span0 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.startActivity(mContext, 1);
            }
        };
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.startActivity(mContext, 0);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each link from growing when text is inserted right at its
        // start or end.
        style.setSpan(span0, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(span1, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(style);
        // One color span each, since a span object set twice keeps only its later range.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the two
        // titles would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again so the view shows the color spans that were added after the first setText.
        contentView.setText(style);


        noClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining shows a warning and still starts the countdown, but saves no consent,
                // so the dialog appears again on the next launch.
                ToastUtil.showShort(mContext, "您不同意用户协议与隐私政策，功能将无法使用");
                handler.sendEmptyMessage(1);
                dialog.dismiss();
            }
        });
        okClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved first, so later launches and the switch callbacks treat this
                // user as accepted.
                SPUtil.save(mContext, "one", "one_key", "1");
                dialog.dismiss();
                if (PermissionUtils.isGranted(mPermission)) {
                    handler.sendEmptyMessage(1);
                } else {
                    getPerimssion();
                }

            }
        });
        // Always shown, then closed straight away for a returning user, so the dialog field is set
        // on every launch.
        dialog.show();
        if ("1".equals(SPUtil.getString(mContext, "one", "one_key"))) {
            dialog.dismiss();
        }
    }

    @Override
    public View getTitleView() {
        return null;
    }

    /**
     * Asks for the storage permissions only if some are missing. Granting and denying both send
     * code 1, so the countdown starts either way; a denial also shows a warning toast.
     */
    public void getPerimssion() {
        if (!PermissionUtils.isGranted(mPermission)) {
            PermissionUtils permissionUtils = PermissionUtils.permission(mPermission);
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onDenied() {
                    ToastUtil.showShort(mContext, "您不同意用户协议与隐私政策，功能将无法使用");
                    handler.sendEmptyMessage(1);
                }
            });
            permissionUtils.request();
        }
    }

    private void loadSplashAd() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e(String.valueOf(message));
                skipActivity();
            }

            @Override
            public void onTimeout() {
                LogUtils.e("超时");
                skipActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                if (view != null && splashContainer != null && !SplashActivity.this.isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    skipActivity();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.e("开屏广告点击");
                        //下载类广告
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                boolean hasShow = false;

                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!hasShow) {
                                        LogUtils.e("下载中...");
                                        hasShow = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    LogUtils.e("下载暂停...");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    LogUtils.e("下载失败...");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    LogUtils.e("下载完成...");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    LogUtils.e("安装完成...");
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.e("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        handler.removeMessages(1);
                        skipActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.e("开屏广告倒计时结束");
                        handler.removeMessages(1);
                        skipActivity();
                    }
                });

            }
        }, AD_TIME_OUT);
    }

    /**
     * Built on the activity's thread, so ticks and navigation run there. Code 1 is one countdown
     * tick. With second at 3, ticks at 0, 1 and 2 seconds take it to 2, 1 and 0. The tick at 3
     * seconds finds 0 and sends code 2, which calls skipActivity. Chains of code 1 share second,
     * so two chains count it down together and each ends by sending code 2.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (second > 0) {
                    second--;
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);

                } else {
                    handler.sendEmptyMessage(2);
                }
            } else if (msg.what == 2) {
                skipActivity();
            } else {
                // Any other code counts second down the same way, re-posting itself as code 3, and
                // then finishes without opening another screen.
                if (second > 0) {
                    second--;
                    Message message = handler.obtainMessage(3);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    finish();
                }
            }
        }
    };

    private void skipActivity() {
        // A second countdown chain, or the ad, may arrive here after the screen has already left.
        if (isFinishing()) {
            return;
        }
        // The flag defaults to true, so a fresh install opens the guide once. commit writes false
        // synchronously before the guide starts, and later runs open MainActivity.
        SharedPreferences preferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        Boolean isFirstRun = preferences.getBoolean("First", true);
        if (isFirstRun) {
            preferences.edit().putBoolean("First", false).commit();
            GuidanceActivity.startActivity(mContext);
        } else {
            MainActivity.startActivity(mContext);
        }
        // Finishing here is what the isFinishing check above relies on to turn away any later
        // call.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending code-1 ticks so the countdown stops re-posting itself after destruction.
        handler.removeMessages(1);
    }
}
