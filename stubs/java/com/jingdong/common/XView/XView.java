/*
 * Stand-in for the host app SDK's web overlay (com.jingdong.common.XView.XView): a frame holding an
 * android.webkit.WebView that loads the entity's url over the parent and reports to its callback.
 * The page talks to it through the JavaScript interface "XView": window.XView.request(String) gives
 * onXViewRequest (requestParams = the string), window.XView.close() gives onCloseButtonClicked and
 * then closes the overlay (onXVivewClosed). Callbacks run on the UI thread.
 */
package com.jingdong.common.XView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jingdong.common.web.uibinder.IWebUiBinder;

public class XView extends FrameLayout {
    private final WebView webView;
    private XViewCallBack callBack;

    public XView(Context context) {
        this(context, null);
    }

    public XView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient(this));
        addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The binder that adds the page's JavaScript interfaces; subclasses give their own. */
    public IWebUiBinder getWebUiBinder() {
        return new XViewUiBinder();
    }

    /** Adds this overlay to the parent, binds the interfaces and loads entity.url. */
    public void configXView(ViewGroup parent, XViewEntity entity, XViewCallBack callBack) {
        this.callBack = callBack;
        callBack.onStart();
        IWebUiBinder binder = getWebUiBinder();
        binder.attach(webView, entity);
        binder.bindJavaScriptInterface();
        webView.addJavascriptInterface(this, "XView");
        parent.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(entity.url);
    }

    /** Page script: a message for onXViewRequest. */
    @JavascriptInterface
    public void request(String message) {
        final XViewRequest request = new XViewRequest();
        request.requestParams = message;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onXViewRequest(request);
            }
        });
    }

    /** Page script: the page's close button. */
    @JavascriptInterface
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onCloseButtonClicked();
                closeXView();
            }
        });
    }

    /** Removes the overlay and stops the page. */
    public void closeXView() {
        webView.stopLoading();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        callBack.onXViewVisibleChanged(false);
        callBack.onXVivewClosed();
    }

    private static final class PageClient extends WebViewClient {
        private final XView owner;

        PageClient(XView owner) {
            this.owner = owner;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            owner.callBack.onXViewLoadingUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            owner.callBack.onXViewReady();
            owner.callBack.onXViewDisplayed();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            owner.callBack.onError(errorCode);
        }
    }
}
