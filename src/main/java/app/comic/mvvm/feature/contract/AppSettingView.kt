/*
 * Receives the app settings that the server returns, wrapped in a Bean.
 */
package app.comic.mvvm.feature.contract

import com.jalvator.comic.mvvm.model.bean.AppSetting
import com.melvitix.tools.bean.Bean

interface AppSettingView {
    fun onAppSetting(bean: Bean<AppSetting>)
}
