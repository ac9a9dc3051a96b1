package app.comic.ui.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.Comic
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET

/** Comics on the server. */
interface ComicRepository {
    /** Comics recommended to the user ("猜你喜欢"). */
    @GET("comic/likes")
    fun fetchLikes(): Observable<Bean<List<Comic>>>
}
