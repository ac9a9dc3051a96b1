/*
 * Forwards each change of the auto-buy switch to the settings activity's AutoBuyViewModel, reached
 * through the delegate behind its autoBuyViewModel property.
 */
package shared.comic.module.mvvm.view.listener

import android.widget.CompoundButton
import app.mvvm.module.account.contract.AutoBuyViewModel
import com.jalvator.comic.mvvm.view.activity.SetUpActivityOEMMCLEWFN20240403

/** The auto-buy switch: sends "1" when turned on, "0" when turned off. */
class AutoBuyCheckedListener(private val activity: SetUpActivityOEMMCLEWFN20240403) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * The framework also calls this when code changes the checked state with setChecked, so such a
     * call sends a request too.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        (activity.`autoBuyViewModel$delegate`.value as AutoBuyViewModel).requestAutoBuy(if (isChecked) "1" else "0")
    }
}
