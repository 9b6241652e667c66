/*
 * Unchecked exception that carries the response object passed in, alongside the message, for
 * getLzyResponse to return.
 */
package com.mitanor.qiye.exce;

public class DataException extends IllegalStateException {
    private Object lzyResponse;

    public DataException(Object response, String s) {
        super(s);
        lzyResponse = response;
    }

    public Object getLzyResponse() {
        return lzyResponse;
    }
}
