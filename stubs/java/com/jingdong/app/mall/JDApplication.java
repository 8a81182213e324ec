/*
 * Stand-in for the host app's application class: sets up what a host app sets up before the
 * plug-in's pages run.
 */
package com.jingdong.app.mall;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jingdong.jdsdk.JdSdk;

public class JDApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        JdSdk.getInstance().setApplication(this);
        Fresco.initialize(this);
    }
}
