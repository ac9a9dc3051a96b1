package com.reader.comic.ui.contract

/** The main screen as a view of the user refresh (its callbacks are MobileActivityCallback's). */
interface UserRefreshView
