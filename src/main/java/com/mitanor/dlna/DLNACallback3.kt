/*
 * Callback that delivers three result values, of types A, B and C, together.
 */
package com.mitanor.dlna

interface DLNACallback3<A, B,C> {
    fun onDLNAResult(a: A, b: B,c: C)
}
