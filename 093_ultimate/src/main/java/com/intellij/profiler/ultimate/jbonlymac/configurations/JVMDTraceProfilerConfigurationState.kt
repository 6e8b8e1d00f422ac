/*
 * Holds the stored state of a JVM DTrace profiler configuration. It has a display name, an
 * optional native agent path saved as an XML attribute, and DTrace settings that start from
 * defaultDTraceSettings. create builds a state and keeps those defaults wherever an argument is
 * null.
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
  var settings: SimpleProfilerSettingsState by property(defaultDTraceSettings)

  companion object {
    fun create(displayName: String, nativeAgentPath: String? = null, settings: SimpleProfilerSettingsState? = null): JVMDTraceProfilerConfigurationState {
      return JVMDTraceProfilerConfigurationState().also {
        it.displayName = displayName
        // Null arguments are skipped, so the property defaults stay in place instead of being
        // overwritten.
        if(nativeAgentPath != null)
          it.nativeAgentPath = nativeAgentPath
        if(settings != null)
          it.settings = settings
      }
    }
  }
}
