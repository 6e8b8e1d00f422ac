/*
 * Holds a library path, its size and its raw debug-info bytes.
 */
package com.intellij.profiler.ultimate.jfr

data class DllDebugInfo(val dllPath: String, val size: Long, val dbgInfo: ByteArray) {

}
