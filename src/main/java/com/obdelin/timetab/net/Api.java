/*
 * Sends form POSTs to the backend and routes each answer to a callback. Every public method gives
 * a path and its form fields to post. post builds the request, sends it on a client derived from
 * OkGo's shared OkHttp client, and parses the reply. Parsing takes two stages: the envelope first,
 * then its data string into the requested type. The exceptions are BaseBack, which returns the
 * whole envelope, and String, which returns data as is. All outcomes, network errors included, go
 * through mainHandler.
 */
package com.obdelin.timetab.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.obdelin.lib_base.funinterfaces.IBaseRequestImp;
import com.obdelin.lib_base.net.BaseBack;
import com.obdelin.lib_base.utils.ToastUtil;
import com.obdelin.timetab.beans.PlayDetailBean;
import com.obdelin.timetab.beans.SwitchBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's backend calls. Each answer is a {@link BaseBack} envelope; code 200 hands its data to
 * the callback on the main thread, any other code shows the server's text and calls onRequestFail.
 * The backend's address is the setting "timetab.api".
 */
public class Api {

    private final Context context;
    /**
     * OkHttp calls back on its own threads. Posting here makes toasts and callbacks run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read each time post builds a client, so setRedirect affects later requests only.
     */
    private boolean redirect = true;

    public Api(Context context) {
        this.context = context;
    }

    /** Whether requests follow HTTP redirects. */
    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public void bgSwitch(IBaseRequestImp<SwitchBean> back) {
        post("bgSwitch", new FormBody.Builder(), SwitchBean.class, back);
    }

    /** The envelope itself: empty data means the device has no membership. */
    public void getAllVip(String intercode, IBaseRequestImp<BaseBack> back) {
        post("getAllVip", new FormBody.Builder().add("intercode", intercode), BaseBack.class, back);
    }

    public void playDetail(String id, IBaseRequestImp<PlayDetailBean> back) {
        post("playDetail", new FormBody.Builder().add("id", id), PlayDetailBean.class, back);
    }

    /** Answers the sign-in token. */
    public void login(String phone, String password, IBaseRequestImp<String> back) {
        post("login", new FormBody.Builder().add("phone", phone).add("password", password), String.class, back);
    }

    public void feedback(String content, IBaseRequestImp<BaseBack> back) {
        post("feedback", new FormBody.Builder().add("content", content), BaseBack.class, back);
    }

    @SuppressWarnings("unchecked")
    private <T> void post(String path, FormBody.Builder form, Class<T> type, IBaseRequestImp<T> back) {
        // The base address is read from the system property timetab.api on every call, and the
        // path goes after /api/, so login posts to base/api/login.
        Request request = new Request.Builder()
                .url(System.getProperty("timetab.api", "https://api.example") + "/api/" + path)
                .post(form.build())
                .build();
        // newBuilder copies the shared client's settings into a new client. Changing the redirect
        // options here leaves the shared client as it was.
        OkGo.getInstance().getOkHttpClient().newBuilder()
                .followRedirects(redirect).followSslRedirects(redirect).build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread. Only logging happens here; the toast and callback move
                // to the main thread.
                LogUtils.e(path + " failed: " + e.getMessage());
                mainHandler.post(() -> {
                    ToastUtil.showShort(context, "网络异常，请稍后再试");
                    back.onRequestFail();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBack baseBack;
                T data;
                try {
                    // An empty body makes Gson return null. The resulting NullPointerException on
                    // getCode is caught below, just like malformed JSON.
                    baseBack = new Gson().fromJson(response.body().string(), BaseBack.class);
                    // With type PlayDetailBean and code 200, the data string is parsed again into
                    // PlayDetailBean, and null data gives a null result. With String, as in login,
                    // data is passed on unparsed. With any other code, data is not parsed and the
                    // assigned value never reaches the callback.
                    data = baseBack.getCode() != 200 || type == BaseBack.class ? (T) baseBack
                            : type == String.class ? (T) baseBack.getData()
                            : new Gson().fromJson(baseBack.getData(), type);
                } catch (RuntimeException e) {
                    // Parse errors take the network-error path: log, generic toast, onRequestFail.
                    onFailure(call, new IOException(e));
                    return;
                }
                mainHandler.post(() -> {
                    // Only code 200 counts as success. getAllVip and feedback receive the whole
                    // envelope, so they can read text and data themselves.
                    if (baseBack.getCode() == 200) {
                        back.onRequestSuccess(data);
                    } else {
                        ToastUtil.showShort(context, baseBack.getText());
                        back.onRequestFail();
                    }
                });
            }
        });
    }
}
