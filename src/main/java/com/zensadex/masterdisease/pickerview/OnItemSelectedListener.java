package com.zensadex.masterdisease.pickerview;

/**
 * Callback for wheel selection changes. The index is the new selected position.
 */
public interface OnItemSelectedListener {
    /**
     * 滚轮值改变回调
     *
     * @param index 发生改变后的值的序号
     */
    void onItemSelected(int index);
}
