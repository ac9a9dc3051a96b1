/*
 * FAQ question that can be passed between screens in a Bundle. writeToParcel writes id, question
 * and answer in that order, and the Parcel constructor reads them back in the same order, so the
 * two must always change together.
 */
package com.jalvator.comic.mvvm.model.bean

import android.os.Parcel
import android.os.Parcelable

/** A FAQ question with its answer; handed to the question page as a Parcelable. */
class Question() : Parcelable {
    var id: Int? = null
    var question: String? = null
    var answer: String? = null

    constructor(parcel: Parcel) : this() {
        // writeValue and readValue carry a null id through the parcel, which a plain int could
        // not.
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        question = parcel.readString()
        answer = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(question)
        parcel.writeString(answer)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel) = Question(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Question>(size)
    }
}
