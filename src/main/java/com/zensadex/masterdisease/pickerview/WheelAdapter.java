package com.zensadex.masterdisease.pickerview;

public interface WheelAdapter<T> {

    /**
     * 获取数据的总个数
     *
     * @return 数据项的个数
     */
    int getItemsCount();

    /**
     * 获取这个位置处的数据项
     *
     * @param index 这个数据项的位置
     * @return 这个数据项
     */
    T getItem(int index);

    /**
     * The reverse of getItem: it maps an item back to its position.
     */
    int indexOf(T t);
}
