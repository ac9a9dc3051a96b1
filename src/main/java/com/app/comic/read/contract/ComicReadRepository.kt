package com.app.comic.read.contract

import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The reader's requests: a chapter's content (encoded) and unlocking a chapter by watching an ad. */
interface ComicReadRepository {
    @GET("chapter/content")
    fun getChapterContent(
        @Query("work_id") workId: String,
        @Query("chapter_id") chapterId: String,
        @Query("token") token: String?
    ): Observable<Bean<String>>

    @POST("chapter/unlock/ad")
    fun watchAdUnlockChapter(@Query("chapter_id") chapterId: String, @Query("type") type: Int): Observable<Bean<Int>>
}
