/*
 * Shared base for async-profiler configuration states. Subclasses supply the bundled version and
 * the option string, and agentOptions joins them into the argument handed to the agent. The
 * companion's create maps a configuration type id to a fresh state subclass and fills in the name,
 * options and path; templates and migrated states are built this way.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.execution.Platform
import com.intellij.profiler.ultimate.AbstractJavaProfilerConfigurationState
import com.intellij.profiler.ultimate.configurations.IntellijProfilerConfigurationState
import com.intellij.util.xmlb.annotations.Attribute

abstract class AsyncProfilerConfigurationStateBase: AbstractJavaProfilerConfigurationState() {
  @Attribute var agentPath by string()

  abstract val bundledAsyncProfilerVersion: String
  abstract var agentOptionsString: String?

  open fun additionalOptions(): List<String> = emptyList()

  /**
   * Agent executable is controlled by [agentPath]
   * Agent options is controlled by [agentOptionsString]
   */
  open fun agentOptions(platform: Platform = Platform.current()): AgentOptions {
    // The result always starts with jfr, followed by any non-empty extra options and then the user
    // string. For example, no extra options and "event=cpu,interval=1ms" give
    // "jfr,event=cpu,interval=1ms", while a null or empty string gives just "jfr".
    val sb = StringBuilder("jfr")
    for (option in additionalOptions()) {
      if (option.isNotEmpty()) {
        sb.append(",$option")
      }
    }
    val agentOptions = if (agentOptionsString.isNullOrEmpty()) "" else ",$agentOptionsString"
    return AgentOptions(sb.toString() + agentOptions)
  }

  companion object {
    fun create(typeId: String, name: String, agentOptions: String? = null, path: String? = null): AsyncProfilerConfigurationStateBase {
      // Unknown ids throw IllegalArgumentException; null agentOptions or path leave the subclass
      // defaults in place.
      val type = when(typeId) {
        AsyncProfilerConfigurationType.ID -> AsyncProfilerConfigurationState()
        "AsyncProfilerMemoryConfiguration" -> AsyncProfilerMemoryConfigurationState()
        "AsyncProfilerCPUConfiguration" -> AsyncProfilerCPUConfigurationState()
        "WinAsyncProfilerConfigurationType" -> WinAsyncProfilerConfigurationState()
        "IntellijProfilerConfiguration" -> IntellijProfilerConfigurationState()
        else -> throw IllegalArgumentException("unknown type id: $typeId")
      }
      type.displayName = name
      agentOptions?.let { type.agentOptionsString = it }
      path?.let { type.agentPath = it }
      return type
    }
  }
}
