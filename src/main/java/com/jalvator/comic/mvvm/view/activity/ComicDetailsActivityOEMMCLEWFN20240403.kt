package com.jalvator.comic.mvvm.view.activity

import androidx.fragment.app.FragmentActivity

class ComicDetailsActivityOEMMCLEWFN20240403 : FragmentActivity()
