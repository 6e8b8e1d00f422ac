/*
 * Runner settings that hold no state, so reading and writing the external element do nothing.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.RunnerSettings
import org.jdom.Element

class ProfilerRunnerSettings : RunnerSettings {
  override fun readExternal(element: Element?) {}
  override fun writeExternal(element: Element?) {}
}
