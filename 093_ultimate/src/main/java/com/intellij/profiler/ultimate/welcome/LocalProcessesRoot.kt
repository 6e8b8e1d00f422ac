/*
 * Object whose toString yields the localized label for local processes.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.ultimate.profilerMessage

class LocalProcessesRoot {
  override fun toString(): String =
    profilerMessage("ui.profiler.welcome.screen.processes.locals")
}
