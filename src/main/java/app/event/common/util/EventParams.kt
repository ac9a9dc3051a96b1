package app.event.common.util

/** Parameter maps of analytics events: the first half of the arguments are the keys, the second half their values. */
object EventParams {
    @JvmStatic
    fun createEventMap(key1: String, key2: String, value1: String?, value2: String?): MutableMap<String, String?> =
        linkedMapOf(key1 to value1, key2 to value2)

    @JvmStatic
    fun createParams(key1: String, key2: String, value1: String?, value2: String?) = createEventMap(key1, key2, value1, value2)

    @JvmStatic
    fun eventParams(key1: String, key2: String, value1: String?, value2: String?) = createEventMap(key1, key2, value1, value2)

    @JvmStatic
    fun buildMap(vararg keysAndValues: String): MutableMap<String, String> {
        val half = keysAndValues.size / 2
        return (0 until half).associateTo(LinkedHashMap()) { keysAndValues[it] to keysAndValues[half + it] }
    }
}
