package app.comic.module.read.params

import android.os.Bundle

/** The reader's extras (comicId, chapterId), kept until the open-book animation ends. */
class ComicReadParams(val bundle: Bundle?)
