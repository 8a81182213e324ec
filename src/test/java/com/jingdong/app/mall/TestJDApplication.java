package com.jingdong.app.mall;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowStatFs;

/**
 * The host application under Robolectric: SoLoader has no native library folder there, so it is
 * put in test mode before the host initializes Fresco; and the device's storage gets free space.
 */
public class TestJDApplication extends JDApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // All 100000 blocks are reported free and available.
        ShadowStatFs.registerStats(getExternalFilesDir(null), 100000, 100000, 100000);
        super.onCreate();
    }
}
