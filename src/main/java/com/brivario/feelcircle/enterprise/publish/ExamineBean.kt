/*
 * Carries one flag, needCheck, which starts out false.
 */
package com.brivario.feelcircle.enterprise.publish

class ExamineBean {
    var needCheck = false
}
