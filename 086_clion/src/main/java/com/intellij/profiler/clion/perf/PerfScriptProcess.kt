/*
 * Runs perf script on a recorded perf data file through the environment host and passes each
 * parsed sample to a callback. execute checks that the file exists, resolves the perf executable
 * from the settings, builds the command line and sends the process output to a PerfScriptParser.
 * When the process is about to terminate, the parser is flushed and then onFinish runs. onFinish
 * also runs when the data file is missing, but not when resolving the executable path throws.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Version
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.clion.profilerMessage
import java.nio.file.Files
import java.nio.file.Path

class PerfScriptProcess {
  companion object {
    private val LOG = logger<PerfScriptProcess>()

    fun execute(perfDataPath: Path,
                onSampleParsed: (sample: PerfSample) -> Unit,
                onFinish: () -> Unit,
                project: Project,
                indicator: ProgressIndicator,
                environmentHost: ProfilerEnvironmentHost
    ) {
      if (!Files.exists(perfDataPath)) {
        LOG.warn("Cannot execute perf script: perf data is not found")
        onFinish()
        return
      }

      val perfVersion = PerfUtils.getPerfVersion(indicator, environmentHost, project)
      val cl = GeneralCommandLine()
      val envPath = environmentHost.getEnvPath(PerfProfilerSettings.instance.state.executablePath, project) ?:
                    throw ExecutionException(
                      profilerMessage("profiler.exception.perf.empty.path"))
      cl.exePath = envPath
      // Requests only the fields that make up the header lines (comm, tid) and frame lines (ip,
      // sym, dso) that PerfScriptParser expects.
      cl.addParameters("script", "--fields", "comm,tid,ip,sym,dso")
      if (isNoInlineSupported(perfVersion) && !PerfProfilerSettings.instance.state.processInlineFunctions) {
        cl.addParameter("--no-inline")
      }
      cl.addParameters("-i", environmentHost.getEnvPath(perfDataPath.toString(), project))

      val parser = PerfScriptParser(onSampleParsed)

      val processHandler = PerfUtils.createProcessHandler(cl, parser, environmentHost, project)
      processHandler.addProcessListener(object : ProcessAdapter() {
        // Flushing the parser before onFinish makes the last sample reach the callback before the
        // finish notification.
        override fun processWillTerminate(event: ProcessEvent, willBeDestroyed: Boolean) {
          parser.finish()
          onFinish()
        }
      })
      environmentHost.runProcess(processHandler, indicator, -1, project)
    }

    /**
     * --no-inline is added only for perf major version 5 or later with inline processing turned
     * off. An unknown version never adds it.
     */
    private fun isNoInlineSupported(version: Version?) = version != null && version.major >= 5
  }
}
