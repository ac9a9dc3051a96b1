package app.tools.core.util.download

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/** Downloads url into file; listener hears true when it starts and false when it has ended. */
fun LifecycleCoroutineScope.download(url: String, file: File, listener: (Boolean) -> Unit) = launch {
    listener(true)
    runCatching {
        withContext(Dispatchers.IO) {
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }
    listener(false)
}
