/*
 * Callback that delivers one result value of type A to its caller.
 */
package com.mitanor.dlna

interface DLNACallback1<A> {
    fun onDLNAResult(a: A)
}
