package com.mitanor.qiye.common.bean

data class PackChapter(
    var chapterFlag: Int, //0 没有章节名 1 有章节名
    var chapterId: Int,
    var chapterTitle: String, //chapterShowSwitch 是否有章节名 优先看这个字段 为0时 不管有没有章节名 都不显示
    var lastPageFlag: Int, // 0 是普通章节的 item 1 是最后一个 item
    var total: Int,
    var list: MutableList<PackItem>
){
    /**
     * Chapters count as equal when their chapterId values match, whatever their other fields. A
     * non-PackChapter falls back to identity, which is never equal.
     */
    override fun equals(other: Any?): Boolean {
        return if(other is PackChapter){
            other.chapterId == this.chapterId
        }else
            super.equals(other)
    }
}
