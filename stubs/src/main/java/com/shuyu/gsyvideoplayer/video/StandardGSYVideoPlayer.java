// Stand-in for com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (GSYVideoPlayer, not in any registry):
// a FrameLayout that hands playback on to an android.widget.VideoView, with a back and a fullscreen button.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private boolean autoFullWithSize, showFullAnimation, isTouchWiget;
    private VideoAllCallBack videoAllCallBack;
    private boolean playingBeforePause;
    private int pausedAt;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        backButton = addButton(context, Gravity.TOP | Gravity.START, "返回");
        fullscreenButton = addButton(context, Gravity.BOTTOM | Gravity.END, "全屏");
        GSYVideoManager.register(this);
    }

    /** A placeholder button: a dark green shape with its word in white. */
    private ImageView addButton(Context context, int gravity, String word) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        ImageView button = new ImageView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
            }
        };
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#1F6647"));
        shape.setCornerRadius(4 * density);
        button.setBackground(shape);
        button.setContentDescription(word);
        LayoutParams params = new LayoutParams(size, size, gravity);
        params.setMargins(size / 4, size / 4, size / 4, size / 4);
        addView(button, params);
        return button;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * These three flags are only stored and change nothing here, while the library uses them for
     * fullscreen by video size, the fullscreen animation and touch gestures.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    /** cacheWithPlay and title are not used: VideoView streams the url as it is and shows no title. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        videoView.setVideoURI(Uri.parse(url));
        return true;
    }

    public void startPlayLogic() {
        videoView.start();
    }

    public void onVideoPause() {
        playingBeforePause = videoView.isPlaying();
        pausedAt = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onVideoResume() {
        if (playingBeforePause) {
            playingBeforePause = false;
            videoView.seekTo(pausedAt);
            videoView.start();
        }
    }

    /**
     * The callback is stored but never called here, unlike the library, which reports playback
     * events through it.
     */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }
}
