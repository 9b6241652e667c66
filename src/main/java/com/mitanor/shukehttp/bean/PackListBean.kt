package com.mitanor.shukehttp.bean

/**
 * Element of PacksBean.packList. Not PacklistBean. No screen reads its fields yet.
 */
class PackListBean
