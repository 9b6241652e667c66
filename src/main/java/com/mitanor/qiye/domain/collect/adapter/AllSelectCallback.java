package com.mitanor.qiye.domain.collect.adapter;

/**
 * 收藏界面全选的 接口回调
 */
public interface AllSelectCallback {
    //设置 一个全选按钮，是否选中
    void setAllSelect(boolean selectall);
}
