/*
 * Only a response with code 200 and non-null data replaces UserSession.config; any other code, or
 * empty data, keeps the settings already held.
 */
package app.comic.core.mvvm.observer

import androidx.lifecycle.Observer
import app.base.common.session.UserSession
import com.jalvator.comic.mvvm.model.bean.Config
import com.jalvator.comic.mvvm.viewmode.ConfigContractImpl
import com.melvitix.tools.bean.Bean

/** The loaded settings become the app's settings. */
class ConfigObserver(private val viewModel: ConfigContractImpl) : Observer<Bean<Config>> {
    override fun onChanged(t: Bean<Config>) {
        if (t.code == 200) {
            t.data?.let { UserSession.config = it }
        }
    }
}
