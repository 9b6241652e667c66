/*
 * Integer codes for content kinds, from book 0 through classroom 3.
 */
package com.mitanor.shukebase.en

object ContentObjType {
   const val TYPE_BOOK = 0
   const val TYPE_PACK = 1
   const val TYPE_CHANNEL = 2
   const val TYPE_CLASSROOM = 3
}
