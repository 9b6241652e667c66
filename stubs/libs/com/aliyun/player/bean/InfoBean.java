// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.InfoBean): one info event (code and value) for OnInfoListener.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;
    private long extraValue;

    public InfoBean() {
    }

    public InfoBean(InfoCode code, long extraValue) {
        this.code = code;
        this.extraValue = extraValue;
    }

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    /** For CurrentPosition and BufferedPosition: the position in milliseconds. */
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }
}
