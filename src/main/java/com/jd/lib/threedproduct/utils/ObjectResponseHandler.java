/*
 * Parses a response body with fastjson into the handler's type argument T, then passes it to
 * onSuccess unless a subclass's shouldSkip takes it over. Parse failures and exceptions thrown
 * from onSuccess itself both go to onError.
 */
package com.jd.lib.threedproduct.utils;

import com.alibaba.fastjson.JSONReader;

import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Describe: 解析对象类型的返回数据
 */

public abstract class ObjectResponseHandler <T> extends ResponseHandler <T> {

    protected final Type valueType;

    protected boolean shouldSkip(T t) {
        return false;
    }

    @Override
    protected final void parseBody(String response) {
        StringReader stringReader = null;
        JSONReader jsonReader = null;
        try {
            stringReader = new StringReader(response);
            jsonReader = new JSONReader(stringReader);
            Object value = jsonReader.readObject(valueType);
            if (!shouldSkip((T) value)) {
                onSuccess((T)value);
            }
        } catch (Exception e) {
            onError(e);
        } finally {
            if (stringReader != null) {
                stringReader.close();
            }
            if (jsonReader != null) {
                jsonReader.close();
            }
        }
    }

    protected ObjectResponseHandler() {
        super();
        // Reads T from the direct generic superclass, so a subclass must extend with a concrete
        // type argument: new Handler<Foo>(){...} gives Foo, while a raw subclass makes this cast
        // throw ClassCastException.
        ParameterizedType p = (ParameterizedType) getClass().getGenericSuperclass();
        valueType = p.getActualTypeArguments()[0];
    }

}
