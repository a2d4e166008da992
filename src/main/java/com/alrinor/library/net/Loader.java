/*
 * Custom data source. load runs on a background thread, and empty output counts as failure.
 */
package com.alrinor.library.net;

public abstract class Loader {
    // 加载数据并返回加载结果
    public abstract String load();
}
