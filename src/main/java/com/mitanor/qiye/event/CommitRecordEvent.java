/*
 * Event carrying one string; the constructor's fieldId argument becomes what getMsg returns.
 */
package com.mitanor.qiye.event;

/**
 * 无论是重复给相同的书籍提交记录还是提交记录失败
 * 都发送当次事件
 * */

public class CommitRecordEvent {

    private String msg;

    public CommitRecordEvent(String fieldId){
        msg =  fieldId;
    }

    public String getMsg() {
        return msg;
    }

}
