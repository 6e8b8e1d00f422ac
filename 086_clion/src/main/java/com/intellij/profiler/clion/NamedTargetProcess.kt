/*
 * Profiler target identified only by its full name, so equality compares just that name.
 */
package com.intellij.profiler.clion

import com.intellij.profiler.api.ProfilerTargetProcess

data class NamedTargetProcess(override val fullName: String) : ProfilerTargetProcess
