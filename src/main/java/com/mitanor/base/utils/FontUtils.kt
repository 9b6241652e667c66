/*
 * Wraps each case-insensitive occurrence of a keyword in a title with an HTML font tag of a given
 * color; getHighlightIndex walks the title match by match and matcherStr tags each piece.
 */
package com.mitanor.base.utils

import java.util.regex.Pattern

object FontUtils {

    /**
     * 处理标题
     *
     * @param keyWord        搜索关键字
     * @param title          标题内容
     * @param highLightColor 需要高亮的颜色
     */
    fun cssTitle(keyWord: String, title: String, highLightColor: String): String {
        if (keyWord.isNotEmpty()) {
            val str = StringBuffer()
            getHighlightIndex(str, keyWord, title, highLightColor)
            return str.toString()
        }
        return title
    }

    /**
     * 高亮网站标题
     *
     * @param str            StringBuffer对象，方便拼接
     * @param key            关键字
     * @param title          网站标题内容
     * @param backGroudColor 高亮颜色
     */
    private fun getHighlightIndex(str: StringBuffer, key: String, title: String, backGroudColor: String) {
        // Cuts the title just after the first match, tags that prefix and recurses on the rest;
        // key "ab" with title "xAbyab" and color c yields "x<font color='c'>Ab</font>y<font
        // color='c'>ab</font>".
        val index = title.toUpperCase().indexOf(key.toUpperCase())
        if (index != -1) {
            val index2 = index + key.length
            val lh = title.substring(0, index2)
            str.append(matcherStr(key, lh, backGroudColor))
            val s = title.substring(index2)
            if (key.length > 0) {
                getHighlightIndex(str, key, s, backGroudColor)
            }

        } else {
            str.append(title)
        }

    }

    private fun matcherStr(keyWord: String, wordStr: String, color: String): String {
        var newStr = wordStr
        // The keyword is matched literally, not as a regular expression
        val p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE)
        val m = p.matcher(wordStr)
        // Each matched text keeps its original case; escaping makes the replace literal, so '$' or
        // regex characters in the color or text are not interpreted.
        while (m.find()) {
            val s = m.group()
            val string = "<font color='$color'>$s</font>"
            val reg = Regex(Regex.escape(s))
            newStr = reg.replace(newStr, Regex.escapeReplacement(string))
        }
        return newStr
    }
}
