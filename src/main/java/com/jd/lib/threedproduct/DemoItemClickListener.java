package com.jd.lib.threedproduct;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Demo list clicks: the special entry swaps the list for the local test models, a local test model
 * opens the AR page with its folder and password, and any other item opens the 3D product page.
 */
final class DemoItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The Activity.
     */
    private final DemoActivity activity;
    /**
     * The list.
     */
    private final ListView list;

    DemoItemClickListener(DemoActivity demoActivity, ListView listView) {
        activity = demoActivity;
        list = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes currentItems, which has to match the adapter currently on the list.
        if (activity.currentItems != null) {
            Map<String, String> m = activity.currentItems.get(position);
            //测试交互式本地入口：切换到本地测试模型列表
            if ("测试交互式本地入口".equals(m.get("title"))) {
                List<Map<String, String>> mlist = LocalModelLoader.getInstance().getModels();
                // currentItems is replaced together with the adapter so that later clicks index
                // the new list.
                activity.currentItems = mlist;
                list.setAdapter(new SimpleAdapter(activity, mlist, android.R.layout.simple_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1}));
            } else if (activity.currentItems == LocalModelLoader.getInstance().getModels()) {
                ProductArActivity.launch(activity, m.get("modelUrl"), m.get("password"));
            } else {
                DemoActivity.startProduct3d(activity, m);
            }
        }
    }
}
