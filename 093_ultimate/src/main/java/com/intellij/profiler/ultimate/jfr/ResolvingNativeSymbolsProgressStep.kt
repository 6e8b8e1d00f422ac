/*
 * Defines the progress step shown while native symbols are being resolved.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.profilerMessage

class ResolvingNativeSymbolsProgressStep: ProgressTrackerStep("ResolvingNativeSymbolsStep", profilerMessage("profiler.state.resolving.symbols"))
