/*
 * Persisted run-configuration state for JVM DTrace profiling: a native agent path saved as an XML
 * attribute, plus DTrace settings that start from defaultDTraceSettings.
 */
package com.intellij.profiler.ultimate.jbonlymac.configurations

import com.intellij.profiler.dtrace.SimpleProfilerSettingsState
import com.intellij.profiler.dtrace.defaultDTraceSettings
import com.intellij.profiler.ultimate.AbstractJavaProfilerConfigurationState
import com.intellij.util.xmlb.annotations.Attribute

class JVMDTraceProfilerConfigurationState : AbstractJavaProfilerConfigurationState() {
  override val configurationTypeId: String = "JVMDTraceProfilerConfiguration"

  @get:Attribute
  var nativeAgentPath: String? by string()

  var settings by property(defaultDTraceSettings)

  companion object {
    fun create(displayName: String,
               nativeAgentPath: String? = null,
               settings: SimpleProfilerSettingsState? = null
    ) = JVMDTraceProfilerConfigurationState().apply {
      this.displayName = displayName
      // Null arguments leave the defaults in place rather than overwriting them, so create(name)
      // gives a state with only the display name set.
      nativeAgentPath?.let { this.nativeAgentPath = it }
      settings?.let { this.settings = it }
    }
  }
}
