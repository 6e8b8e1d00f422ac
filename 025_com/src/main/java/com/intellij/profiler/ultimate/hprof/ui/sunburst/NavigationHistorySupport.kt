/*
 * Keeps a back/forward navigation history of at most maxSize entries, with a cursor that is -1
 * when the history is empty. Going back or forward moves the cursor and returns that entry, or
 * returns null at either end.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

internal class NavigationHistorySupport<T>(
    val maxSize: Int = 100
) {
    private val history: MutableList<T> = ArrayList()
    private var currentPos = -1

    /**
     * Requires a position above 0, so a history with one entry cannot go back.
     */
    fun hasPrev(): Boolean = currentPos > 0

    fun getPrev(): T? {
        if (!hasPrev()) return null
        currentPos--
        return history[currentPos]
    }

    fun hasNext(): Boolean = currentPos < history.size - 1

    fun getNext(): T? {
        if (!hasNext()) return null
        currentPos++
        return history[currentPos]
    }

    /**
     * With [a,b,c] and the cursor on a, adding d gives [a,d] with the cursor on d.
     */
    fun add(value: T) {
        // drop everything after the current position before appending
        for (index in history.size - 1 downTo currentPos + 1) {
            history.removeAt(index)
        }
        history.add(value)
        if (history.size > maxSize) {
            // Trims from the front, dropping the oldest entries: maxSize 3 and [a,b,c] plus d
            // gives [b,c,d].
            val iterator = history.iterator()
            while (history.size > maxSize) {
                iterator.next()
                iterator.remove()
            }
        }
        currentPos = history.size - 1
    }

    fun clear() {
        history.clear()
        // With the cursor at -1, both hasPrev and hasNext are false.
        currentPos = -1
    }

}
