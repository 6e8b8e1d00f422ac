/*
 * Tracks which process ids have a profiler attached, in a concurrent map from pid to target, so a
 * second attach to the same pid is rejected. A pid is registered before attaching completes, and
 * it is removed if attaching fails. It is also removed when the profiler enters a non-active state
 * other than Inactive. The file also builds the attach-failure exceptions with their localized
 * messages.
 */
package com.intellij.profiler.api

import com.intellij.openapi.project.Project
import com.intellij.profiler.profilerMessage
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * The value is the registered target, so a removal can check that it still matches the same
 * target.
 */
private val runningNow = ConcurrentHashMap<Int, AttachableTargetProcess>()

fun attachFailedCantGrubPid(target: AttachableTargetProcess) =
  AttachFailedException(profilerMessage("profiler.cant.grub.pid", target.pid))

fun attachFailedTimeout(target: AttachableTargetProcess) =
  AttachFailedException(profilerMessage("profiler.attach.timeout", target.pid))

fun unsupportedOS() = AttachFailedException(profilerMessage("profiler.exceptions.unsupported.os"))

fun cannotInstrumentTranslatedProcess() = AttachFailedException(profilerMessage("profiler.cannot.instrument.translated.processes"))

fun XLocalAttachProfiler.attachIfNotAlreadyAttached(project: Project): Promise<out ProfilerProcess<out ProfilerTargetProcess>> {
  val process = runningNow[targetProcess.pid]
  if (process != null) {
    // If the pid is already registered, the promise is rejected with the registered target and no
    // attach is attempted.
    return Promises.rejectedPromise(ProfilerAlreadyStartedException(process))
  }
  return attachProfiler(project).also {
    registerRunningProfilerProcess(targetProcess, it)
  }
}

/**
 * For a process that has already started: its pid is marked as running, and a listener frees the
 * pid when the profiler stops.
 */
fun <P : ProfilerProcess<out AttachableTargetProcess>> registerRunningProfilerProcess(profilerProcess: P) {
  runningNow[profilerProcess.targetProcess.pid] = profilerProcess.targetProcess
  profilerProcess.addStateChangedListener(RunningNowRemover(profilerProcess))
}

fun <P : ProfilerProcess<out AttachableTargetProcess>> registerRunningProfilerProcess(
  target: AttachableTargetProcess,
  attachingPromise: Promise<P>
): Promise<P> {
  // The pid is marked before the promise settles, so other attaches to this pid are rejected while
  // this one is still in progress.
  runningNow[target.pid] = target
  return attachingPromise
    .onError { runningNow.remove(target.pid) }
    .onSuccess { profilerProcess -> profilerProcess.addStateChangedListener(RunningNowRemover(profilerProcess)) }
}

fun isProfilerAttached(pid: Int): Boolean = runningNow.containsKey(pid)

/**
 * Forgets the profiled process once its profiler is no longer active, so that it can be attached to again.
 */
private class RunningNowRemover(private val profilerProcess: ProfilerProcess<out AttachableTargetProcess>) : (ProfilerState, ProfilerState) -> Unit {
  override fun invoke(oldState: ProfilerState, newState: ProfilerState) {
    // Inactive is excluded and keeps the entry. Any other non-active state frees the pid and
    // detaches this listener.
    if (!newState.isActive && newState != Inactive) {
      // The two-argument remove deletes the entry only if the pid still maps to this target, so a
      // newer registration for the same pid is kept.
      runningNow.remove(profilerProcess.targetProcess.pid, profilerProcess.targetProcess)
      profilerProcess.removeStateChangedListener(this)
    }
  }
}
