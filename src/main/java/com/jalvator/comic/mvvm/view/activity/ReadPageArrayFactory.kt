/*
 * Supplies a new, empty, mutable ArrayList on each call.
 */
package com.jalvator.comic.mvvm.view.activity

object ReadPageArrayFactory : () -> Any {
	override fun invoke(): Any {
		return ArrayList<Any>()
	}
}
