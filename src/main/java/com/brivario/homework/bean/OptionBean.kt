package com.brivario.homework.bean

/**
 * Holds one selectable option of a question, where isSelect tracks the choice and defaults to
 * false.
 */
class OptionBean {

    var resultId = 0

    var resultTitle = ""

    var isSelect = false
}
