// Stand-in for com.apkfuns.logutils.LogUtils (LogUtils library, not in any registry): logs through android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {
    private static final LogConfig CONFIG = new LogConfig();

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void e(Object msg) {
        if (!CONFIG.allowLog) return;
        String text = String.valueOf(msg);
        Log.e("LogUtils", CONFIG.showBorders ? "╔════\n║ " + text.replace("\n", "\n║ ") + "\n╚════" : text);
    }

    public static final class LogConfig {
        private volatile boolean allowLog = true;
        private volatile boolean showBorders;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public LogConfig configShowBorders(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }
    }
}
