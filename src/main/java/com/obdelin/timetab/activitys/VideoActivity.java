/*
 * Plays one episode of a broadcast and lets the user switch episodes and mark the broadcast as
 * collected. The caller passes a broadcast id and a zero-based episode index as string extras.
 * initView wires the player, the horizontal episode list and the collect checkbox. initData then
 * fetches the broadcast detail, flags the requested episode and starts its URL. The materials list
 * is shared by the adapter, the item-click handler and the request callback, and each episode's
 * checkPlay flag tells the adapter which row to highlight. Collected ids are kept as a JSON list
 * through SPUtil under "history" and "history_key", the same entry VideoDetailActivity reads and
 * writes.
 */
package com.obdelin.timetab.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.obdelin.lib_base.funinterfaces.IBaseRequestImp;
import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.timetab.R;
import com.obdelin.timetab.beans.HistoryRecordBean;
import com.obdelin.timetab.beans.PlayDetailBean;
import com.obdelin.timetab.net.Api;
import com.obdelin.timetab.utils.RecyUtils;
import com.obdelin.timetab.utils.baserecycler.RecyclerAdapter;
import com.obdelin.timetab.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;

/**
 * 视频播放页面
 */
public class VideoActivity extends BaseActivity {

    @BindView(R.id.detail_player)
    StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_synopsis_tv)
    TextView titleSynopsisTv;
    @BindView(R.id.collect_cb)
    CheckBox collectCb;
    @BindView(R.id.play_recyclerview)
    RecyclerView playRecyclerview;
    @BindView(R.id.synopsis_tv)
    TextView synopsisTv;
    @BindView(R.id.detailLayout)
    LinearLayout detailLayout;

    /**
     * Created in initView and used by the fullscreen button, onBackPressed and onDestroy;
     * onDestroy checks it for null before releasing its listener.
     */
    private OrientationUtils orientationUtils;
    private RecyclerAdapter playAdapter;
    /**
     * Passed to playAdapter's constructor and filled in place, never reassigned, with
     * notifyDataSetChanged called after each change to its contents or flags.
     */
    private ArrayList<PlayDetailBean.MaterialsBean> materials = new ArrayList<>();
    /**
     * broadcastId is read from the intent in initView; urlId is the episode index as a decimal
     * string, read in initData and parsed with Integer.parseInt when the detail arrives, so it
     * must be a number within the materials range.
     */
    String broadcastId,urlId;


    /**
     * The extra key is spelled "broatcastId" and must match the reads in initView and
     * VideoDetailActivity; passing urlId "2" opens the third episode.
     */
    public static void startActivity(Context context, String broadcastId,String urlId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("broatcastId", broadcastId);
        intent.putExtra("urlId",urlId);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // initView must run first because it reads broadcastId and creates playAdapter, which
        // initData and its request callback both use.
        initView();
        initData();
    }

    private void initData() {
        urlId=getIntent().getStringExtra("urlId");
        // The callback appends to materials without clearing it first.
        api.playDetail(broadcastId, new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean result) {
                titleTv.setText(result.getName());
                titleSynopsisTv.setText(result.getInfo());
                materials.addAll(result.getMaterials());
                // Clears every flag and sets only the one at urlId; for urlId "1" and three
                // materials the flags end as false, true, false.
                for (int i = 0; i < materials.size(); i++) {
                    materials.get(i).setCheckPlay(false);
                    if (i==Integer.parseInt(urlId)){
                        materials.get(Integer.parseInt(urlId)).setCheckPlay(true);
                    }
                }
                // Playback starts as soon as the detail arrives, with a null title, using the URL
                // of the episode at urlId.
                videoPlayer.setUp(materials.get(Integer.parseInt(urlId)).getUrl(), true, null);
                videoPlayer.startPlayLogic();
                // The list is refreshed only after the flags are set, so the highlighted row
                // matches the episode that is playing.
                playAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        broadcastId = getIntent().getStringExtra("broatcastId");

        // The back button is shown here and redirected below to onBackPressed, so leaving
        // fullscreen is handled before leaving the page.
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setShowFullAnimation(true);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // The fullscreen button rotates the screen through orientationUtils and toggles
        // detailLayout, hiding the details in fullscreen and showing them again on the way back;
        // onBackPressed reuses this by simulating a click.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                if (detailLayout.getVisibility()==View.GONE){
                    detailLayout.setVisibility(View.VISIBLE);
                }else {
                    detailLayout.setVisibility(View.GONE);
                }
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Pre-checks collectCb when the stored id list already contains broadcastId; this runs
        // before the change listener is attached further down, so it writes nothing back to
        // storage.
        String addInfo = SPUtil.getString(mContext, "history", "history_key");
        if (!TextUtils.isEmpty(addInfo)) {
            HistoryRecordBean historyRecordBean = new Gson().fromJson(addInfo, HistoryRecordBean.class);
            for (String historyId : historyRecordBean.getHistoryIdList()) {
                if (broadcastId.equals(historyId)) {
                    collectCb.setChecked(true);
                }
            }
        }
        // bindData labels rows by position, so position 0 shows 第1集, and draws the green outline
        // only on the row whose checkPlay flag is set; the selection and background are reset
        // otherwise because recycled row views keep their last state.
        playAdapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(materials) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean material, int position) {
                TextView titleTv = holder.findViewById(R.id.title_tv);
                LinearLayout selLl = holder.findViewById(R.id.sel_ll);
                // Elevation and translationZ exist only from API 21, hence the version checks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setElevation(3f);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selLl.setTranslationZ(3f);
                }
                titleTv.setText("第"+(position+1)+"集");
                holder.setText(R.id.content_tv, material.getName());
                LinearLayout bgLl = holder.findViewById(R.id.bg_ll);
                titleTv.setSelected(false);
                if (material.getCheckPlay()) {
                    titleTv.setSelected(true);
                    bgLl.setBackgroundResource(R.drawable.corners_storke_green_4);
                } else {
                    bgLl.setBackgroundResource(0);
                }

            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.video_adapter;
            }
        };
        RecyUtils.setRyLayoutManagerHor(playRecyclerview, mContext);
        playRecyclerview.setAdapter(playAdapter);
        // Switching episodes moves the checkPlay flag to the tapped row, refreshes the list so the
        // outline follows, then plays that episode's URL.
        playAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                for (int i = 0; i < materials.size(); i++) {
                    materials.get(i).setCheckPlay(false);
                    if (i == position) {
                        materials.get(position).setCheckPlay(true);
                    }
                }
                playAdapter.notifyDataSetChanged();
                videoPlayer.setUp(materials.get(position).getUrl(), true, null);
                videoPlayer.startPlayLogic();
            }
        });
        // On check, empty storage starts a new list holding only this id, and an existing list
        // gains the id only when num shows it is missing, so repeated checks add no duplicates. On
        // uncheck, the list is saved again only when remove actually found the id.
        collectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String addInfo = SPUtil.getString(mContext, "history", "history_key");
                if (isChecked) {
                    if (TextUtils.isEmpty(addInfo)) {
                        HistoryRecordBean recordBean = new HistoryRecordBean();
                        ArrayList<String> list = new ArrayList<>();
                        list.add(broadcastId);
                        recordBean.setHistoryIdList(list);
                        addInfo = new Gson().toJson(recordBean);
                        SPUtil.save(mContext, "history", "history_key", addInfo);
                    } else {
                        HistoryRecordBean hr = new Gson().fromJson(addInfo, HistoryRecordBean.class);
                        int num = 0;
                        for (String historyId : hr.getHistoryIdList()) {
                            if (broadcastId.equals(historyId)) {
                                num++;
                            }
                        }
                        if (num == 0) {
                            // The list is copied into a new ArrayList, the id is added, and the
                            // copy is set back on the bean before it is serialised.
                            ArrayList<String> idList = new ArrayList<>(hr.getHistoryIdList());
                            idList.add(broadcastId);
                            hr.setHistoryIdList(idList);
                            addInfo = new Gson().toJson(hr);
                            SPUtil.save(mContext, "history", "history_key", addInfo);
                        }
                    }

                } else {
                    HistoryRecordBean hr = new Gson().fromJson(addInfo, HistoryRecordBean.class);
                    boolean isremove = hr.getHistoryIdList().remove(broadcastId);
                    if (isremove) {
                        addInfo = new Gson().toJson(hr);
                        SPUtil.save(mContext, "history", "history_key", addInfo);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming here keep playback in step with the activity's lifecycle.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players held by GSYVideoManager and then detaches the orientation listener.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }


    @OnClick({R.id.back_click, R.id.check_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
        }
    }


}
