package com.jalvator.comic.mvvm.model.bean

/** A FAQ category and its questions. */
class QuestionType {
    var title: String? = null
    var list: List<Question>? = null
}
