package com.intellij.profiler.ultimate.async

import com.intellij.execution.JavaExecutionUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationState
import one.profiler.AsyncProfiler
import java.io.File

private const val PROFILER_AGENT_PATH: String = "idea.async.profiler.agent.path"
private const val JATTACH_PATH: String = "idea.async.profiler.jattach.path"
private const val AGENT_FILE_NAME: String = "libasyncProfiler.so"
private const val JATTACH_FILE_NAME: String = "jattach"

private val LOG = logger("#com.intellij.profiler.ultimate.async.Utils")

fun asyncProfilerAvailable() = SystemInfo.isMac || SystemInfo.isLinux

/**
 * Needs both macOS and the registry flag "idea.profiler.jvm.dtrace".
 */
fun dtraceProfilerAvailable() = SystemInfo.isMac && Registry.get("idea.profiler.jvm.dtrace").asBoolean()

/**
 * Other systems are logged and mapped to an "other" folder instead of failing here; extraction
 * then fails if no such resource exists.
 */
internal fun binaryRelativePathInJar(binaryName: String): String {
  val osPathPart = when {
    SystemInfo.isMac -> "macos"
    SystemInfo.isLinux -> "linux"
    else -> {
      LOG.warn("Unsupported OS: ${SystemInfo.OS_NAME}")
      "other"
    }
  }
  return "/binaries/$osPathPart/$binaryName"
}

/**
 * Lazy so nothing is extracted until an agent path is first requested.
 */
private val asyncProfilerAgentExtractor by lazy { LazyCachingExtractorFromJar(binaryRelativePathInJar(AGENT_FILE_NAME), AsyncProfiler::class.java) }

private val jattachExtractor by lazy { LazyCachingExtractorFromJar(
  binaryRelativePathInJar(JATTACH_FILE_NAME),
  AsyncProfiler::class.java
) { it.setExecutable(true) } }

/**
 * Returns path to the native agent file.
 * By default, the file is extracted to the temporary directory (or its path is returned if the file is already unpacked).
 */
fun getNativeAgentPath(settings: AsyncProfilerConfigurationState): String {
  // Order: non-empty path from settings, then the system property, then the bundled agent; an
  // empty settings path counts as unset.
  return settings.agentPath.takeIf { !it.isNullOrEmpty() }
         ?: System.getProperty(PROFILER_AGENT_PATH)
         ?: asyncProfilerAgentExtractor.getFile().absolutePath
}

/**
 * Returns path to the jattach file.
 * By default, the file is extracted to the temporary directory (or its path is returned if the file is already unpacked).
 */
fun getJattachPath(): String {
  // A system property overrides the bundled jattach.
  return System.getProperty(JATTACH_PATH) ?: jattachExtractor.getFile().absolutePath
}

/**
 * Makes the path absolute and lets [JavaExecutionUtil] handle spaces in it, falling back to the absolute path.
 */
fun tryToHandleSpacesInAgentPath(path: String): String {
  val absolutePath = File(path).absolutePath
  // Falls back to the plain absolute path when the helper returns null.
  return JavaExecutionUtil.handleSpacesInAgentPath(absolutePath, "asyncProfiler", null) ?: absolutePath
}
