/*
 * Serializable class with no members; any use of it raises a deprecation warning.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

@Deprecated("接口迁移到retrofit+kotlin后,不需要返回值")
class EmptyBean: Serializable {
}
