/*
 * Base for request callbacks: handleResponse checks a wrapper status code in the JSON response,
 * then hands the data field as text to the subclass's parseBody, which leads to onSuccess. Any
 * other code, a missing key or a thrown exception ends in onError.
 */
package com.jd.lib.threedproduct.utils;

import org.json.JSONObject;

/**
 * Describe: 接口请求结果回调基类
 */

public abstract class ResponseHandler <T> {

    public abstract void onSuccess(T object);

    public abstract void onError(Exception e);

    public final void handleResponse(JSONObject response) {
        if (format == null) {
            format = new ResponseFormat("rc", "rv", 200);
        }
        try {
            int wrapRespCode = response.getInt(format.getCodeKey());
            if (wrapRespCode == format.getSuccessCode()) {
                // Example: {"rc":200,"rv":{"a":1}} passes the text {"a":1} to parseBody;
                // {"rc":500} gives onError with "API error 500".
                parseBody(response.get(format.getDataKey()).toString());
            } else {
                onError(new Exception("API error " + wrapRespCode));
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    protected abstract void parseBody(String response);

    public final void setFormat(ResponseFormat format) {
        this.format = format;
    }

    private ResponseFormat format;

    /**
     * An alternative wrapper for setFormat: code key "code", data key "wareInfo", success code 0.
     */
    public static ResponseFormat defaultFormat() {
        return new ResponseFormat("code", "wareInfo", 0);
    }

    private static final class ResponseFormat {
        private final String codeKey;
        private final String dataKey;
        private final int successCode;

        public ResponseFormat(String codeKey, String dataKey, int successCode) {
            this.codeKey = codeKey;
            this.dataKey = dataKey;
            this.successCode = successCode;
        }

        public final String getCodeKey() {
            return codeKey;
        }

        public final String getDataKey() {
            return dataKey;
        }

        public final int getSuccessCode() {
            return successCode;
        }
    }

}
