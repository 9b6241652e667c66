/*
 * Pages by moving the index to oldIndex + 1, ignoring newIndex; handlePage returns newIndex as it
 * is.
 */
package com.mitanor.qiye.utils;

public abstract class BasePage extends IPage {

    @Override
    public int handlePageIndex(int oldIndex, int newIndex) {
        return oldIndex + 1;
    }

    @Override
    protected int handlePage(int oldIndex, int newIndex) {
        return newIndex;
    }
}
