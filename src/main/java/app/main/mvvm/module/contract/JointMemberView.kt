/*
 * Receives the joint membership answer, or the error the request failed with.
 */
package app.main.mvvm.module.contract

import com.jalvator.comic.mvvm.model.bean.JointMemberBean
import com.melvitix.tools.bean.Bean

interface JointMemberView {
    fun onJointMember(bean: Bean<JointMemberBean>)
    fun onError(e: Throwable)
}
