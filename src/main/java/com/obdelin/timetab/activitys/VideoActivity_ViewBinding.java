/*
 * Connects VideoActivity's layout views to its fields and sends clicks on back_click and
 * check_click to onViewClicked. Given only the activity, the constructor searches the window's
 * decor view. Each view is looked up by id, and the two clickable views are kept so unbind can
 * remove their listeners. unbind nulls every field it set and works once; a later call throws
 * IllegalStateException.
 */
package com.obdelin.timetab.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.obdelin.timetab.R;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VideoActivity target;

  /**
   * Holds the back_click view so unbind can detach its click listener.
   */
  private View view7f0900a6;

  /**
   * Holds the check_click view for the same reason.
   */
  private View view7f090104;

  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails when the id is absent or the view has another type; the string
    // names the field in that error.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleSynopsisTv = Utils.findRequiredViewAsType(source, R.id.title_synopsis_tv, "field 'titleSynopsisTv'", TextView.class);
    target.collectCb = Utils.findRequiredViewAsType(source, R.id.collect_cb, "field 'collectCb'", CheckBox.class);
    target.playRecyclerview = Utils.findRequiredViewAsType(source, R.id.play_recyclerview, "field 'playRecyclerview'", RecyclerView.class);
    target.synopsisTv = Utils.findRequiredViewAsType(source, R.id.synopsis_tv, "field 'synopsisTv'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    view7f0900a6 = view;
    // Both views reach the same onViewClicked(View), which tells them apart by id, through a
    // debouncing listener that drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_click, "method 'onViewClicked'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.titleTv = null;
    target.titleSynopsisTv = null;
    target.collectCb = null;
    target.playRecyclerview = null;
    target.synopsisTv = null;
    target.detailLayout = null;

    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
  }
}
