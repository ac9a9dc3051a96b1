/*
 * Sign-in and task contracts: view model calls start requests whose results come back through the
 * matching view callbacks as Beans; the doubling choice travels as a String.
 */
package app.comic.core.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.SignIn
import com.jalvator.comic.mvvm.model.bean.Task
import com.melvitix.tools.bean.Bean

interface SignInView {
    fun onSignInInfo(bean: Bean<SignIn>)
    fun onSignInResult(bean: Bean<SignIn>)
    fun onError(e: Throwable)
}

interface SignInViewModel {
    fun getSignInInfo()
    fun signIn(isDouble: String)
}

interface TaskView {
    fun onTaskList(bean: Bean<Task>)
    fun onGoldDoubled(bean: Bean<Int>)
    fun onError(e: Throwable)
}

interface TaskViewModel {
    fun getTaskList()
    fun receiveReward(task_id: String, isDouble: String)
}
