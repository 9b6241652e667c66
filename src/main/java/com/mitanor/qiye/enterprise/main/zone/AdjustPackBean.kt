/*
 * Holds one mutable flag that records whether something has changed.
 */
package com.mitanor.qiye.enterprise.main.zone

class AdjustPackBean {
    var hasChange: Boolean = false
}
