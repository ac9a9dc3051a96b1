package shared.comic.module.data.db

import android.content.Context
import com.jalvator.comic.mvvm.model.bean.dto.DaoMaster
import com.jalvator.comic.mvvm.model.bean.dto.DaoSession

/** The app's greenDAO database ("comic.db"): download queues and reading history. */
object DatabaseHolder {
    @JvmField
    var daoSession: DaoSession? = null

    @JvmStatic
    fun init(context: Context) {
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(context, "comic.db").writableDb).newSession()
    }
}
