package com.mitanor.shukehttp.bean

/**
 * 城市 (AddressesBean.cityList)
 */
class CityListBean {
    /*** 城市编码 */
    var cityCode: String? = null

    /*** 城市名称 */
    var cityName: String? = null
}
