package com.brivario.homework.bean

/**
 * Holds the graded result of a submitted assignment, with an analysis for each question. Every
 * field is nullable and stays null when the response leaves it out.
 */
class ResultBean {

    /**
     * assignmentTitle : string
     * assignmentImage : string
     * usedTime : 0
     * submitTime : string
     * pointScore : 0
     * isPassed : 0
     * resultMsg : string
     * resultExtraMsg : string
     * quizs : [{"quizId":0,"quizTitle":"string","quizType":0,"quizRank":0,"results":[{"resultId":0,"resultTitle":"string","resultFlag":0}],"quizAnswers":"string","accuracyRateAvg":"string","customerQuizAnswers":"string"}]
     */



    var assignmentTitle: String? = null

    var assignmentImage: String? = null

    /**
     * This is a String here, while CommitAnswerBean sends usedTime as an Int.
     */
    var usedTime: String? = null

    var submitTime: String? = null

    var pointScore: Int? = null

    var isPassed: Int? = null

    var resultMsg: String? = null

    var resultExtraMsg: String? = null

    /**
     * Each entry pairs the correct quizAnswers with the user's customerQuizAnswers.
     */
    var quizs: List<QuestionAnalyzeBean>? = null
}
