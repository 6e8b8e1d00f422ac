/*
 * A step that only shows the symbol-resolving progress message.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.profilerMessage

class ResolvingNativeSymbolsProgressStep :
  ProgressTrackerStep("ResolvingNativeSymbolsStep", profilerMessage("profiler.state.resolving.symbols"))
