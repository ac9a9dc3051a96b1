package com.jalvator.comic.mvvm.view.fragment

/** Home inner tab 耽美: the newest comics. */
class HomeRecommendV1Fragment : HomeRecommendListFragment("tanbi")
