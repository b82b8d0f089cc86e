// Stand-in for the uni-app runtime (io.dcloud.uts), which no registry serves: the JS-side objects
// and values that plug-ins exchange with JS.
package io.dcloud.uts

/** Key/value pairs the JS side can read. */
open class UTSJSONObject {
    private val values = LinkedHashMap<String, Any?>()

    operator fun get(key: String): Any? = values[key]

    operator fun set(key: String, value: Any?) {
        values[key] = value
    }

    override fun toString(): String = values.toString()
}

/** A JS object literal. */
fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val obj = UTSJSONObject()
    pairs.forEach { (key, value) -> obj[key] = value }
    return obj
}

open class UTSObject

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class JsonNotNull

/** A JS array. */
class UTSArray<E> : ArrayList<E>() {
    /** Appends the items and returns the new length. */
    fun push(vararg items: E): Number {
        addAll(items)
        return size
    }

    companion object {
        fun <E> fromNative(array: Array<out E>): UTSArray<E> {
            val result = UTSArray<E>()
            result.addAll(array)
            return result
        }
    }
}
