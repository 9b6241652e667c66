/*
 * Carries one nullable mindmap string field, which stays null until assigned.
 */
package com.mitanor.shukehttp.bean

class MindMap {
    var mindmap: String? = null
}
