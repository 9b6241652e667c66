package com.brivario.homework.bean

/**
 * Holds an option as shown on the result screen, carrying an integer resultFlag instead of a
 * selection state.
 */
class OptionResultBean {
    var resultId = 0

    var resultTitle = ""

    var resultFlag = 0
}
