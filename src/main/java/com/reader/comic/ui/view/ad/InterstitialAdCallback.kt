package com.reader.comic.ui.view.ad

/** What the main screen hands an interstitial ad; it needs nothing back. */
class InterstitialAdCallback
