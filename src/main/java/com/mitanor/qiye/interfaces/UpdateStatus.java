/*
 * Int codes for an update check result; interface fields are implicitly static and final.
 */
package com.mitanor.qiye.interfaces;

/**
 * 检查升级状态
 * */

public interface UpdateStatus {
    /** 更新失败 */
    int ERROR = -1;
    /** 更新常量 */
    int NO = 1;
    int YES = 2;
    int TIMEOUT = 3;
    // 没有wifi
    int NOWIFI = 4;
}
