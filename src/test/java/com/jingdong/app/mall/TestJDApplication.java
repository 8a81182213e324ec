package com.jingdong.app.mall;

import com.facebook.soloader.SoLoader;

/**
 * The host application under Robolectric: SoLoader has no native library folder there, so it is
 * put in test mode before the host initializes Fresco.
 */
public class TestJDApplication extends JDApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
