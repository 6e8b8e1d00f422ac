/*
 * Lists the running JVMs on the local machine and judges how a profiled process ended.
 * getAllJavaProcesses takes a snapshot of the native process table as a pid map. It then finds
 * JVMs through the attach API on Windows and through jvmstat monitoring elsewhere, and pairs each
 * JVM with its native entry to build a JavaTargetProcess. A JVM that cannot be inspected is logged
 * at debug level and dropped, so it does not fail the whole list.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.intellij.profiler.ultimate

import com.intellij.execution.Platform
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.process.impl.ProcessListUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.api.Attached
import com.sun.tools.attach.VirtualMachine
import com.sun.tools.attach.VirtualMachineDescriptor
import sun.jvmstat.monitor.HostIdentifier
import sun.jvmstat.monitor.MonitoredHost
import sun.jvmstat.monitor.MonitoredVm
import sun.jvmstat.monitor.MonitoredVmUtil
import sun.jvmstat.monitor.VmIdentifier

/**
 * A null exit code never matches, so a process with no known exit code counts as not terminated by
 * the user.
 */
fun isProcessLikelyTerminatedByUser(exitCode: Int?): Boolean =
  when (Platform.current()) {
    Platform.WINDOWS -> exitCode == ExitCodes.TERM_EXIT_CODE_WIN
    Platform.UNIX -> exitCode == ExitCodes.SIGINT_EXIT_CODE_UNIX || exitCode == ExitCodes.SIGKILL_EXIT_CODE_UNIX
  }

/**
 * True only when the profiler's state is anything other than Attached while the target process is
 * still running, not terminating or terminated.
 */
fun isProfilerDetached(profilerProcess: JavaProfilerProcess<*>): Boolean =
  profilerProcess.state != Attached &&
  !profilerProcess.targetProcessHandler.isProcessTerminating &&
  !profilerProcess.targetProcessHandler.isProcessTerminated

private val LOG = Logger.getInstance("#com.intellij.profiler.ultimate.ProcessUtil")

fun getAllJavaProcesses(progressIndicator: ProgressIndicator? = null): List<JavaTargetProcess> {
  val processList = ProcessListUtil.getProcessList()
  // If the native list repeats a pid, toMap keeps the last entry for it.
  val nativeProcesses = processList.asSequence().map { it.pid to it }.toMap()
  return if (SystemInfo.isWindows) {
    getAllJavaProcessesUsingVM(nativeProcesses, progressIndicator)
  } else {
    getAllJavaProcessesUsingJvmStat(nativeProcesses, progressIndicator)
  }
}

private fun getAllJavaProcessesUsingJvmStat(
  nativeProcesses: Map<Int, ProcessInfo>,
  progressIndicator: ProgressIndicator? = null
): List<JavaTargetProcess> {
  val monitoredHost: MonitoredHost = MonitoredHost.getMonitoredHost(HostIdentifier(null as String?))
  // Cancellation is checked outside the try, so a ProcessCanceledException propagates instead of
  // being swallowed by the catch below.
  return monitoredHost.activeVms().mapNotNull { pid ->
    progressIndicator?.checkCanceled()
    var vm: MonitoredVm? = null
    try {
      // Attaches in read-only mode, and the finally block detaches every VM obtained here, even
      // when building the result throws.
      vm = monitoredHost.getMonitoredVm(VmIdentifier("//$pid?mode=r"))
      val nativeProcess: ProcessInfo =
        nativeProcesses[pid] ?: throw IllegalStateException("cannot find process with id=$pid")
      JavaTargetProcess(
        nativeProcess,
        MonitoredVmUtil.mainClass(vm, true),
        MonitoredVmUtil.jvmArgs(vm),
        MonitoredVmUtil.jvmFlags(vm),
        MonitoredVmUtil.commandLine(vm)
      )
    }
    catch (e: Exception) {
      LOG.debug(e)
      null
    }
    finally {
      vm?.let { monitoredHost.detach(it) }
    }
  }
}

private fun getAllJavaProcessesUsingVM(
  nativeProcesses: Map<Int, ProcessInfo>,
  progressIndicator: ProgressIndicator? = null
): List<JavaTargetProcess> =
  VirtualMachine.list().mapNotNull { descriptor: VirtualMachineDescriptor ->
    progressIndicator?.checkCanceled()
    try {
      // A non-numeric descriptor id makes toInt throw, and that JVM is skipped.
      val pid = descriptor.id().toInt()
      // The display name begins with the main class, so "com.example.Main arg" gives
      // "com.example.Main".
      val mainClass = descriptor.displayName().substringBefore(' ')
      val nativeProcess = nativeProcesses[pid] ?: throw IllegalStateException("cannot find process with id=$pid")
      JavaTargetProcess(nativeProcess, mainClass, commandLine = descriptor.displayName())
    }
    catch (e: Exception) {
      LOG.debug(e)
      null
    }
  }
