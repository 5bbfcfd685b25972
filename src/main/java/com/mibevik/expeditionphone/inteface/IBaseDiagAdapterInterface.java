/*
 * Declares the row-view callback that BaseDiagAdapter subclasses implement, taking an int id, a
 * possibly reusable convertView and the parent ViewGroup.
 */
package com.mibevik.expeditionphone.inteface;

import android.view.View;
import android.view.ViewGroup;

/**
 * 该接口用于
 *          1)声明{@link com.mibevik.adapter.BaseDiagAdapter}中的方法
 *          2)供继承了{@link com.mibevik.adapter.BaseDiagAdapter}的类实现
 */
public interface IBaseDiagAdapterInterface {
    View getView(int id, View convertView, ViewGroup viewGroup);
}
