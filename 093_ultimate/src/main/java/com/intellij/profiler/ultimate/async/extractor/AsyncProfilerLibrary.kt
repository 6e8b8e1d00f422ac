package com.intellij.profiler.ultimate.async.extractor

import com.intellij.openapi.util.SystemInfo

/** A native binary that the profiler bundles in its jar, at its path there. */
enum class AsyncProfilerLibrary(val pathInJar: String) {
  JATTACH("/binaries/${if (SystemInfo.isMac) "macos" else "linux"}/jattach")
}
