/*
 * Stand-in for the host app SDK's request queue (com.jingdong.jdsdk.network.toolbox.HttpGroup):
 * sends each HttpSetting with okhttp to http://<host>/client.action?functionId=<fid> with the JSON
 * parameters as "body" (in the query for a GET, as a form field for a POST), and answers on
 * okhttp's threads through the listener.
 */
package com.jingdong.jdsdk.network.toolbox;

import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class HttpGroup {
    private final OkHttpClient client = new OkHttpClient();

    public void add(final HttpSetting setting) {
        String host = setting.host != null ? setting.host : Configuration.getCommonNewHost();
        String body = setting.jsonParams != null ? setting.jsonParams.toString() : "{}";
        String url = "http://" + host + "/client.action?functionId=" + encode(setting.functionId);
        Request.Builder request = new Request.Builder();
        if (setting.post) {
            request.url(url).post(new FormBody.Builder().add("body", body).build());
        } else {
            request.url(url + "&body=" + encode(body)).get();
        }
        if (setting.listener != null) {
            setting.listener.onReady(setting);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (setting.listener != null) {
                    setting.listener.onError(new HttpError(e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (setting.listener == null) {
                    return;
                }
                if (response.code() != 200) {
                    setting.listener.onError(new HttpError("HTTP " + response.code()));
                    return;
                }
                JSONObjectProxy json;
                try {
                    json = new JSONObjectProxy(text);
                } catch (JSONException e) {
                    setting.listener.onError(new HttpError(e.toString()));
                    return;
                }
                setting.listener.onEnd(new HttpResponse(text, json));
            }
        });
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What onReady is handed: the setting about to be sent. */
    public static class HttpSettingParams {
    }

    public interface OnCommonListener {
        void onReady(HttpSettingParams params);

        void onError(HttpError error);

        void onEnd(HttpResponse response);
    }
}
