/*
 * Event carrying one message, taken from the constructor's fieldId argument.
 */
package com.mitanor.qiye.event;

public class LogEvent {

    private String msg;

    public LogEvent(String fieldId){
        msg =  fieldId;
    }

    public String getMsg() {
        return msg;
    }

}
