/*
 * Pairs a `JavaTargetProcess` with flags about how it relates to the current process, and exposes
 * its pid and full name.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ultimate.JavaTargetProcess

class MyProcess(
    val process: JavaTargetProcess,
    val isStartedFromCurrentProcess: Boolean,
    val isCurrentProcess: Boolean,
    val isDevelopmentTool: Boolean
) {
    val pid get() = process.pid
    val displayName @NlsSafe get() = process.fullName
}
