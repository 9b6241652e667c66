/*
 * Closes any number of resources in one call and prints every close failure instead of throwing
 * it.
 */
package com.mitanor.base.utils;

import java.io.Closeable;

/**
 * 关闭流等 Closeable 资源
 */
public class CloseUtils {

    private CloseUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("CloseUtils cannot be instantiated");
    }

    /**
     * Closes each non-null argument; a failure on one is printed and does not stop the others.
     */
    public static void closeIO(Closeable... closeables) {
        // A null array comes from a call such as closeIO((Closeable[]) null); a call with no
        // arguments passes an empty array, and the loop runs zero times.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    // Exception, not only IOException: e.g. an OkHttp Response without a body
                    // throws IllegalStateException on close.
                    e.printStackTrace();
                }
            }
        }
    }
}
