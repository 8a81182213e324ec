/*
 * Abstract base for named tasks that subclasses drive through update and release. The name is
 * fixed at construction, and a nested listener reports an elapsed time in milliseconds.
 */
package com.jd.lib.threedproduct;

/**
 * 基础类
 */
public abstract class BaseTask {
    /** 名称 */
    private final String name;

    public BaseTask(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * 更新方法
     */
    public abstract void update();

    /**
     * 释放方法
     */
    public abstract void release();

    /**
     * 耗时统计监听回调
     */
    public interface TimeListener {
        /**
         * 耗时统计监听回调
         *
         * @param time 耗时（毫秒）
         */
        void onElapsed(long time);
    }
}
