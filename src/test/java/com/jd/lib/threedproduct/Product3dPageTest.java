package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class Product3dPageTest {
    private ProductServer server;

    @Before
    public void startServer() throws Exception {
        server = ProductServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void zipModelWithSceneLoadsAndTheOverlayGoes() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("测试交互式模型-2946309");
        assertNotNull(activity.findViewById(R.id.rl_loading_view));

        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 20000));
        assertNotNull(activity.getMainView());
    }
}
