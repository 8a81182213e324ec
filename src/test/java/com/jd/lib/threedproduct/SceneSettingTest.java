package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.frostfire.EngineProbe;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.loading.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class SceneSettingTest {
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
    public void aPickedSceneDownloadsAndGoesToThe3dView() throws Exception {
        final Product3dActivity activity = PageDriver.openFromDemo("测试交互式模型-2946309");
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 60000));
        final int handle = activity.getMainView().getRender().getNativeHandle();

        activity.findViewById(R.id.btn_scene).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_scene);
        List<SceneInfo> scenes = DataCache.getInstance().skuInfoMap.get("2946309").getSceneList();
        assertEquals(scenes.size(), list.getChildCount());

        final SceneInfo picked = scenes.get(1);
        list.getChildAt(1).performClick();
        assertTrue(PageDriver.runUntil(activity, () -> picked.getLocalPath().equals(EngineProbe.scenePath(handle)), 30000));
        assertEquals(3, picked.getState());
        assertEquals("100%", picked.getProgressText());
        assertTrue(picked.isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_scene).getVisibility());
    }
}
