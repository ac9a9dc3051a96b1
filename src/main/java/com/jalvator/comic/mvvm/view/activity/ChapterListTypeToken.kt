/*
 * Gives Gson the generic type List<ChapterList> for parsing chapter lists.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.ChapterList

class ChapterListTypeToken : TypeToken<List<ChapterList>>()
