/*
 * Passes the wrapper's data field to onSuccess as raw text, without parsing it.
 */
package com.jd.lib.threedproduct.utils;

/**
 * Describe: 解析字符串类型的返回数据
 */

public abstract class StringResponseHandler extends ResponseHandler <String> {

    @Override
    protected final void parseBody(String response) {
        onSuccess(response);
    }

}
