package app.tools.core.util.download

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/** Downloads the address into the file, then tells the listener on the main thread whether it worked. */
fun LifecycleCoroutineScope.download(url: String, file: File, listener: (Boolean) -> Unit) {
    launch {
        val done = withContext(Dispatchers.IO) {
            runCatching { URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }.isSuccess
        }
        listener(done)
    }
}
