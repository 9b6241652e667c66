/*
 * Holds one discovery zone with its id, title and two Int display flags.
 */
package com.mitanor.qiye.personal.bean

//发现专区
class FdZoneModule {
    var zoneId: Int = 0

    var title: String = ""

    var zoneStatus: Int = 0 //0正常 , 1不显示

    var fdShowFlag: Int = 0
}
