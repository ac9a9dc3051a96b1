/*
 * Supplies, as a no-argument function, a new TaskAdapterBNELKNVKL20240403 built from the held
 * fragment's hostContext after casting it to WelfareFragmentBDEEVSDF20240403. Ids 0 and 1 act
 * alike; any other id throws NullPointerException.
 */
package com.jalvator.comic.mvvm.view.fragment

import com.jalvator.comic.mvvm.view.adapter.TaskAdapterBNELKNVKL20240403
import kotlin.jvm.internal.Lambda

class WelfareFragmentAdapterProvider(private val switchId: Int, private val fragment: Any) : Lambda<TaskAdapterBNELKNVKL20240403>(0),
    Function0<TaskAdapterBNELKNVKL20240403> {
    override fun invoke(): TaskAdapterBNELKNVKL20240403 {
        return when (switchId) {
            0 -> TaskAdapterBNELKNVKL20240403((fragment as WelfareFragmentBDEEVSDF20240403).hostContext)
            1 -> TaskAdapterBNELKNVKL20240403((fragment as WelfareFragmentBDEEVSDF20240403).hostContext)
            else -> throw NullPointerException()
        }
    }
}
