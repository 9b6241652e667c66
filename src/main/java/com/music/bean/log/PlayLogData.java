/*
 * Mutable holder for one play log record: three time values kept as plain strings plus a data
 * count, each read and written only through its own getter and setter, without validation or
 * conversion.
 */
package com.music.bean.log;

public class PlayLogData {


    private String startTime;
    private String errorTime;
    private String fragmentCreateTime;

    /**
     * Stays 0 until setDataCount is called, while the three time strings stay null until set.
     */
    private int dataCount;


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }

    public String getFragmentCreateTime() {
        return fragmentCreateTime;
    }

    public void setFragmentCreateTime(String fragmentCreateTime) {
        this.fragmentCreateTime = fragmentCreateTime;
    }


    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }
}
