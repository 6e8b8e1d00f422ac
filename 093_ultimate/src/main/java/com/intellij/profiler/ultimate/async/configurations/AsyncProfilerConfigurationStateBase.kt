/*
 * Holds the state shared by the async-profiler configurations: an agent path, an agent option
 * string and a native-calls flag. agentOptions() combines these into the option string handed to
 * the agent. The companion factory maps a configuration type id to its concrete state class and
 * fills in the name, options and path.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.execution.Platform
import com.intellij.profiler.ultimate.AbstractJavaProfilerConfigurationState
import com.intellij.profiler.ultimate.configurations.IntellijProfilerConfigurationState
import com.intellij.util.xmlb.annotations.Attribute

abstract class AsyncProfilerConfigurationStateBase : AbstractJavaProfilerConfigurationState() {

  @get:Attribute
  var agentPath: String? by string()

  open val bundledAsyncProfilerVersion: String = AsyncProfilerConfigurationState.BUNDLED_VERSION

  abstract var agentOptionsString: String?

  var collectNativeCalls: Boolean by property(false)

  open fun additionalOptions(): List<String> = emptyList()

  /**
   * Builds a comma-separated string: "jfr", then each non-empty extra option, then the user's
   * string. For example, with "event=cpu,interval=10ms" and native calls off, the result is
   * "jfr,event=cpu,interval=10ms,cstack=no".
   */
  open fun agentOptions(platform: Platform = Platform.current()): AgentOptions {
    val optionBuilder = StringBuilder()
    optionBuilder.append("jfr")
    additionalOptions().filter { it.isNotEmpty() }.forEach { optionBuilder.append(",$it") }
    val options = agentOptionsString
    if (!options.isNullOrEmpty()) {
      optionBuilder.append(",$options")
    }
    // Appends cstack=no only when native calls are off and the user's options don't already
    // contain it, so the option is never written twice.
    if (!collectNativeCalls && options?.contains(CSTACK_NO_OPTION) != true) {
      optionBuilder.append(",$CSTACK_NO_OPTION")
    }
    val result = optionBuilder.toString()
    // The flag is true when no agent path is set, whether it is null or empty.
    return AgentOptions(result, agentPath.isNullOrEmpty())
  }


  companion object {
    private const val CSTACK_NO_OPTION: String = "cstack=no"

    /**
     * An unknown type id throws IllegalArgumentException. Null options or a null path leave the
     * new state's own defaults in place.
     */
    fun create(typeId: String, name: String, agentOptions: String? = null, path: String? = null): AsyncProfilerConfigurationStateBase {
      val state = when (typeId) {
        AsyncProfilerConfigurationType.ID -> AsyncProfilerConfigurationState()
        "AsyncProfilerCPUConfiguration" -> AsyncProfilerCPUConfigurationState()
        "AsyncProfilerMemoryConfiguration" -> AsyncProfilerMemoryConfigurationState()
        "WinAsyncProfilerConfigurationType" -> WinAsyncProfilerConfigurationState()
        "IntellijProfilerConfiguration" -> IntellijProfilerConfigurationState()
        else -> throw IllegalArgumentException("unknown type id: $typeId")
      }
      state.displayName = name
      agentOptions?.let { state.agentOptionsString = it }
      path?.let { state.agentPath = it }
      return state
    }
  }
}
