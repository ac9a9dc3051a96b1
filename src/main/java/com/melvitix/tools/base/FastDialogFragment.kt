/*
 * Builds a dialog from the layout resource in layoutId: onCreateView inflates it and passes the
 * view to the listener, if any, to fill. Set both before showing, since they are read only when
 * the view is created.
 */
package com.melvitix.tools.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A dialog made from a layout; its listener fills the inflated view.
 */
class FastDialogFragment : DialogFragment() {
    var layoutId = 0
    private var listener: ConvertListener? = null

    fun interface ConvertListener {
        fun convert(view: View)
    }

    fun setConvertListener(listener: ConvertListener) {
        this.listener = listener
    }

    fun setDialogListener(listener: ConvertListener) = setConvertListener(listener)

    /**
     * The tag is the class's simple name, so every instance shares it.
     */
    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false).also { listener?.convert(it) }
}
