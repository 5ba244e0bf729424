/*
 * Single-method callback interface that hands an untyped Object to its implementer.
 */
package com.zensadex.masterdisease.pickerview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
