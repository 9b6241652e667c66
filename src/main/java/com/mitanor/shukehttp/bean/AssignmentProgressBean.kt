/*
 * Holds progress figures at the total, content and pack levels. It also holds the number of
 * assignments, the number that passed, and an integer submit-status code.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class AssignmentProgressBean : Serializable {
    var totalProgress = 0
    var contentProgress = 0
    var packContentProgress = 0

    /**
     * 作业提交状态: 0来自OLD版本（未提交则自由对话不展示），1重提（不进总结页直接吐司重提对话），2首次提交（进总结页面展示分享按钮）
     */
    var assignmentRefactorStatus = 0
    var assignmentSize = 0
    var passedAssignmentSize = 0
}
