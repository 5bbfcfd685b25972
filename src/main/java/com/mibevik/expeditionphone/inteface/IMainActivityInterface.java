/*
 * Declares the hooks MainActivity subclasses implement: building the main view, a first-run check,
 * setting up two popup windows, creating a BaseDiagAdapter from a list of HashMap rows, and
 * supplying the intent for software info.
 */
package com.mibevik.expeditionphone.inteface;

import android.content.Intent;

import com.mibevik.adapter.BaseDiagAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 该接口用于
 *          1)声明{@link com.mibevik.expeditionphone.MainActivity}中的方法
 *          2)供继承了{@link com.mibevik.expeditionphone.MainActivity}的类实现
 */
public interface IMainActivityInterface {
    void mainView();

    void checkIfFirstCome();

    void initPopupWindow();

    void initToastPopupWindow();

    BaseDiagAdapter createBaseDiagAdapter(List<HashMap<String, Object>> list);

    Intent createSoftInfoIntent();
}
