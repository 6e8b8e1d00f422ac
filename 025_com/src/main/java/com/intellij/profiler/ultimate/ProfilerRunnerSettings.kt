/*
 * Runner settings that write and read nothing, so they persist no state.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.RunnerSettings
import org.jdom.Element

class ProfilerRunnerSettings : RunnerSettings {
  override fun writeExternal(element: Element?) {

  }

  override fun readExternal(element: Element?) {

  }
}
