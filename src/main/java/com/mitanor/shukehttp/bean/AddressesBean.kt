package com.mitanor.shukehttp.bean

/**
 * 省份
 */
class AddressesBean {
    /*** 省份编码 */
    var provinceCode: String? = null

    /*** 省份id  */
    var provinceId = 0

    /*** 省份名称 */
    var provinceName: String? = null

    /*** 省份简称 */
    var shortName: String? = null

    /** 0显示，1不显示
     */
    var active = 0
    /**
     * Nested cities of this province; may be null.
     */
    var cityList: List<CityListBean>? = null //city
}
