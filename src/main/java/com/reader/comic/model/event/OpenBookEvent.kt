package com.reader.comic.model.event

/** Asks the main screen to play the open-book animation from a cover at (x, y), then run onOpen. */
class OpenBookEvent(val onOpen: (() -> Unit)?, val coverUrl: String?, val x: Int, val y: Int)
