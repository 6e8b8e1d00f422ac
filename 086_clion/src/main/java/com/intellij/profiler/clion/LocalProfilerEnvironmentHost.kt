/*
 * Runs profiler work on this machine. The provider hands out the single
 * LocalProfilerEnvironmentHost object, which passes paths through unchanged, reports no remote or
 * WSL environment, and builds process handlers, wrapping the command in sudo when elevation is
 * asked for. runProcess starts a handler and collects its output through a listener while polling
 * for cancel and timeout. Processes are listed through ProcessHandle and signalled with kill. The
 * private LocalProcessHandler buffers each output stream so listeners can receive whole lines.
 */
package com.intellij.profiler.clion

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import java.io.File
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The environment host of processes profiled on this machine: paths are local paths, and processes
 * are started, listed and signalled here.
 */
class LocalProfilerEnvironmentHostProvider : ProfilerEnvironmentHostProvider {
  override fun getEnvironmentHost(project: Project): ProfilerEnvironmentHost = LocalProfilerEnvironmentHost
}

object LocalProfilerEnvironmentHost : ProfilerEnvironmentHost {
  override fun shouldCheckFilePathExist(project: Project): Boolean = true
  override fun getPath(path: String, project: Project): Path = Paths.get(path)
  /**
   * A null path becomes the empty string, so callers never get null back.
   */
  override fun getEnvPath(path: String?, project: Project): String = path ?: ""
  override fun getTempDirectory(project: Project): Path = Paths.get(System.getProperty("java.io.tmpdir"))
  override fun isRemote(project: Project): Boolean = false
  override fun isWSL(project: Project): Boolean = false
  override fun getWSLVersion(project: Project): Int = 0

  /** Processes start with pipes here, so [colored] and [usePty] change nothing; [splitLines] hands the output on line by line. */
  override fun createProcessHandler(commandLine: GeneralCommandLine, project: Project, colored: Boolean?, usePty: Boolean?,
                                    captureProcessOutput: Boolean?, splitLines: Boolean?,
                                    withElevated: Boolean?): BaseProcessHandler<*> {
    // The password prompt comes from com.intellij.profiler.profilerMessage, named in full, not
    // from this package's function of the same name.
    val cl = if (withElevated == true) {
      ExecUtil.sudoCommand(commandLine, com.intellij.profiler.profilerMessage("profiler.kernel.vars.prompt.password"))
    }
    else commandLine
    // Capturing takes precedence and ignores splitLines; a null flag counts as false in both
    // checks.
    return if (captureProcessOutput == true) CapturingProcessHandler(cl) else LocalProcessHandler(cl, splitLines == true)
  }

  /** Starts the handler and waits for its end (a negative timeout waits for ever); the process is destroyed on timeout or cancel. */
  override fun runProcess(handler: ProcessHandler, indicator: ProgressIndicator, timeout: Int, project: Project): ProcessOutput {
    if (handler is CapturingProcessHandler) {
      return handler.runProcessWithProgressIndicator(indicator, timeout, true)
    }
    val output = ProcessOutput()
    val ended = CountDownLatch(1)
    // The listener is added before startNotify so no output that arrives early is lost.
    handler.addProcessListener(object : ProcessAdapter() {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        // Output events can come from different reader threads, so appends to the shared
        // ProcessOutput are serialized; any type other than STDERR goes to stdout.
        synchronized(output) {
          if (outputType == ProcessOutputTypes.STDERR) output.appendStderr(event.text) else output.appendStdout(event.text)
        }
      }

      override fun processTerminated(event: ProcessEvent) {
        // The exit code is stored before the latch opens, so the waiting loop sees it once await
        // returns true.
        output.exitCode = event.exitCode
        ended.countDown()
      }
    })
    // A handler the caller has already started is not started a second time.
    if (!handler.isStartNotified) handler.startNotify()
    // With timeout 2000 the deadline is now plus 2000 ms. With 0 it is now, so the first 50 ms
    // wait that ends without termination times out.
    val deadline = if (timeout < 0) Long.MAX_VALUE else System.currentTimeMillis() + timeout
    while (!ended.await(50, TimeUnit.MILLISECONDS)) {
      // Cancel is checked before the deadline. Either way the loop stops with the output collected
      // so far, and the exit code stays unset unless termination was already reported.
      if (indicator.isCanceled) {
        output.setCancelled()
        handler.destroyProcess()
        break
      }
      if (System.currentTimeMillis() >= deadline) {
        output.setTimeout()
        handler.destroyProcess()
        break
      }
    }
    return output
  }

  /**
   * Processes whose command cannot be read are skipped. The name is the command's file name, and
   * unknown arguments become an empty string.
   */
  override fun getProcessList(project: Project): List<ProcessInfo> =
    ProcessHandle.allProcesses().toList().mapNotNull { process ->
      val info = process.info()
      info.command().map { command ->
        ProcessInfo(process.pid().toInt(), File(command).name, info.arguments().map { it.joinToString(" ") }.orElse(""))
      }.orElse(null)
    }

  /** Sends the signal by its name ("TERM", "INT") with kill; the exit code is kill's. */
  override fun sendSignal(pid: Int, signalName: String, project: Project): Int =
    CapturingProcessHandler(GeneralCommandLine("kill", "-s", signalName, pid.toString())).runProcess().exitCode

  /** A killable handler that, where asked, hands its output on in whole lines. */
  private class LocalProcessHandler(commandLine: GeneralCommandLine, private val splitLines: Boolean)
    : KillableProcessHandler(commandLine) {
    /**
     * Per output type, the text received after the last newline, waiting for the rest of its line.
     */
    private val pending = HashMap<Key<*>, StringBuilder>()

    override fun notifyTextAvailable(text: String, outputType: Key<*>) {
      if (!splitLines) return super.notifyTextAvailable(text, outputType)
      val complete = synchronized(pending) {
        val buffer = pending.getOrPut(outputType) { StringBuilder() }.append(text)
        // For buffered "ab\ncd", end is 3, so "ab\n" is handed on and "cd" stays. With no newline,
        // end is 0 and nothing is handed on.
        val end = buffer.lastIndexOf("\n") + 1
        buffer.substring(0, end).also { buffer.delete(0, end) }
      }
      // Splitting "ab\nef\n" gives "ab", "ef" and a trailing empty string, which is dropped; each
      // line gets its newline back. Listeners are notified outside the lock.
      complete.split("\n").dropLast(1).forEach { super.notifyTextAvailable(it + "\n", outputType) }
    }

    override fun notifyProcessTerminated(exitCode: Int) {
      // Partial lines left in the buffers are flushed before termination is reported, so listeners
      // get all text first.
      val rest = synchronized(pending) { pending.entries.filter { it.value.isNotEmpty() }.map { it.key to it.value.toString() }.also { pending.clear() } }
      rest.forEach { (type, text) -> super.notifyTextAvailable(text, type) }
      super.notifyProcessTerminated(exitCode)
    }
  }
}
