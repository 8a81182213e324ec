/*
 * Callback contract reporting a request's response text or its failure.
 */
package com.jd.lib.arvr.threedproduct.cart;

public final class CartCallbacks {

    public interface ResultListener {

        void onSuccess(String result);

        void onError();

    }
}
