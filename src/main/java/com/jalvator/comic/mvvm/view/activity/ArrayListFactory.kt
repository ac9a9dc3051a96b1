/*
 * Singleton function object; each call returns a new, empty ArrayList typed as Any.
 */
package com.jalvator.comic.mvvm.view.activity

object ArrayListFactory : () -> Any {
    operator override fun invoke(): Any {
        return ArrayList<Any>()
    }

}
