/*
 * Keeps a parallel-stacks view in step with debugger session events. A pause or a settings change
 * marks the cached result invalid and rebuilds it on the UI thread when the component is showing.
 * A rebuild collects the execution stacks and then each stack's frames concurrently. It merges
 * them into a StackTreeNode and passes the stacks, the active thread id and the tree to
 * ParallelStacksView.resume. A progress indicator, cancelled when the session resumes, discards
 * late results. Subclasses supply thread ids and may override fetching, frame info and position
 * keeping.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Disposer
import com.intellij.util.Function
import com.intellij.util.ui.UIUtil
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.frame.XDebugView
import com.intellij.xdebugger.impl.frame.XDebugViewSessionListener
import com.intellij.xdebugger.impl.frame.XStackFrameContainerEx
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

internal abstract class ParallelStacksDebugView(session: XDebugSession, disposable: Disposable) : XDebugView() {
  /**
   * The view's frame callback goes to refreshFrame, which does nothing unless a subclass overrides
   * it.
   */
  internal val view: ParallelStacksView = ParallelStacksView(session, { this.refreshFrame(it) })

  /**
   * Set to true only after a rebuild succeeds without cancellation; while it is true,
   * resumeParallelStacks returns a resolved true promise and fetches nothing.
   */
  private val valid: AtomicBoolean = AtomicBoolean(false)

  init {
    XDebugViewSessionListener.attach(this, session)
    Disposer.register(disposable, this)
  }

  override fun getMainComponent(): JComponent {
    return view.mainComponent
  }

  override fun processSessionEvent(event: SessionEvent, session: XDebugSession) {
    when (event) {
      // Frame selection changes do not rebuild the tree; only pause and settings events do.
      SessionEvent.BEFORE_RESUME -> {}
      SessionEvent.RESUMED -> onResumed()
      SessionEvent.STOPPED -> onStopped()
      SessionEvent.PAUSED -> onPaused(session)
      SessionEvent.FRAME_CHANGED -> {}
      SessionEvent.SETTINGS_CHANGED -> onSettingsChanged(session)
    }
  }

  override fun clear() {
    pauseView()
  }

  override fun dispose() {
  }

  private fun markInvalid() {
    valid.set(false)
  }

  private fun onResumed() {
    requestClear()
  }

  private fun onStopped() {
    stopView()
  }

  /**
   * The cached result is invalidated before the deferred rebuild runs, so the rebuild cannot
   * short-circuit on the old valid flag.
   */
  private fun onPaused(session: XDebugSession) {
    cancelClear()
    clear()
    markInvalid()
    UIUtil.invokeLaterIfNeeded {
      val suspendContext = session.suspendContext
      // A hidden view is not rebuilt and stays invalid, so a later updateView call recomputes it.
      if (view.mainComponent.isShowing && suspendContext != null) {
        resumeParallelStacks(session, suspendContext, keepPosition = shouldKeepPosition(suspendContext))
      }
    }
  }

  private fun onSettingsChanged(session: XDebugSession) {
    markInvalid()
    UIUtil.invokeLaterIfNeeded {
      val suspendContext = session.suspendContext
      if (view.mainComponent.isShowing && suspendContext != null) {
        // Settings changes always keep the current position, unlike pauses, which ask
        // shouldKeepPosition.
        resumeParallelStacks(session, suspendContext, keepPosition = true)
      }
    }
  }

  private fun pauseView() {
    UIUtil.invokeLaterIfNeeded {
      view.pause()
    }
  }

  private fun stopView() {
    UIUtil.invokeLaterIfNeeded {
      view.stop()
    }
  }

  /**
   * Resolves false when the session has no suspend context, otherwise with the rebuild result.
   * Unlike the event handlers, it ignores whether the component is showing.
   */
  fun updateView(session: XDebugSession, keepPosition: Boolean): Promise<Boolean> {
    val promise = AsyncPromise<Boolean>()
    UIUtil.invokeLaterIfNeeded {
      val suspendContext = session.suspendContext
      if (suspendContext == null) {
        promise.setResult(false)
      }
      else {
        resumeParallelStacks(session, suspendContext, keepPosition).onProcessed { promise.setResult(it) }
      }
    }
    return promise
  }

  fun showActiveThread(session: XDebugSession) {
    // then runs for both a true and a false result, but not when the update promise is rejected.
    updateView(session, false).then<Unit> { view.showActiveThread() }
  }

  private fun resumeParallelStacks(session: XDebugSession, suspendContext: XSuspendContext, keepPosition: Boolean): Promise<Boolean> {
    if (valid.get()) {
      return Promises.resolvedPromise(true)
    }
    val indicator = EmptyProgressIndicator()
    // cancels the pending computation once the session resumes
    val listener = object : XDebugSessionListener {
      override fun sessionResumed() {
        indicator.cancel()
        session.removeSessionListener(this)
      }
    }
    session.addSessionListener(listener)
    return resumeParallelStacksImpl(suspendContext, keepPosition, indicator)
      .onProcessed { session.removeSessionListener(listener) }
      .then { success: Boolean ->
        if (success && !indicator.isCanceled) {
          valid.set(true)
        }
        success
      }
  }

  private fun resumeParallelStacksImpl(suspendContext: XSuspendContext, keepPosition: Boolean, indicator: ProgressIndicator): Promise<Boolean> {
    // The loading screen stays up until view.resume replaces it on success.
    view.showLoadingScreen()

    // Falls back to thread id 0 when the suspend context has no active stack.
    val threadId = suspendContext.activeExecutionStack?.let { getThreadId(it) } ?: 0

    return getStackFramesSnapshotAsync(suspendContext, indicator)
      .thenAsync(Function<List<Pair<XExecutionStack, List<XStackFrame>>>, Promise<Boolean>> { stacks: List<Pair<XExecutionStack, List<XStackFrame>>> ->
        val node = mergeStackFrames(stacks)
        val list = stacks.map({ it.first }).toList()
        val promise = AsyncPromise<Boolean>()
        UIUtil.invokeLaterIfNeeded {
          // Cancellation is checked again on the UI thread, so a resume between fetching and
          // display drops the data instead of showing stale stacks.
          if (indicator.isCanceled) {
            promise.setResult(false)
          }
          else {
            view.resume(list, threadId, node, keepPosition)
            promise.setResult(true)
          }
        }

        promise
      })
  }

  private fun getStackFramesSnapshotAsync(suspendContext: XSuspendContext, indicator: ProgressIndicator): Promise<List<Pair<XExecutionStack, List<XStackFrame>>>> =
    getThreadsAsync(suspendContext, indicator).thenAsync { executionStacks ->
      val promises = executionStacks.map { getStackFramesAsync(it, indicator) }
      // Promises.all waits for every frame promise, so blockingGet(0) only reads completed values.
      // zip pairs each stack with its frames by position, keeping thread order.
      Promises.all(promises).then { executionStacks.zip(promises.map { it.blockingGet(0)!! }) }
    }

  private fun mergeStackFrames(stacks: Iterable<Pair<XExecutionStack, List<XStackFrame>>>): StackTreeNode {
    // Frames are wrapped lazily through getFrameInfo. Only index 0 is flagged as the top frame,
    // e.g. frames [a, b, c] give isTopFrame true, false, false.
    val list = stacks.map { (stack, frames) ->
      ThreadStackTrace(StackWithId(stack, getThreadId(stack)),
                       frames.asSequence().mapIndexed { index, frame ->
                         getFrameInfo(frame, stack, index == 0)
                       }.asIterable())
    }
    return toStackTreeNode(list)
  }

  /**
   * By default a pause resets the view's position.
   */
  protected open fun shouldKeepPosition(suspendContext: XSuspendContext): Boolean = false

  protected open fun getThreadsAsync(suspendContext: XSuspendContext,
                                     indicator: ProgressIndicator): Promise<List<XExecutionStack>> {
    val promise = AsyncPromise<List<XExecutionStack>>()
    // Stacks may arrive in several batches; they are accumulated and the promise resolves only on
    // the batch marked last. isObsolete reports cancellation to the producer, and an error rejects
    // the promise with its message.
    suspendContext.computeExecutionStacks(object : XSuspendContext.XExecutionStackContainer {
      val accumulator: ArrayList<XExecutionStack> = ArrayList()

      override fun isObsolete(): Boolean = indicator.isCanceled

      override fun addExecutionStack(executionStacks: List<XExecutionStack>, last: Boolean) {
        accumulator.addAll(executionStacks)
        if (last) promise.setResult(accumulator)
      }

      override fun errorOccurred(errorMessage: String) {
        promise.setError(errorMessage)
      }
    })
    return promise
  }

  protected abstract fun getThreadId(stack: XExecutionStack): Long

  protected open fun getStackFramesAsync(stack: XExecutionStack,
                                         indicator: ProgressIndicator): Promise<List<XStackFrame>> {
    val promise = AsyncPromise<List<XStackFrame>>()
    // Frames are requested from index 0 and gathered batch by batch like the stacks. The suggested
    // frame to select is ignored, and the two-argument overload delegates to the three-argument
    // one.
    stack.computeStackFrames(0, object : XStackFrameContainerEx {
      val accumulator: ArrayList<XStackFrame> = ArrayList()

      override fun isObsolete(): Boolean = indicator.isCanceled

      override fun addStackFrames(stackFrames: List<XStackFrame>,
                                  toSelect: XStackFrame?,
                                  last: Boolean) {
        accumulator.addAll(stackFrames)
        if (last) promise.setResult(accumulator)
      }

      override fun addStackFrames(stackFrames: List<XStackFrame>, last: Boolean) {
        addStackFrames(stackFrames, null, last)
      }

      override fun errorOccurred(errorMessage: String) {
        promise.setError(errorMessage)
      }
    })
    return promise
  }

  protected open fun getFrameInfo(frame: XStackFrame, stack: XExecutionStack, isTopFrame: Boolean): FrameInfo =
    FrameInfo(frame, stack, isTopFrame)

  /**
   * No-op by default; subclasses override it to react to frame refresh requests from the view.
   */
  open fun refreshFrame(frame: XStackFrame) {}
}
