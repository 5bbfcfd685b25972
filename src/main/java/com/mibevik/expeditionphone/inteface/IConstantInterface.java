/*
 * Declares two string getters, a product type and a serial-number product type, for Constant
 * subclasses to supply.
 */
package com.mibevik.expeditionphone.inteface;

/**
 * 1)声明{@link com.mibevik.expeditionphone.Constant}中的方法
 * 2)供继承了{@link com.mibevik.expeditionphone.Constant}的类实现
 */
public interface IConstantInterface {
    String getProductType();
    String getSerialNoProductType();
}
