/*
 * Holds one quiz question with four answer texts; the right answer's text is picked once, when the
 * question is built.
 */
package com.quaralia.tomacoruntpresedinte.quizz

/**
 * correct is the index of the right answer: 0 is answer1.
 */
class QuizzQuestion(
    val quiestionTitle: String,
    correct: Int,
    val answer1: String,
    val answer2: String,
    val answer3: String,
    val answer4: String
) {
    /**
     * A value of correct outside 0 to 3 throws here, at construction.
     */
    val correctAnswer: String = listOf(answer1, answer2, answer3, answer4)[correct]
}
