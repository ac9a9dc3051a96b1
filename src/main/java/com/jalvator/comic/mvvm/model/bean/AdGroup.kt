package com.jalvator.comic.mvvm.model.bean

/** The ads an ad request loaded. */
class AdGroup<T>(val ads: List<T>)
