/*
 * Requests behind the FAQ screen: loading its categories and voting on answers.
 */
package lib.mvvm.core.app.question

interface QuestionViewModel {
    fun loadQuestionTypes()

    /** answerId 1 = useful, 0 = useless. */
    fun submitAnswer(questionId: Int?, answerId: Int?)
}
