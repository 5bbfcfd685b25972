package com.mibevik.expedition.wheelview;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter{
	

	

	/**
     * Возвращает количество элементов адаптера
     * @return кол-во элементов в адаптере
     */
    int getItemsCount();
	/**
	 * Возвращает элемент по индексу
	 * @return текст элемента
	 */
	String getItem(int index);
    /**
     * Возвращает максимальную длину элемента
     * @return максимальная длина
     */
    int getMaximumLength();
}
