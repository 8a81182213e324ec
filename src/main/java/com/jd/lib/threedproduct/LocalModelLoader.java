/*
 * Builds a list of test models once, when the class loads, from the folders under a TestModel
 * directory on external storage. Each folder becomes one entry: its name is the title, its
 * absolute path is the model URL, and the price, SKU, password and AR flag are fixed values.
 */
package com.jd.lib.threedproduct;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 3D模型加载器，负责加载外部存储卡上的测试模型<br/>
 * 这是一个单例类
 */
public final class LocalModelLoader {
    private static final LocalModelLoader instance;

    private final List<Map<String, String>> models;

    private LocalModelLoader() {
        models = new ArrayList<>();
        loadModels();
    }

    private void loadModels() { //加载测试模型入口
        File file = new File(Environment.getExternalStorageDirectory(), "TestModel");
        // listFiles returns null when the directory is missing or cannot be read, and the list
        // then stays empty.
        File[] folders = file.listFiles();
        if (folders != null) {
            for (File folder : folders) {
                Map<String, String> info = new HashMap<>(6);
                info.put("title", folder.getName());
                info.put("price", "1900");
                info.put("skuId", "10807887594");
                info.put("modelUrl", folder.getAbsolutePath());
                info.put("password", "PASSWORD_PLACEHOLDER");
                info.put("ar", "1");
                models.add(info);
            }
        }
    }

    /**
     * Every call returns the same mutable list, and DemoItemClickListener compares against it by
     * identity to tell that the local model list is showing.
     */
    public List<Map<String, String>> getModels() {
        return models;
    }

    static {
        instance = new LocalModelLoader();
    }

    public static LocalModelLoader getInstance() {
        return instance;
    }
}
