/*
 * Supplies the fragment's view binding by inflating FragmentMyselfBinding from the given
 * LayoutInflater, with no parent.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.view.LayoutInflater
import com.jalvator.comic.databinding.FragmentMyselfBinding

object MyFragmentBindingInflater : (LayoutInflater) -> FragmentMyselfBinding {
    override fun invoke(inflater: LayoutInflater): FragmentMyselfBinding {
        return FragmentMyselfBinding.inflate(inflater)
    }
}
