package com.jalvator.comic.mvvm.view.fragment

/** Home's inner tab 耽美: the section "tanbi". */
class HomeRecommendV1Fragment : HomeRecommendListFragment("tanbi")
