/*
 * Lists the Java processes on the local machine, pairing each JVM with its native ProcessInfo.
 * Windows uses the Attach API, other systems use jvmstat. Any JVM whose details cannot be read is
 * skipped, not reported.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.process.impl.ProcessListUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.SystemInfo
import com.sun.tools.attach.VirtualMachine
import com.sun.tools.attach.VirtualMachineDescriptor
import sun.jvmstat.monitor.HostIdentifier
import sun.jvmstat.monitor.MonitoredHost
import sun.jvmstat.monitor.MonitoredVm
import sun.jvmstat.monitor.MonitoredVmUtil
import sun.jvmstat.monitor.VmIdentifier

private val LOG = Logger.getInstance("#com.intellij.profiler.ultimate.ProcessUtil")

fun getAllJavaProcesses(progressIndicator: ProgressIndicator? = null): List<JavaTargetProcess> {
  // Builds a map from pid to native ProcessInfo. Each JVM found later must have an entry here, or
  // it is dropped.
  val nativeProcesses = ProcessListUtil.getProcessList().asSequence().map(ProcessUtilGetAllJavaProcessesNativeProcessesClosure).toMap()
  return if (SystemInfo.isWindows) {
    getAllJavaProcessesUsingVM(nativeProcesses, progressIndicator)
  }
  else {
    getAllJavaProcessesUsingJvmStat(nativeProcesses, progressIndicator)
  }
}

private fun getAllJavaProcessesUsingJvmStat(
  nativeProcesses: Map<Int, ProcessInfo>, progressIndicator: ProgressIndicator? = null): List<JavaTargetProcess> {
  // A null host identifier selects the local host.
  val monitoredHost = MonitoredHost.getMonitoredHost(HostIdentifier((null as String?)))
  return monitoredHost.activeVms().mapNotNull { pid: Int ->
    var vm: MonitoredVm? = null
    progressIndicator?.checkCanceled()
    try {
      // The VM is opened read-only. It is assigned before the constructor runs, so finally can
      // detach it even when building the process fails.
      vm = monitoredHost.getMonitoredVm(VmIdentifier("//${pid}?mode=r"))
      // A pid missing from the native map throws here, and the catch turns that JVM into a null
      // entry.
      JavaTargetProcess(nativeProcesses[pid] ?: error("cannot find process with id=$pid"),
                        MonitoredVmUtil.mainClass(vm, true),
                        MonitoredVmUtil.jvmArgs(vm),
                        MonitoredVmUtil.jvmFlags(vm),
                        MonitoredVmUtil.commandLine(vm))
    }
    catch (e: Exception) {
      LOG.debug(e)
      return@mapNotNull null
    }
    finally {
      // Detach runs whether the JVM was added or skipped, so no monitored VM stays open.
      vm?.let(monitoredHost::detach)
    }
  }
}

private fun getAllJavaProcessesUsingVM(nativeProcesses: Map<Int, ProcessInfo>,
                                       progressIndicator: ProgressIndicator? = null): List<JavaTargetProcess> {
  return VirtualMachine.list().mapNotNull { descriptor: VirtualMachineDescriptor ->
    progressIndicator?.checkCanceled()
    try {
      // A descriptor id that is not a number throws NumberFormatException, which also skips that
      // VM.
      val pid: Int = Integer.parseInt(descriptor.id())
      // Text before the first space of the display name is used as the main class, so
      // "com.foo.Main arg" gives "com.foo.Main". With args and flags null, preserveFramePointer is
      // false.
      JavaTargetProcess(nativeProcesses[pid] ?: error("cannot find process with id=$pid"),
                        descriptor.displayName().substringBefore(' '),
                        null,
                        null,
                        descriptor.displayName())
    }
    catch (e: Exception) {
      LOG.debug(e)
      return@mapNotNull null
    }
  }
}
