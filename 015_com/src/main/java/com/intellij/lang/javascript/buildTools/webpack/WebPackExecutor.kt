/*
 * Runs a bundled reader script with the project's local Node.js interpreter, passing it the
 * config's path, and reads the script's standard output as JSON into a WebPackConfig. loadConfig
 * then wraps the result with the caller's time stamp, the evaluator version and the path. Any
 * Exception thrown while evaluating is logged and turned into an empty config, so loadConfig still
 * returns a stamped result.
 */
package com.intellij.lang.javascript.buildTools.webpack

import com.google.gson.Gson
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.javascript.HelperFilesLocator
import com.intellij.javascript.nodejs.NodeCommandLineUtil
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.io.File
import java.nio.charset.StandardCharsets

/** Evaluates a webpack config with the project's Node.js interpreter, in the config's folder, and reads what it resolves. */
class WebPackExecutor {
  fun loadConfig(project: Project, path: String, timestamp: Long): WebPackStampedConfig {
    val config = try {
      evaluate(project, path)
    }
    catch (e: Exception) {
      LOG.info("webpack config '$path' could not be evaluated", e)
      // On failure the config is empty rather than missing, so the stamped result records the
      // failed attempt with its time stamp.
      WebPackConfig()
    }
    return WebPackStampedConfig(config, timestamp, 6, path)
  }

  private fun evaluate(project: Project, path: String): WebPackConfig {
    // Only a local interpreter can run the script; a remote interpreter or none throws here, and
    // loadConfig turns that into an empty config.
    val interpreter = NodeJsLocalInterpreter.tryCast(NodeJsInterpreterManager.getInstance(project).interpreter)
                      ?: throw IllegalStateException("no local Node.js interpreter")
    val script = File(HelperFilesLocator.getBundledHelpersDir(), "buildTools/webpack/webpack-config-reader.js")
    // The working directory is the config's folder, so any path the config resolves against the
    // current directory starts there.
    val commandLine = GeneralCommandLine(interpreter.interpreterSystemDependentPath, script.path, path)
      .withWorkDirectory(File(path).parent).withCharset(StandardCharsets.UTF_8)
    val output = NodeCommandLineUtil.execute(commandLine, 30_000)
    // The limit is 30 seconds; a non-zero exit code or a timeout throws with the formatted command
    // and its output.
    if (output.exitCode != 0 || output.isTimeout) throw IllegalStateException(NodeCommandLineUtil.formatErrorMessage(commandLine, output))
    // Gson gives null for empty output, which also becomes an empty config.
    return Gson().fromJson(output.stdout, WebPackConfig::class.java) ?: WebPackConfig()
  }

  private companion object {
    val LOG = Logger.getInstance(WebPackExecutor::class.java)
  }
}
