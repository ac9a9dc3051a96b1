package com.jalvator.comic.mvvm.view.fragment

/** Home inner tab 韩漫: the hottest comics. */
class HomeHotV1Fragment : HomeRecommendListFragment("hot")
