/*
 * Sorts a dump file into missing, empty or non-empty.
 */
package com.intellij.profiler.ultimate

import java.io.File

enum class DumpState {
    NOT_EXIST,
    EMPTY,
    NON_EMPTY;

    companion object {
        fun of(dump: File) = when {
            // A missing file also reports length 0, so exists() only separates the zero-length
            // cases.
            dump.length() > 0 -> NON_EMPTY
            dump.exists() -> EMPTY
            else -> NOT_EXIST
        }
    }
}
