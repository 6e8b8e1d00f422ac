/*
 * Abstracts where the profiled program runs. It covers mapping paths into that environment, the
 * temp directory, remote and WSL checks, and creating and running processes. It also lists
 * processes and sends signals by pid. Every method takes the project, so one implementation can
 * answer differently for each project.
 */
package com.intellij.profiler.clion

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project

import java.nio.file.Path

interface ProfilerEnvironmentHost {
  fun shouldCheckFilePathExist(project: Project): Boolean
  fun getPath(path: String, project: Project): Path
  fun getEnvPath(path: String?, project: Project): String
  fun getTempDirectory(project: Project) : Path
  fun isRemote(project: Project): Boolean
  fun isWSL(project: Project): Boolean
  fun getWSLVersion(project: Project): Int
  /**
   * Each option is nullable and defaults to null, leaving the choice to the implementation rather
   * than forcing true or false.
   */
  fun createProcessHandler(commandLine: GeneralCommandLine,
                           project: Project,
                           colored: Boolean? = null,
                           usePty: Boolean? = null,
                           captureProcessOutput: Boolean? = null,
                           splitLines: Boolean? = null,
                           withElevated: Boolean? = null): BaseProcessHandler<*>
  fun runProcess(handler: ProcessHandler, indicator: ProgressIndicator, timeout: Int, project: Project): ProcessOutput
  fun getProcessList(project: Project): List<ProcessInfo>
  fun sendSignal(pid: Int, signalName: String, project: Project): Int

}
