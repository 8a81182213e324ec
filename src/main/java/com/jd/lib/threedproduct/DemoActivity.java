/*
 * Debug launcher that lists fixed demo product entries and opens the 3D product screen for the one
 * tapped. A static block fills a shared list of string maps, each with a title for its row and
 * keys such as skuId and modelId; many also carry price, modelUrl, password and ar. onCreate may
 * put a local-model entry at the head of that list, shows each map's title in a plain ListView and
 * leaves taps to DemoItemClickListener, while startProduct3d turns a chosen map into Intent
 * extras. onStart can close the screen on a later start, depending on two flags.
 */
package com.jd.lib.threedproduct;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemoActivity extends Activity {
    /**
     * Static, so the list and any entry onCreate inserts outlive each activity instance and are
     * shared by all of them for the life of the process.
     */
    private static final List<Map<String, String>> demoItems = new ArrayList<Map<String, String>>();
    /**
     * Set in onCreate to the demoItems list itself, not a copy, so both names see the same
     * entries.
     */
    List<Map<String, String>> currentItems;
    /**
     * True until the first onStart runs, so the initial start never finishes the activity.
     */
    private boolean firstStart = true;
    /**
     * A later onStart finishes the activity only when this is false and finishWhenStarted is true.
     */
    private boolean stayOpen = false;
    private boolean finishWhenStarted = false;
    private boolean paused = false;

    static {
        // Each map is added to the list before it is filled; the list keeps the reference, so the
        // puts that follow still appear in it. Entries in this form carry skuName, cid, venderId
        // and the three boolean strings that startProduct3d reads, though it ignores the cid.
        Map<String, String> modelTest01 = new HashMap<String, String>();
        demoItems.add(modelTest01);
        modelTest01.put("title", "Nimbora01");
        modelTest01.put("skuId", "8713934");
        modelTest01.put("modelId", "21001552897969549");
        modelTest01.put("skuName", "Nimbora01");
        modelTest01.put("cid", "2589");
        modelTest01.put("venderId", "57821");
        modelTest01.put("isCanUseDong", "true");
        modelTest01.put("isCanUseJing", "true");
        modelTest01.put("isGlobal", "false");

        Map<String, String> luggageTest01 = new HashMap<String, String>();
        demoItems.add(luggageTest01);
        luggageTest01.put("title", "测试交互式模型-Travelo拉杆箱");
        luggageTest01.put("skuId", "12519258673");
        luggageTest01.put("modelId", "10001531117119716");
        luggageTest01.put("skuName", "Travelo拉杆箱");
        luggageTest01.put("cid", "2589");
        luggageTest01.put("venderId", "57821");
        luggageTest01.put("isCanUseDong", "true");
        luggageTest01.put("isCanUseJing", "true");
        luggageTest01.put("isGlobal", "false");

        // Entries in this form add price, modelUrl, password and ar, none of which startProduct3d
        // reads. They leave out skuName, venderId and the boolean strings.
        Map<String, String> productTest01 = new HashMap<String, String>();
        demoItems.add(productTest01);
        productTest01.put("title", "测试交互式模型crash问题-8260664");
        productTest01.put("price", "1900");
        productTest01.put("skuId", "8260664");
        productTest01.put("modelUrl", "http://storage.example/arvrmodel/Kitchora_yanzaotao_2946309_V2.zip?" +
                "Expires=3674122838&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        productTest01.put("password", "YOUR_PASSWORD");
        productTest01.put("ar", "1");
        productTest01.put("modelId", "10001539779071765");

        Map<String, String> icecellarTest01 = new HashMap<String, String>();
        demoItems.add(icecellarTest01);
        icecellarTest01.put("title", "写死的交互式冰箱-4360469");
        icecellarTest01.put("price", "1900");
        icecellarTest01.put("skuId", "4360469");
        icecellarTest01.put("modelUrl", "http://storage.example/arvrmodel/Kitchora_yanzaotao_2946309_V2.zip?" +
                "Expires=3674122838&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        icecellarTest01.put("password", "YOUR_PASSWORD");
        icecellarTest01.put("ar", "1");
        icecellarTest01.put("modelId", "10001528288655926");


        Map<String, String> productTest00 = new HashMap<String, String>();
        demoItems.add(productTest00);
        productTest00.put("title", "木语 沙发-10900276630");
        productTest00.put("price", "1900");
        productTest00.put("skuId", "10900276630");
        productTest00.put("modelUrl", "http://storage.example/arvrmodel/Kitchora_yanzaotao_2946309_V2.zip?" +
                "Expires=3674122838&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        productTest00.put("password", "YOUR_PASSWORD");
        productTest00.put("ar", "1");
        productTest00.put("modelId", "10900276630");

        Map<String, String> productTest = new HashMap<String, String>();
        demoItems.add(productTest);
        productTest.put("title", "测试交互式模型-2946309");
        productTest.put("price", "1900");
        productTest.put("skuId", "2946309");
        productTest.put("modelUrl", "http://storage.example/arvrmodel/Kitchora_yanzaotao_2946309_V2.zip?" +
                "Expires=3674122838&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        productTest.put("password", "YOUR_PASSWORD");
        productTest.put("ar", "1");
        productTest.put("modelId", "2946309");

        Map<String, String> shoesTest00 = new HashMap<String, String>();
        demoItems.add(shoesTest00);
        shoesTest00.put("title", "云步官方旗舰店13729076385");
        shoesTest00.put("skuId", "13729076385");
        shoesTest00.put("modelId", "10001528288656139");
        shoesTest00.put("skuName", "云步官方旗舰店倾城男子潮流休闲鞋运动时尚系列一体织云步云透气减震运动鞋AGLM099 标准黑\\/标准白 40");
        shoesTest00.put("cid", "9754");
        shoesTest00.put("venderId", "62629");
        shoesTest00.put("isCanUseDong", "true");
        shoesTest00.put("isCanUseJing", "true");
        shoesTest00.put("isGlobal", "false");

        // From here on, entries also lack a modelId key, so startProduct3d would send a null
        // modelId extra for them.
        Map<String, String> tvTest = new HashMap<String, String>();
        demoItems.add(tvTest);
        tvTest.put("title", "测试交互式模型-5338244");
        tvTest.put("price", "1900");
        tvTest.put("skuId", "5338244");
        tvTest.put("modelUrl", "http://storage.example/arvrmodel/Visora_dianshi_5338244_V2.zip?" +
                "Expires=3671522148&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        tvTest.put("password", "YOUR_PASSWORD");
        tvTest.put("ar", "1");

        Map<String, String> airConditionerTest = new HashMap<String, String>();
        demoItems.add(airConditionerTest);
        airConditionerTest.put("title", "测试交互式模型-6106161");
        airConditionerTest.put("price", "1900");
        airConditionerTest.put("skuId", "6106161");
        airConditionerTest.put("modelUrl", "http://storage.example/arvrmodel/Airelle_kongtiao_6106161_V2.zip?" +
                "Expires=3671522185&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        airConditionerTest.put("password", "YOUR_PASSWORD");
        airConditionerTest.put("ar", "1");

        Map<String, String> fridgeTest = new HashMap<String, String>();
        demoItems.add(fridgeTest);
        fridgeTest.put("title", "雪原智能冰箱");
        fridgeTest.put("price", "1900");
        fridgeTest.put("skuId", "4360469");
        fridgeTest.put("modelUrl", "http://storage.example/arvrdata/287e6e76-b1ca-41c6-ba2c-a274cc676916?" +
                "Expires=1826873930&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        fridgeTest.put("password", "YOUR_PASSWORD");
        fridgeTest.put("ar", "1");

        Map<String, String> furnitureTest = new HashMap<String, String>();
        demoItems.add(furnitureTest);
        furnitureTest.put("title", "栖木家具");
        furnitureTest.put("price", "1900");
        furnitureTest.put("skuId", "10571393697");
        furnitureTest.put("modelUrl", "http://storage.example/test0/QiMu_HuaJia_001_" +
                "10571393697.zip?Expires=3641202867&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        furnitureTest.put("password", "YOUR_PASSWORD");
        furnitureTest.put("ar", "1");

        Map<String, String> teaTableTest01 = new HashMap<String, String>();
        demoItems.add(teaTableTest01);
        teaTableTest01.put("title", "木语1074269843");
        teaTableTest01.put("price", "1900");
        teaTableTest01.put("skuId", "1074269843");
        teaTableTest01.put("modelUrl", "http://storage.example/test0/MuYu_ChaJi_001_1074269843.zip?Expires" +
                "=3641203273&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        teaTableTest01.put("password", "YOUR_PASSWORD");
        teaTableTest01.put("ar", "1");

        Map<String, String> teaTableTest02 = new HashMap<String, String>();
        demoItems.add(teaTableTest02);
        teaTableTest02.put("title", "安然家1568655668");
        teaTableTest02.put("price", "1900");
        teaTableTest02.put("skuId", "1568655668");
        teaTableTest02.put("modelUrl", "http://storage.example/test0/AnRanJia_ChaJi_001_1568655668.zip?Expires=" +
                "3641203850&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        teaTableTest02.put("password", "YOUR_PASSWORD");
        teaTableTest02.put("ar", "1");

        Map<String, String> sideTableTest = new HashMap<String, String>();
        demoItems.add(sideTableTest);
        sideTableTest.put("title", "Artvale Lumo");
        sideTableTest.put("price", "1900");
        sideTableTest.put("skuId", "10943083465");
        sideTableTest.put("modelUrl", "http://storage.example/test0/Artvale_BianJi_001_10943083465" +
                ".zip?Expires=3641204394&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
        sideTableTest.put("password", "YOUR_PASSWORD");
        sideTableTest.put("ar", "1");
    }

    // Opens the 3D product page for the given demo entry
    static void startProduct3d(DemoActivity activity, Map<String, String> map) {
        // Builds the extras straight from the map, so a missing string key becomes a null extra
        // and a missing boolean key becomes false.
        Intent intent = new Intent(activity, Product3dActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "DemoActivity");
        // Needs a numeric skuId: Long.parseLong throws NumberFormatException on null or non-digit
        // text, and the value is sent as a long extra.
        intent.putExtra("skuId", Long.parseLong(map.get("skuId")));
        // The map's cid is not read; every launch sends the int 1234.
        intent.putExtra("cid", 1234);
        intent.putExtra("modelId", map.get("modelId"));
        intent.putExtra("skuName", map.get("skuName"));
        intent.putExtra("venderId", map.get("venderId"));
        // Boolean.valueOf yields true only for the text "true" in any letter case; null or
        // anything else gives false.
        intent.putExtra("isCanUseDong", Boolean.valueOf(map.get("isCanUseDong")));
        intent.putExtra("isCanUseJing", Boolean.valueOf(map.get("isCanUseJing")));
        intent.putExtra("isGlobal", Boolean.valueOf(map.get("isGlobal")));
        activity.startActivity(intent);
    }

    /**
     * Builds the whole screen in code as one ListView over the shared demo list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.parseColor("#C6C6C6"));
        // Inserts the local-model entry at most once: it is skipped when the list is empty, when
        // the head already has that title, or when LocalModelLoader reports no models. Because
        // demoItems is static, without the title check each new instance would prepend another
        // copy.
        if (!demoItems.isEmpty() && !"测试交互式本地入口".equals(demoItems.get(0).get("title")) && !LocalModelLoader.getInstance().getModels().isEmpty()) {
            Map<String, String> localLoaderDemo = new HashMap<String, String>(1);
            localLoaderDemo.put("title", "测试交互式本地入口");
            demoItems.add(0, localLoaderDemo);
        }
        currentItems = demoItems;
        // SimpleAdapter shows only each map's title, bound into the platform row layout's text1
        // view, so row positions match list indices, including the inserted head entry.
        listView.setAdapter(new SimpleAdapter(this, demoItems, android.R.layout.simple_list_item_1,
                new String[]{"title"}, new int[]{android.R.id.text1}));
        // The listener gets this activity and the list view; item clicks are handled there.
        listView.setOnItemClickListener(new DemoItemClickListener(this, listView));

        setContentView(listView);
    }

    /**
     * The first call only clears firstStart. Each later call, for instance when the activity comes
     * back into view, finishes it if finishWhenStarted is set and stayOpen is not. super.onStart
     * still runs after finish is requested.
     */
    @Override
    public void onStart() {
        if (firstStart) {
            firstStart = false;
        } else if (!stayOpen && finishWhenStarted) {
            finish();
        }
        super.onStart();
    }
}
