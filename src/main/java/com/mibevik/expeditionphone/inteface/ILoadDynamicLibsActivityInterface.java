package com.mibevik.expeditionphone.inteface;

/**
 * 该接口用于
 *          1)声明{@link com.mibevik.expeditionphone.LoadDynamicLibsActivity}中的方法
 *          2)供继承了{@link com.mibevik.expeditionphone.LoadDynamicLibsActivity}的类实现
 */
public interface ILoadDynamicLibsActivityInterface {
}
