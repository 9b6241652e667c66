package com.brivario.homework.bean

class QuestionAnalyzeBean {
    /**
     * quizId : 1
     * quizTitle : 中国最繁华的城市是高雄
     * quizType : 1
     * quizRank : 1
     * results : [{"resultId":1,"resultTitle":"对","resultFlag":1},{"resultId":2,"resultTitle":"错","resultFlag":0}]
     * quizAnswers : aa
     * customerQuizAnswers : aa
     * accuracyRateAvg : 14.29
     */
    var quizId = 0
    var quizTitle: String = ""
    var quizType = 0
    var quizRank = 0
    /**
     * These options carry resultFlag where the question form carries isSelect.
     */
    var results: List<OptionResultBean>? = null
    var quizAnswers: String = ""
    var customerQuizAnswers: String = ""
    /**
     * A decimal string such as "14.29", unlike the Int field of the same name in QuestionBean.
     */
    var accuracyRateAvg: String = ""

}
