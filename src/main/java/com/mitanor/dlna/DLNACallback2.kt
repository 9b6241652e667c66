/*
 * Callback that delivers two result values, of types A and B, together.
 */
package com.mitanor.dlna

interface DLNACallback2<A, B> {
    fun onDLNAResult(a: A, b: B)
}
