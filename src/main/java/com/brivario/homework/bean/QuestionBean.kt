package com.brivario.homework.bean

class QuestionBean {
    /**
     * quizId : 1
     * quizTitle : 中国最繁华的城市是高雄
     * quizType : 1
     * quizRank : 1
     * accuracyRateAvg : 0
     * quizAnswers : aa
     * results : [{"resultId":1,"resultTitle":"对","isSelect":false},{"resultId":2,"resultTitle":"错","isSelect":false}]
     */
    var quizId = 0
    var quizTitle: String = ""
    var quizType = 0
    var quizRank = 0
    var quizAnswers: String = ""
    var results: List<OptionBean>? = null

    /**
     * An Int here, while QuestionAnalyzeBean holds a string such as "14.29".
     */
    var accuracyRateAvg = 0
}
