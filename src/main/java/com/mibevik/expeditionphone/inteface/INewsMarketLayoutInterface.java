/*
 * Declares two setup methods for NewsMarketLayout subclasses: NewsMarketLayouts, which receives a
 * Context, and init.
 */
package com.mibevik.expeditionphone.inteface;

import android.content.Context;

/**
 * 该接口用于
 *          1)声明{@link com.mibevik.tsm.obdproject.NewsMarketLayout}中的方法
 *          2)供继承了{@link com.mibevik.tsm.obdproject.NewsMarketLayout}的类实现
 */
public interface INewsMarketLayoutInterface {
    void NewsMarketLayouts(Context mContext);

    void init();
}
