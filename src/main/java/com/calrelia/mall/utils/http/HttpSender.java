/*
 * Sends one form POST per instance through a shared OkHttpClient and hands the answer back on the
 * main thread. sendPost builds the form from params plus any saved tokens, optionally shows a
 * blocking ProgressDialog, and enqueues the call; the background callbacks split the reply into
 * code, msg and data before posting to the listener. Network errors, unreadable bodies and replies
 * that are not a JSON object with a numeric code all go through fail, which posts onError instead.
 * The dialog is hidden before either callback runs.
 */
package com.calrelia.mall.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calrelia.mall.common.Constants;
import com.calrelia.mall.utils.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求：表单 POST 到 HttpUrl.host + HttpUrl.server + path，带上保存的登录信息。
 * 返回 {"code":..,"msg":..,"data":..}，在主线程回调
 * onComplete(整个返回体, code, msg, data 的 JSON 文本，没有 data 时为 "")，请求失败回调 onError。
 */
public class HttpSender {
    /**
     * Static, so all requests share one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so listener callbacks and dialog changes run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String path;
    private final String name;
    private final Map<String, ?> params;
    /**
     * Called on every outcome without a null check, so it must not be null.
     */
    private final OnHttpResListener listener;
    /**
     * true 时请求期间显示加载框(提交订单)
     */
    private final boolean flag;
    /**
     * Optional; without setContext, or with a non-Activity context, no loading dialog is shown
     * even when flag is true, and setContext has to come before sendPost.
     */
    private Context context;
    private ProgressDialog dialog;

    /**
     * @param path     接口路径，如 "/Personal/systemMessage"
     * @param name     接口说明，只用于日志
     * @param params   表单参数
     * @param listener 回调
     * @param flag     是否显示加载框
     */
    public HttpSender(String path, String name, Map<String, ?> params, OnHttpResListener listener, boolean flag) {
        this.path = path;
        this.name = name;
        this.params = params;
        this.listener = listener;
        this.flag = flag;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void sendPost() {
        String url = HttpUrl.host + HttpUrl.server + path;
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values go through String.valueOf, so numbers are sent as their text and a null
                // value as "null".
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request.Builder request = new Request.Builder().url(url);
        // 登录信息同时放在表单和请求头里
        if (!TextUtils.isEmpty(Constants.oauthToken)) {
            // Tokens are added after the params, so a param with the same name would be sent
            // twice.
            body.add("oauthToken", Constants.oauthToken);
            request.header("oauthToken", Constants.oauthToken);
        }
        if (!TextUtils.isEmpty(Constants.oauthTokenSecret)) {
            body.add("oauthTokenSecret", Constants.oauthTokenSecret);
            request.header("oauthTokenSecret", Constants.oauthTokenSecret);
        }
        AppUtils.showLog(name + "：" + url + " " + params);
        // The dialog is shown on the calling thread before the request starts, so sendPost with
        // flag set has to be called from the main thread.
        if (flag && context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(false);
            dialog.show();
        }
        client.newCall(request.post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread; fail moves the error over to the main thread.
                fail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                // try-with-resources closes the body even when reading fails; string() reads the
                // whole body into memory.
                try (ResponseBody responseBody = response.body()) {
                    result = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    fail(e.toString());
                    return;
                }
                AppUtils.showLog(name + " 返回：" + result);
                int code;
                String msg;
                String data;
                try {
                    JsonObject envelope = JsonParser.parseString(result).getAsJsonObject();
                    // A missing code makes get return null and throws NullPointerException, and an
                    // empty body parses to JsonNull so getAsJsonObject throws; both are
                    // RuntimeExceptions caught below.
                    code = envelope.get("code").getAsInt();
                    JsonElement msgElement = envelope.get("msg");
                    msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
                    JsonElement dataElement = envelope.get("data");
                    // data "" or null both become "", an object {"a":1} becomes the text {"a":1},
                    // a number 5 becomes "5", and a string value keeps its JSON quotes.
                    if (dataElement == null || dataElement.isJsonNull()
                            || (dataElement.isJsonPrimitive() && dataElement.getAsString().isEmpty())) {
                        data = "";
                    } else {
                        data = dataElement.toString();
                    }
                } catch (RuntimeException e) {
                    // 不是约定的返回格式(如服务器错误页)
                    fail("HTTP " + response.code() + "：" + e);
                    return;
                }
                handler.post(() -> {
                    hideDialog();
                    // result, code, msg and data are each assigned exactly once, which lets the
                    // lambda capture them.
                    listener.onComplete(result, code, msg, data);
                });
            }
        });
    }

    private void fail(String error) {
        AppUtils.showLog(name + " 失败：" + error);
        handler.post(() -> {
            hideDialog();
            listener.onError(error);
        });
    }

    private void hideDialog() {
        // dialog is non-null only when context was an Activity, so the cast holds; a dialog whose
        // activity is already destroyed is left alone.
        if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
    }
}
