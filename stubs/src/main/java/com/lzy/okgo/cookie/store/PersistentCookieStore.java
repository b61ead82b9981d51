// Stand-in for com.lzy.okgo.cookie.store.PersistentCookieStore (OkGo 2.x, not in any registry): an okhttp3 CookieJar kept in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {
    // One entry per cookie: key "domain|path|name", value the cookie in Set-Cookie form.
    private final SharedPreferences prefs = OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            if (cookie.expiresAt() <= System.currentTimeMillis()) editor.remove(key);
            else editor.putString(key, cookie.toString());
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            HttpUrl origin = HttpUrl.parse("http://" + key.substring(0, key.indexOf('|')) + "/");
            Cookie cookie = origin == null ? null : Cookie.parse(origin, String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() <= System.currentTimeMillis()) editor.remove(key);
            else if (cookie.matches(url)) result.add(cookie);
        }
        editor.apply();
        return result;
    }
}
