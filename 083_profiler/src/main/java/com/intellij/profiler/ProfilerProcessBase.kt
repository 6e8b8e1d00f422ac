/*
 * Base for a profiler session bound to one target process. It keeps the current ProfilerState
 * under a lock and reports each transition to registered listeners as an (old, new) pair.
 * Transitions made before startNotify are buffered and replayed once it is called; later ones are
 * submitted at once, and every notification runs in order on one sequential executor. terminate
 * and dispose cancel the dump-read indicator, and after dispose no further transitions or events
 * occur.
 */
package com.intellij.profiler

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.util.ProgressIndicatorBase
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.Disposed
import com.intellij.profiler.api.Inactive
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.Terminated
import com.intellij.util.concurrency.SequentialTaskExecutor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import kotlin.ReplaceWith
import kotlin.concurrent.withLock
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

abstract class ProfilerProcessBase<TargetProcess : ProfilerTargetProcess>(
  override val project: Project,
  override val targetProcess: TargetProcess
) : ProfilerProcess<TargetProcess> {
  /**
   * Single-threaded, so listeners see transitions in the order they were made; it is a var only so
   * tests can swap it.
   */
  private var eventsBroadcaster = SequentialTaskExecutor.createSequentialApplicationPoolExecutor("ProfilerProcessEventsBroadcaster")
  /**
   * Transitions recorded before startNotify; guarded by lock.
   */
  private val pendingEvents = ArrayList<StateTransition>()
  private var startNotified = false
  private companion object {
    data class StateTransition(val old: ProfilerState, val new: ProfilerState)
  }

  /**
   * Written only under lock, but read by state without it.
   */
  private var myState: ProfilerState = Inactive
  private val lock = ReentrantLock()
  init {
    // No listener can be added before this runs, so the Inactive -> Attached transition always
    // goes to pendingEvents and is delivered by startNotify.
    changeStateAndNotifyAsync(Attached)
  }
  override val state: ProfilerState
    get() = myState

  @Deprecated("Not used anymore. Logger statements must be attributed to places where they written by default, not instances", 
              ReplaceWith("thisLogger()", "com.intellij.openapi.diagnostic.thisLogger"))
  @get:ApiStatus.NonExtendable
  @get:ApiStatus.ScheduledForRemoval
  protected open val LOG: Logger
    get() = thisLogger()

  /**
   * Cancelled, if it isn't already, by both terminate and dispose.
   */
  protected val dumpReadIndicator = ProgressIndicatorBase()

  /**
   * Passing this as the parent disposable ties the listener's lifetime to this object.
   */
  protected fun initTargetProcessLifecycleListener(handler: ProcessHandler) {
    handler.addProcessListener(object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) = onTargetProcessTerminated()
    }, this)
  }

  /**
   * The indicator passed to process belongs to the queued task, not to dumpReadIndicator.
   */
  protected fun runUnderDumpReadIndicator(process: (ProgressIndicator) -> Unit) {
    object : Task.Backgroundable(project, profilerMessage("profiler.state.reading.data")) {
      override fun run(indicator: ProgressIndicator) = process(indicator)
    }.queue()
  }

  protected abstract fun onTargetProcessTerminated()
  protected open fun doStop() = true
  override fun stop(): Boolean {
    if (!canBeStopped()) return false

    // assertTrue logs an error and returns false when the state is not Attached, so doStop is
    // skipped.
    if (!thisLogger().assertTrue(state == Attached, "Profiler is in $state state. Should be in 'ATTACHED' state.")) {
      return false
    }

    return doStop()
  }

  /**
   * Copying, flagging and submitting under one lock means no transition can slip between buffering
   * and direct submission; any later transition queues behind the replayed batch.
   */
  override fun startNotify(): Unit = lock.withLock { //before calling startNotify other thread can call invoke changeStateAndNotify
    // A second call only logs an error.
    if (startNotified) {
      thisLogger().error("startNotify() was already called")
      return
    }

    startNotified = true
    val events = pendingEvents.toList()
    eventsBroadcaster.submit {
      events.forEach(::notifyListeners)
    }
    pendingEvents.clear()
  }

  /**
   * Example: if terminate runs before startNotify, pendingEvents holds Inactive->Attached then
   * Attached->Terminated, and both are replayed in that order.
   */
  protected fun changeStateAndNotifyAsync(newState: ProfilerState): Unit = lock.withLock {
    // After dispose, transitions are dropped silently.
    if (myState is Disposed) return
    val event = StateTransition(myState, newState)
    myState = newState
    if (startNotified) {
      eventsBroadcaster.submit {
        notifyListeners(event)
      }
    } else {
      pendingEvents += event
    }
  }

  /**
   * Copy-on-write, so adding or removing listeners, even from inside a listener, doesn't disturb a
   * notification pass in progress.
   */
  private val stateChangedListeners = CopyOnWriteArrayList<(ProfilerState, ProfilerState) -> Unit>()
  override fun addStateChangedListener(listener: (ProfilerState, ProfilerState) -> Unit) {
    stateChangedListeners += listener
  }

  override fun removeStateChangedListener(listener: (ProfilerState, ProfilerState) -> Unit) {
    stateChangedListeners -= listener
  }

  override fun terminate(): Boolean {
    // An inactive process has nothing to terminate, so this returns false with no side effects.
    if (!state.isActive) return false

    if (!dumpReadIndicator.isCanceled) dumpReadIndicator.cancel()

    // onTerminateCalled runs on a pooled thread, so its timing relative to the Terminated
    // notification is not ordered.
    ApplicationManager.getApplication().executeOnPooledThread { onTerminateCalled() }

    changeStateAndNotifyAsync(Terminated)
    return true
  }

  protected open fun onTerminateCalled() {}

  override fun dispose() {
    lock.withLock {
      // A repeated dispose stops here.
      if (myState is Disposed) {
        return
      }

      // Set directly without a StateTransition, so listeners never receive a Disposed event;
      // shutdownNow also drops notifications still queued.
      myState = Disposed
      eventsBroadcaster.shutdownNow()
      pendingEvents.clear()
    }
    stateChangedListeners.clear()
    if (!dumpReadIndicator.isCanceled) dumpReadIndicator.cancel()
  }

  /**
   * Runs on eventsBroadcaster.
   */
  private fun notifyListeners(state: StateTransition) {
    thisLogger().info("notifyStateChangedAsync: ${state.old} -> ${state.new}")
    stateChangedListeners.forEach {
      it(state.old, state.new)
    }
  }

  /**
   * Lets tests swap in another executor, for example one that runs tasks inline, so notifications
   * happen synchronously.
   */
  @TestOnly
  fun setEventsBroadcastingExecutorService(executorService: ExecutorService) {
    eventsBroadcaster = executorService
  }
}
