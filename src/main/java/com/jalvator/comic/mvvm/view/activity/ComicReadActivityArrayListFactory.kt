/*
 * Supplies a new, empty ArrayList of nullable elements on each invocation.
 */
package com.jalvator.comic.mvvm.view.activity

object ComicReadActivityArrayListFactory : (() -> ArrayList<Any?>) {
    override fun invoke(): ArrayList<Any?> {
        return ArrayList<Any?>()
    }

}
