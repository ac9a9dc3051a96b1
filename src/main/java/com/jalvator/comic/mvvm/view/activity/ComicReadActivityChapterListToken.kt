/*
 * Gson type token for deserializing a nullable list of nullable ChapterList entries.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.ChapterList

class ComicReadActivityChapterListToken : TypeToken<List<ChapterList?>?>() {
}
