/*
 * Profiler target described by a display name supplied by the caller.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.profiler.api.ProfilerTargetProcess

open class StartedExternallyProcess(override val fullName: String) : ProfilerTargetProcess
