package com.intellij.lang.javascript.buildTools.webpack

/** What a webpack config tells of module resolution, as its evaluation under Node.js reports it. */
data class WebPackConfig(val resolve: WebPackResolve = WebPackResolve(), val extensions: List<String> = emptyList(), val output: String? = null) {
  fun extensions(): List<String> = extensions

  val isEmptyRoots: Boolean get() = resolve.roots.isEmpty() && resolve.modules.isEmpty()

  fun isEmpty(): Boolean = isEmptyRoots && resolve.alias.isEmpty() && extensions.isEmpty()
}

/** The config's `resolve`: aliases (a key ending in "$" matches the whole name only), root folders and module folders. */
data class WebPackResolve(val alias: Map<String, String> = emptyMap(), val roots: List<String> = emptyList(), val modules: List<String> = emptyList()) {
  fun anyModules(): List<String> = modules
}

enum class WebPackConfigurationMode { NONE, AUTO, MANUAL }

/** The project's webpack settings: a config path chosen by hand, and whether configs are found by hand or automatically. */
class WebPackConfiguration(var path: String? = null, var mode: WebPackConfigurationMode? = null)

/** A config evaluated from the file at the path as it was at the time stamp, by the evaluator of that version. */
data class WebPackStampedConfig(val config: WebPackConfig? = null, val timestamp: Long = -1, val version: Int = 0, val path: String? = null)

class WebPackConfigChange(val resolveChanged: Boolean = false, val rootsChanged: Boolean = false)

class WebPackConfigCacheState(var configs: List<WebPackStampedConfig> = emptyList())
