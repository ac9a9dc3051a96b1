package app.comic.mvvm.module.contract

import com.jalvator.comic.mvvm.model.bean.Category
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The category screen's requests to the app's server.
 */
interface HomeCategoryModel {
    @GET("category/list")
    fun getCategory(): Observable<Bean<List<Category>>>

    /**
     * A page of comics: category 0 = all; rank 2 popular, 3 most collected; state 1 ongoing,
     * 2 finished; order 1 hottest, 2 newest (0 = no filter).
     */
    @GET("category/comics")
    fun getCategoryDetails(
        @Query("category") categoryId: Int, @Query("rank") rankType: Int, @Query("state") state: Int,
        @Query("order") order: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int
    ): Observable<Bean<Page>>
}
