// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer, not in any registry): stops every live player.
package com.shuyu.gsyvideoplayer;

import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSYVideoManager {
    private static final List<WeakReference<StandardGSYVideoPlayer>> PLAYERS = new ArrayList<>();

    /** Called from each player's constructor. */
    public static synchronized void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(new WeakReference<>(player));
    }

    /**
     * Unlike the library, which releases its one shared media player, this stops the VideoView in
     * each player still alive and drops players already collected.
     */
    public static synchronized void releaseAllVideos() {
        for (Iterator<WeakReference<StandardGSYVideoPlayer>> it = PLAYERS.iterator(); it.hasNext(); ) {
            StandardGSYVideoPlayer player = it.next().get();
            if (player == null) {
                it.remove();
                continue;
            }
            for (int i = 0; i < player.getChildCount(); i++) {
                if (player.getChildAt(i) instanceof VideoView) ((VideoView) player.getChildAt(i)).stopPlayback();
            }
        }
    }
}
