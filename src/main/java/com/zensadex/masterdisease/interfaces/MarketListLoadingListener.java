/*
 * Callback fired each time a MarketFragment load finishes.
 */
package com.zensadex.masterdisease.interfaces;

/**
 * 保险列表加载完成的回调，MarketActivity 用它隐藏加载图标
 */
public interface MarketListLoadingListener {
    void onShowingFinished();
}
