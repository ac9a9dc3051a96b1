/*
 * Hosts one membership fragment in flFragment and has no views of its own to handle.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import com.jalvator.comic.databinding.ActivityJointMemberBinding
import com.jalvator.comic.mvvm.view.fragment.JoIntFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403

/** The joint membership page on its own screen (the fragment closes it on back). */
class JointMemberActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityJointMemberBinding>() {
    override fun inflateBinding() = ActivityJointMemberBinding.inflate(layoutInflater)

    override fun initView() {
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only when none is found; commitNow adds it before initView returns.
        if (supportFragmentManager.findFragmentById(binding.flFragment.id) == null) {
            supportFragmentManager.beginTransaction().add(binding.flFragment.id, JoIntFragmentBDEEVSDF20240403()).commitNow()
        }
    }

    override fun initData() {}

    override fun onClick(v: View) {}
}
