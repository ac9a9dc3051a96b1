package com.reader.comic.model.event

/** Asks the main screen to play the open-book animation from a cover at (second, third), then run onOpen. */
class OpenBookEvent(val onOpen: (() -> Unit)?, val first: String?, val second: Int, val third: Int)
