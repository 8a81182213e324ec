/*
 * Tests for the 3D page's scene picker. After the zip model's page loads, the scene button shows a
 * RecyclerView of the SKU's scenes from DataCache. Tapping a row downloads that scene and hands
 * its local file to the engine, and EngineProbe reads the file back by native handle. A server is
 * started before and stopped after each test. The second test serves a catalogue with a third
 * scene and checks that a pick still applies after the list is detached from its parent and
 * re-added.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.lib.frostfire.EngineProbe;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.loading.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
        // 100 ms of looper time lets the list lay out, so every scene is bound to a row and the
        // child count equals the scene count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_scene);
        List<SceneInfo> scenes = DataCache.getInstance().skuInfoMap.get("2946309").getSceneList();
        assertEquals(scenes.size(), list.getChildCount());

        final SceneInfo picked = scenes.get(1);
        list.getChildAt(1).performClick();
        // The test passes once the engine's scene path equals the picked scene's local file.
        assertTrue(PageDriver.runUntil(activity, () -> picked.getLocalPath().equals(EngineProbe.scenePath(handle)), 30000));
        assertEquals(3, picked.getState());
        assertEquals("100%", picked.getProgressText());
        assertTrue(picked.isSelected());
        // The scene list stays visible after a pick.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_scene).getVisibility());
    }

    @Test
    public void aSceneListTakenOffTheWindowAndBackStillAppliesAPickedScene() throws Exception {
        // A third scene, so that one is still to download after the first pick.
        server.stop();
        // The default server has been stopped above, and a new one serves an edited temp copy with
        // scene 103 added.
        JSONObject json = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin/catalogue.json")), StandardCharsets.UTF_8));
        json.getJSONArray("scenes").add(JSON.parseObject("{\"id\": \"103\", \"name\": \"卧室\"}"));
        File catalogue = File.createTempFile("catalogue", ".json");
        Files.write(catalogue.toPath(), json.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = ProductServer.start(catalogue);
        final Product3dActivity activity = PageDriver.openFromDemo("测试交互式模型-2946309");
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 60000));
        final int handle = activity.getMainView().getRender().getNativeHandle();
        activity.findViewById(R.id.btn_scene).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<SceneInfo> scenes = DataCache.getInstance().skuInfoMap.get("2946309").getSceneList();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_scene);
        list.getChildAt(1).performClick();
        assertTrue(PageDriver.runUntil(activity, () -> scenes.get(1).getLocalPath().equals(EngineProbe.scenePath(handle)), 30000));

        // Removing and re-adding the list's parent at the same index takes the list off the window
        // and back, as a hide and show would.
        View settings = (View) list.getParent();
        ViewGroup parent = (ViewGroup) settings.getParent();
        int index = parent.indexOfChild(settings);
        parent.removeView(settings);
        parent.addView(settings, index);
        // Past the list's 500 ms tap throttle.
        PageDriver.runUntil(activity, () -> false, 600);

        final SceneInfo picked = scenes.get(2);
        // The third scene has not been downloaded yet, so this pick must go through a full
        // download after the reattach.
        list.getChildAt(2).performClick();
        assertTrue(PageDriver.runUntil(activity, () -> picked.getLocalPath().equals(EngineProbe.scenePath(handle)), 30000));
        assertEquals("100%", picked.getProgressText());
    }
}
