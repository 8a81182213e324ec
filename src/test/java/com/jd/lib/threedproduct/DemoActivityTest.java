/*
 * Checks the demo list: fifteen entries with the local-model entry first. A tap on a product entry
 * starts Product3dActivity with that entry's extras, and a tap on the local entry swaps the list
 * for the models found under TestModel on external storage. Each row is a Map whose title value
 * gives the shown text.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    private DemoActivity activity;
    private ListView list;

    @Before
    public void startWithLocalModel() {
        // LocalModelLoader lists TestModel once, when the first start loads it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TestModel/chair").mkdirs());
        activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // The activity's content view is the ListView itself.
        list = (ListView) shadowOf(activity).getContentView();
    }

    private List<String> titles() {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reads each row's title through toString; a row without a title key would throw here.
            titles.add(((Map<?, ?>) adapter.getItem(i)).get("title").toString());
        }
        return titles;
    }

    @Test
    public void listsTheDemoProductsAfterTheLocalEntry() {
        List<String> titles = titles();
        // 15 is the local entry plus the fourteen titles checked below.
        assertEquals(15, titles.size());
        assertEquals("测试交互式本地入口", titles.get(0));
        assertTrue(titles.containsAll(Arrays.asList("Nimbora01", "测试交互式模型-Travelo拉杆箱",
                "测试交互式模型crash问题-8260664", "写死的交互式冰箱-4360469", "木语 沙发-10900276630",
                "测试交互式模型-2946309", "云步官方旗舰店13729076385", "测试交互式模型-5338244",
                "测试交互式模型-6106161", "雪原智能冰箱", "栖木家具", "木语1074269843", "安然家1568655668",
                "Artvale Lumo")));
    }

    @Test
    public void tapOpensTheProductPageWithTheEntrysExtras() {
        // indexOf finds the entry by title, so the test does not depend on its position.
        shadowOf(list).performItemClick(titles().indexOf("Nimbora01"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Product3dActivity.class.getName(), intent.getComponent().getClassName());
        // A 0 default means a missing extra fails the check rather than passing by chance.
        assertEquals(8713934L, intent.getLongExtra("skuId", 0));
        assertEquals(1234, intent.getIntExtra("cid", 0));
        assertEquals("21001552897969549", intent.getStringExtra("modelId"));
        assertEquals("Nimbora01", intent.getStringExtra("skuName"));
        assertEquals("57821", intent.getStringExtra("venderId"));
        assertTrue(intent.getBooleanExtra("isCanUseDong", false));
        assertTrue(intent.getBooleanExtra("isCanUseJing", false));
        // The default is true, so this passes only if isGlobal is present and false.
        assertEquals(false, intent.getBooleanExtra("isGlobal", true));
    }

    @Test
    public void localEntrySwapsTheListForTheLocalModels() {
        shadowOf(list).performItemClick(0);

        assertEquals(Arrays.asList("chair"), titles());
        // currentItems must equal the list the loader's getModels returns.
        assertEquals(activity.currentItems, LocalModelLoader.getInstance().getModels());
    }
}
