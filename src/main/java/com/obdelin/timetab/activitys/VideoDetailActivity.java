/*
 * Shows a broadcast's detail page: name, synopsis, cover image, a horizontal episode list and a
 * collect checkbox. onBaseCreate runs initView, which builds the adapter over the shared materials
 * list and attaches the item and checkbox listeners. It then runs initData, which reads the
 * broadcast id, pre-checks the checkbox from stored ids and fetches the detail. Tapping an episode
 * opens VideoActivity with the same broadcast id and the tapped position as the episode index.
 * Collected ids are a JSON list stored through SPUtil under "history" and "history_key", shared
 * with VideoActivity.
 */
package com.obdelin.timetab.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obdelin.lib_base.funinterfaces.IBaseRequestImp;
import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.timetab.R;
import com.obdelin.timetab.beans.HistoryRecordBean;
import com.obdelin.timetab.beans.PlayDetailBean;
import com.obdelin.timetab.net.Api;
import com.obdelin.timetab.utils.RecyUtils;
import com.obdelin.timetab.utils.baserecycler.GlideUtils;
import com.obdelin.timetab.utils.baserecycler.RecyclerAdapter;
import com.obdelin.timetab.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;

/**
 * 视频详情
 */
public class VideoDetailActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.collect_cb)
    CheckBox collectCb;
    @BindView(R.id.synopsis_tv)
    TextView synopsisTv;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private RecyclerAdapter<PlayDetailBean.MaterialsBean> playAdapter;
    /**
     * Filled in place by the detail callback and passed to playAdapter's constructor.
     */
    private ArrayList<PlayDetailBean.MaterialsBean> materials = new ArrayList<>();
    /**
     * Set in initData; the item and checkbox listeners read it, and onBaseCreate runs initData
     * right after those listeners are attached.
     */
    private String broadcastId;

    public static void startActivity(Context context, String broadcastId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("broatcastId", broadcastId);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initData() {
        broadcastId = getIntent().getStringExtra("broatcastId");
        String addInfo=SPUtil.getString(mContext, "history", "history_key");
        if (!TextUtils.isEmpty(addInfo)) {
            HistoryRecordBean historyRecordBean = new Gson().fromJson(addInfo, HistoryRecordBean.class);
            for (String historyId:historyRecordBean.getHistoryIdList()) {
                // initView has already attached the change listener, so this call triggers it; the
                // id is already stored, so num is non-zero and nothing is written.
                if (broadcastId.equals(historyId)){
                    collectCb.setChecked(true);
                }
            }
        }

        api.playDetail(broadcastId, new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean result) {
                titleTv.setText(result.getName());
                synopsisTv.setText(result.getInfo());
                materials.addAll(result.getMaterials());
                // The response's pic is a path appended to the media host (setting "timetab.media").
                GlideUtils.loadRoundCenterImage(headImg,5,System.getProperty("timetab.media", "https://media.example/")+result.getPic());
                for (int i = 0; i < materials.size(); i++) {
                    materials.get(i).setCheckPlay(false);
                    if (i==0){
                        materials.get(i).setCheckPlay(true);
                    }
                }
                playAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        // bindData labels each row 第N集 from its position and clears the selection and background,
        // so every row on this page looks unselected.
        playAdapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(materials) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean material, int position) {
                TextView titleTv = holder.findViewById(R.id.title_tv);
                LinearLayout selLl = holder.findViewById(R.id.sel_ll);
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
                bgLl.setBackgroundResource(0);

            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.video_adapter;
            }
        };
        RecyUtils.setRyLayoutManagerHor(recyclerView, mContext);
        recyclerView.setAdapter(playAdapter);
        playAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is sent as a decimal string: tapping the third row sends "2", which
                // VideoActivity parses back as its episode index.
                VideoActivity.startActivity(mContext, broadcastId, String.valueOf(position));
            }
        });
        // On check, broadcastId is added to the stored JSON list only when it is missing, and a
        // new list is created if storage is empty; on uncheck it is removed, and the list is saved
        // only if it was present.
        collectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String addInfo=SPUtil.getString(mContext, "history", "history_key");
                if (isChecked){
                    if (TextUtils.isEmpty(addInfo)){
                        HistoryRecordBean recordBean=new HistoryRecordBean();
                        ArrayList<String> list = new ArrayList<>();
                        list.add(broadcastId);
                        recordBean.setHistoryIdList(list);
                        addInfo = new Gson().toJson(recordBean);
                        SPUtil.save(mContext,"history","history_key",addInfo);
                    }else {
                        HistoryRecordBean hr = new Gson().fromJson(addInfo,HistoryRecordBean.class);
                        int num=0;
                        for (String historyId:hr.getHistoryIdList()) {
                            if (broadcastId.equals(historyId)){
                                num++;
                            }
                        }
                       if (num==0){
                           ArrayList<String> idList=new ArrayList<>(hr.getHistoryIdList());
                           idList.add(broadcastId);
                           hr.setHistoryIdList(idList);
                           addInfo = new Gson().toJson(hr);
                           SPUtil.save(mContext,"history","history_key",addInfo);
                       }
                    }

                }else {
                    HistoryRecordBean hr = new Gson().fromJson(addInfo,HistoryRecordBean.class);
                    boolean isremove=hr.getHistoryIdList().remove(broadcastId);
                    if (isremove) {
                        addInfo = new Gson().toJson(hr);
                        SPUtil.save(mContext, "history", "history_key", addInfo);
                    }
                }
            }
        });
    }






    @Override
    public int getLayoutId() {
        return R.layout.act_video_detail_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }


    @OnClick(R.id.back_click)
    public void onViewClicked() {
        finish();
    }
}
