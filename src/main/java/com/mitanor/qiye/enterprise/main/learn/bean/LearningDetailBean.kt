/*
 * Learning progress totals as integers, each zero until assigned from outside.
 */
package com.mitanor.qiye.enterprise.main.learn.bean

class LearningDetailBean {

    /**
     * totalProgress : 0
     * learningTime : 0
     * contentTotal : 0
     * learningPoints : 0
     */

    var totalProgress = 0
    var learningTime = 0
    var contentTotal = 0
    var learningPoints = 0

}
