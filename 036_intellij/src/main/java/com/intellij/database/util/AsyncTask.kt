/*
 * Ties CompletionStage-based async work to a Frame, a named and reference-counted scope that
 * carries a progress indicator and user data down a parent chain. Every AsyncTask refs its frame
 * when built and derefs it when its stage completes; a frame whose count drops to zero is
 * disposed, and each ref or deref also reaches every ancestor. Continuations go through
 * executor(), which re-enters the frame on the worker thread via framed, so the Frame.ourCurrent
 * and AsyncTask.ourCurrent thread-locals are set wherever the work runs. When the registry flag is
 * on, frames keep TrackData of open tasks and pending submissions, and dispose asserts that both
 * are empty. Failures get a suppressed FrameData that names the frame chain.
 */
package com.intellij.database.util

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.AsyncUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.ExceptionUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.BiConsumer
import java.util.function.BiFunction
import java.util.function.Function
import java.util.function.Supplier

class AsyncTask<T> {

  protected val frame: Frame
  protected val stage: CompletionStage<T>

  /**
   * Runs capture inside the frame so that stages built by it see this task as current. The frame
   * is reffed before capture; if capture throws, init never attaches the deref, so tracking and
   * the ref are undone here before rethrowing.
   */
  private constructor(frame: Frame, capture: () -> CompletionStage<T>) {
    this.frame = frame.ref()
    track()
    stage = try {
      frame.framed(this, capture)
    }
    catch (th: Throwable) {
      unTrack()
      frame.deref()
      throw th
    }
    init()
  }

  /**
   * Adopts a ready stage without entering the frame; the ref taken here is released by init once
   * the stage completes.
   */
  private constructor(frame: Frame, stage: CompletionStage<T>) {
    this.frame = frame.ref()
    track()
    this.stage = stage
    init()
  }

  /**
   * Releases this task's frame ref on any completion, normal, failed or cancelled; deref sits in
   * finally so the count is released even if unTrack throws.
   */
  private fun init() {
    stage.whenComplete { _, th ->
      try {
        unTrack()
      }
      finally {
        frame.deref()
      }
      if (th != null) frame.attachFrameData(th)
    }
  }

  /**
   * Returns at once when tracking is off or the task is not in its frame's map.
   */
  private fun unTrack() {
    val info = frame.trackData?.tasks?.remove(this) ?: return
    if (info.schedules.isNotEmpty()) {
    }
  }

  /**
   * Tracking record: caller is the task current on the creating thread, which toString uses to
   * tell leaf tasks; schedules holds one Throwable per executor submission that has not finished
   * yet.
   */
  class TaskInfo(val caller: AsyncTask<*>?) {
    private val trace = Throwable()
    val schedules: MutableSet<Throwable> = Collections.synchronizedSet(LinkedHashSet<Throwable>())
  }

  private fun track() {
    // Records only when the frame has TrackData, that is, when the registry flag was on while the
    // frame was built.
    frame.trackData?.tasks?.also { it[this] = TaskInfo(ourCurrent.get()) }
  }

  /**
   * The continuation returns an AsyncTask whose stage is composed in, so the result completes with
   * the inner task's outcome. The frame comes from the calling thread, not from this task.
   */
  fun <U> applyAsync(e: Executor?, computable: (T) -> AsyncTask<U>) : AsyncTask<U> {
    val frame = Frame.currentOrAnonymous()
    return AsyncTask(frame) { stage.thenComposeAsync({ computable(it).stage }, executor(frame, e)) }
  }

  /**
   * With a null executor, executor() runs computable inline on whichever thread completes this
   * stage.
   */
  fun <U> apply(e: Executor?, computable: (T) -> U) : AsyncTask<U> {
    val frame = Frame.currentOrAnonymous()
    return AsyncTask(frame) { stage.thenApplyAsync({ computable(it) }, executor(frame, e)) }
  }

  fun whenComplete(e: Executor?, consumer: BiConsumer<in T, in Throwable?>) : AsyncTask<T> {
    val frame = Frame.currentOrAnonymous()
    return AsyncTask(frame) { stage.whenCompleteAsync(consumer, executor(frame, e)) }
  }

  /**
   * Turns failure into a value: the returned task completes normally with (result, null) or (null,
   * throwable); pass() reverses this.
   */
  fun handle() : AsyncTask<Pair<T, out Throwable?>> {
    val frame = Frame.currentOrAnonymous()
    val stage = this.stage.handle(BiFunction<T, Throwable?, Pair<T, out Throwable?>> { first, second -> Pair(first, second) })
    return AsyncTask(frame, stage)
  }

  /**
   * With tracking on, reports whether the task is still in its frame's map and whether no tracked
   * task in any reachable frame names it as caller.
   */
  override fun toString(): String {
    val data = frame.trackData
    return if (data != null) {
      ("\n" +
      " finished: ${!data.tasks.containsKey(this)}\n" +
      " leaf: ${allTasks().find { it.value.caller === this } == null}\n ").trimIndent()
    }
    else super.toString()
  }

  fun unwrap() : CompletionStage<T> = stage

  fun toFuture() : Future<T> = stage.toCompletableFuture()

  /**
   * Cancelling completes the future with a CancellationException; init then derefs the frame, and
   * attachFrameData ignores cancellations.
   */
  fun cancel() {
    stage.toCompletableFuture().cancel(true)
  }

  companion object {
    private val LOG = Logger.getInstance(AsyncTask::class.java)
    private val TRACK = Registry.`is`("database.track.async.tasks", false)

    @JvmField
    val INDICATOR_KEY: Key<ProgressIndicator> = Key.create("PROGRESS_INDICATOR")

    // moves work off the dispatch thread, runs it in place otherwise
    @JvmField
    val NON_EDT: Executor = Executor {
      if (ApplicationManager.getApplication().isDispatchThread) AppExecutorUtil.getAppExecutorService().execute(it)
      else it.run()
    }

    private val FRAME_DATA_KEY: Key<Any?> = Key.create("FRAME_DATA")
    /**
     * Shared root fallback used by currentOrAnonymous; attachFrameData skips it and allTasks walks
     * from it.
     */
    private val ANONYMOUS: Frame = Frame(null, DatabaseBundle.message("progress.title.anonymous"))

    /**
     * Task whose code is running on this thread; set by framed and sync, and captured when
     * children and executors are built.
     */
    internal val ourCurrent = ThreadLocal<AsyncTask<*>?>()

    @JvmStatic
    fun <T> completed(res: T) : AsyncTask<T> {
      val frame = Frame.currentOrAnonymous()
      return AsyncTask(frame, CompletableFuture.completedFuture(res))
    }

    @JvmStatic
    fun <T> completed(res: T, ex: Throwable?) : AsyncTask<T> {
      // A non-null ex always wins over res.
      if (ex != null) exceptional<T>(ex)?.let { return it }
      return completed(res)
    }

    @JvmStatic
    fun <T> exceptional(ex: Throwable) : AsyncTask<T> {
      val frame = Frame.currentOrAnonymous()
      return AsyncTask(frame, AsyncUtil.exceptional(ex))
    }

    @JvmStatic
    fun <T> cancelled() : AsyncTask<T> {
      val frame = Frame.currentOrAnonymous()
      return AsyncTask(frame, AsyncUtil.cancelled())
    }

    @JvmStatic
    fun frame(@NlsContexts.ProgressTitle frameName: String): Frame {
      return Frame.create(frameName)
    }

    @JvmStatic
    fun currentFrame(): Frame {
      return Frame.currentOrAnonymous()
    }

    @JvmStatic
    fun Frame.withBgIndicatorIfNeeded(project: Project, @NlsContexts.ProgressTitle caption: String?): Frame {
      // Walks the parent chain first; only when no indicator is found is a background one created,
      // titled by caption or the frame name, stored here and stopped when this frame is disposed.
      if (getInherited(INDICATOR_KEY) == null) {
        val indicator = AsyncUtil.createBackgroundIndicator(project, caption ?: name)
        INDICATOR_KEY[this] = indicator
        indicator.start()
        Disposer.register(this) { indicator.stop() }
      }
      return this
    }

    @JvmStatic
    fun <T> pass(p: Pair<T, out Throwable?>) : T? {
      val second = p.second
      if (second != null) throw second
      return p.first
    }

    /**
     * Null means run inline. If the caller is already in frame, e is used as is; otherwise each
     * runnable is wrapped to enter frame with the capturing task current. Example: on a thread
     * with no frame, frame is ANONYMOUS while current() is null, so wrapping applies. With
     * tracking on, submissions are also recorded.
     */
    internal fun executor(frame: Frame, e: Executor?) : Executor {
      if (e == null) return Executor { it.run() }
      val async = ourCurrent.get()
      val res0 = if (Frame.current() === frame) e else Executor { r -> e.execute { frame.framed(async) { r.run() } } }
      val data = frame.trackData
      return if (data == null) res0
      else {
        Executor { r -> executeAndTrack(res0, frame, async, r) }
      }
    }

    private fun executeAndTrack(e: Executor, frame: Frame, async: AsyncTask<*>?, task: Runnable) {
      // A fresh Throwable both captures the submission stack and serves as the identity key; it is
      // added before execute and removed after the runnable ends, even on failure, so a non-empty
      // set means work is still queued or running.
      val trace = Throwable()
      frame.trackScheduled(async, false, trace)
      e.execute {
        try {
          task.run()
        }
        finally {
          frame.trackScheduled(async, true, trace)
        }
      }
    }

    private fun scheduledTasks(): JBIterable<MutableMap.MutableEntry<AsyncTask<*>, TaskInfo>> {
      return allTasks().filter { it.value.schedules.isNotEmpty() }
    }

    private fun allTasks(): JBIterable<MutableMap.MutableEntry<AsyncTask<*>, TaskInfo>> {
      // Only frames reachable from ANONYMOUS through tracked child lists are visited; frames built
      // with a null parent, such as create roots or escape frames, are not reached.
      return JBTreeTraverser.from<Frame> { it.trackData?.frames }.withRoot(ANONYMOUS).traverse()
        .flatten { JBIterable.from(it.trackData?.tasks?.entries) }
    }

  }

  /**
   * frames lists tracked children, tasks holds unfinished tasks, and schedules holds pending
   * submissions that have no tracked owning task.
   */
  class TrackData {
    val frames: MutableList<Frame> = Collections.synchronizedList(ArrayList<Frame>())
    val tasks: MutableMap<AsyncTask<*>, TaskInfo> = Collections.synchronizedMap(LinkedHashMap<AsyncTask<*>, TaskInfo>())
    val schedules: MutableSet<Throwable> = Collections.synchronizedSet(LinkedHashSet<Throwable>())
  }

  /**
   * The task exists at once with an incomplete future, so callers can hold and chain it before the
   * work is supplied.
   */
  class DelayedTask<T>(frame: Frame) {
    private val myState = AtomicInteger(0)

    val task: AsyncTask<T> = AsyncTask(frame, CompletableFuture<T>())

    /**
     * The 0 to 1 transition lets only the first start run supply; later calls, and calls after
     * cancelIfNotStarted set -1, return the same task. A task that has already failed is returned
     * untouched, while a normal completion before start is an error. Failing or cancelling the
     * task cancels the computation, the computation's outcome completes the task, and a throw
     * during setup fails the task instead of escaping.
     */
    fun start(e: Executor?, supply: () -> AsyncTask<T>) : AsyncTask<T> {
      val stage = task.stage as CompletableFuture<T>
      when {
        !myState.compareAndSet(0, 1) -> return task
        stage.isCompletedExceptionally -> return task
        stage.isDone -> throw AssertionError("Delayed already completed")
      }
      try {
        val computation = task.frame.framed(task) {
          task.frame.computeAsync(e, ThrowableComputable<AsyncTask<T>, Throwable> { supply() })
        }
        stage.whenComplete { _, ex -> if (ex != null) computation.cancel() }
        computation.whenComplete(null) { res, ex -> if (ex != null) stage.completeExceptionally(ex) else stage.complete(res) }
      }
      catch (th: Throwable) {
        stage.completeExceptionally(th)
      }
      return task
    }

    fun cancelIfNotStarted() {
      // Cancels only if start has not claimed the state yet, so work already started is not
      // cancelled here.
      if (myState.compareAndSet(0, -1)) task.cancel()
    }
  }

  class Frame(private val parent: Frame?, @NlsContexts.ProgressTitle val name: String) : UserDataHolderBase(), Disposable {

    /**
     * Counts live holders: tasks plus active framed or sync calls.
     */
    private val refCount = AtomicInteger(0)

    internal val trackData: TrackData? = if (TRACK) {
      TrackData()
    }
    else null

    init {
      // Links into the parent's child list so allTasks can reach this frame.
      parent?.trackData?.frames?.add(this)
    }

    /**
     * Example: for frame B under A, B.ref() raises both counts by one and B.deref() lowers both,
     * so A outlives any held descendant.
     */
    internal fun ref() : Frame {
      parent?.ref()
      refCount.incrementAndGet()
      return this
    }

    /**
     * Parent deref runs in finally so the chain stays balanced even if disposing this frame
     * throws; a count below zero raises an error.
     */
    internal fun deref() {
      try {
        val count = refCount.decrementAndGet()
        if (count < 0) throw AssertionError("Ref count mismatch")
        if (count == 0) Disposer.dispose(this)
      }
      finally {
        parent?.deref()
      }
    }

    /**
     * With tracking on, asserts there are no unfinished tasks and no pending unowned submissions,
     * using the first pending stack as cause, then unlinks from the parent.
     */
    override fun dispose() {
      val td = trackData
      if (td != null) {
        if (td.tasks.isNotEmpty()) throw AssertionError("Non finished tasks: ${td.tasks.size}")
        if (td.schedules.isNotEmpty()) throw AssertionError("Scheduled tasks: ${td.schedules.size}", td.schedules.first())
      }
      parent?.trackData?.frames?.remove(this)
    }

    fun trackScheduled(task: AsyncTask<*>?, ran: Boolean, trace: Throwable) {
      // Submissions by a tracked task go to that task's set; those with no current task, or one
      // not in this map, go to the frame's own set.
      val td = trackData ?: return
      val info = if (task == null) null else td.tasks[task]
      val schedules = info?.schedules ?: td.schedules
      if (ran) schedules.remove(trace) else schedules.add(trace)
    }

    /**
     * Created with suppression disabled and no stack trace; it only carries the frame chain text.
     */
    private class FrameData(private val data: Frame) : Throwable("Async frame data: ${data.trace(StringBuilder())}", null, false, false)

    companion object {
      internal val ourCurrent: ThreadLocal<Frame?> = ThreadLocal<Frame?>()

      @JvmStatic
      fun create(@NlsContexts.ProgressTitle frameName: String) : Frame {
        val parent = current()
        val frame = Frame(parent, frameName)
        if (parent == null) {
          val indicator = ProgressIndicatorProvider.getGlobalProgressIndicator()
          INDICATOR_KEY[frame] = indicator
        }
        return frame
      }

      @JvmStatic
      fun escape(@NlsContexts.ProgressTitle frameName: String) : Frame {
        return Frame(null, frameName)
      }

      @JvmStatic
      fun current(): Frame? {
        return ourCurrent.get()
      }

      @JvmStatic
      fun currentOrAnonymous() : Frame {
        return current() ?: ANONYMOUS
      }

    }

    override fun toString(): String {
      return "${trace(StringBuilder())} rc = ${refCount.get()}"
    }

    /**
     * Writes root first, e.g. "A -> B -> C" for C under B under A.
     */
    fun trace(sb: StringBuilder): StringBuilder {
      parent?.trace(sb)?.append(" -> ")
      sb.append(name)
      return sb
    }

    fun withFrameData(data: Any?) : Frame {
      FRAME_DATA_KEY[this] = data
      return this
    }

    fun <T> wrap(e: Executor?, stage: () -> CompletionStage<T>) : AsyncTask<T> {
      // The stage supplier runs on e inside this frame, and the stage it returns is composed with
      // identity on an inline executor, so the task completes with that stage's outcome.
      return AsyncTask(this) {
        AsyncUtil.thenComposeAsync(supply(e, stage), Function.identity(), Executor { it.run() })
      }
    }

    fun <T> wrap(stage: CompletionStage<T>) : AsyncTask<T> {
      return AsyncTask(this, stage)
    }

    /**
     * Blocking counterpart of framed with the same steps: runs computable on the calling thread
     * inside this frame and returns its result directly.
     */
    fun <T> sync(computable: ThrowableComputable<T, *>) : T {
      val task = AsyncTask.ourCurrent.get()

      val prevTask = AsyncTask.ourCurrent.get()
      val prevFrame = Frame.current()
      if (prevFrame === this) {
        try {
          AsyncTask.ourCurrent.set(task)
          return computable.compute()
        }
        catch (th: Throwable) {
          rethrow(th)
        }
        finally {
          AsyncTask.ourCurrent.set(prevTask)
        }
      }

      val indicator = getInherited(INDICATOR_KEY)
      val prevText = indicator?.text
      try {
        Frame.ourCurrent.set(this)
        AsyncTask.ourCurrent.set(task)
        ref()
        indicator?.text = name
        val res = Ref.create<T>()
        ProgressManager.getInstance().executeProcessUnderProgress({
          try {
            res.set(computable.compute())
          }
          catch (th: Throwable) {
            rethrow(th)
          }
        }, indicator)
        return res.get()
      }
      finally {
        deref()
        if (Frame.current() !== this) {
          throw AssertionError("Broken frames")
        }
        Frame.ourCurrent.set(prevFrame)
        AsyncTask.ourCurrent.set(prevTask)
        indicator?.text = prevText
      }
    }

    fun <T> compute(e: Executor?, computable: ThrowableComputable<T, *>) : AsyncTask<T> {
      val future = supply(e) { computable.compute() }
      return AsyncTask(this, future)
    }

    /**
     * computable yields an AsyncTask whose stage is composed in, so the outer task completes with
     * the inner one's outcome.
     */
    fun <T> computeAsync(e: Executor?, computable: ThrowableComputable<AsyncTask<T>, *>) : AsyncTask<T> {
      return AsyncTask(this) {
        AsyncUtil.thenComposeAsync(supply(e) { computable.compute() },
                                   Function<AsyncTask<T>, CompletionStage<T>> { it.stage },
                                   Executor { it.run() })
      }
    }

    private inline fun <T> supply(e: Executor?, crossinline computable: () -> T) : CompletionStage<T> {
      // Captured on the calling thread so the worker runs with the same task as current.
      val task = AsyncTask.ourCurrent.get()
      return CompletableFuture.supplyAsync(Supplier { framed(task) { computable() } }, executor(this, e))
    }

    /**
     * If the thread is already in this frame, only the current task is swapped: no ref and no
     * indicator change. Otherwise it sets both thread-locals and refs the frame so it cannot be
     * disposed mid-run. It also shows the frame name on the inherited indicator and runs under
     * that indicator. Finally it restores everything.
     */
    internal inline fun <T> framed(task: AsyncTask<*>?, crossinline computable: () -> T) : T {
      val prevTask = AsyncTask.ourCurrent.get()
      val prevFrame = Frame.current()
      if (prevFrame === this) {
        try {
          AsyncTask.ourCurrent.set(task)
          return computable()
        }
        catch (th: Throwable) {
          rethrow(th)
        }
        finally {
          AsyncTask.ourCurrent.set(prevTask)
        }
      }

      val indicator = getInherited(INDICATOR_KEY)
      val prevText = indicator?.text
      try {
        ourCurrent.set(this)
        AsyncTask.ourCurrent.set(task)
        ref()
        indicator?.text = name
        // The Ref holder carries the result out of the lambda passed to ProgressManager.
        val res = Ref.create<T>()
        ProgressManager.getInstance().executeProcessUnderProgress({
          try {
            res.set(computable())
          }
          catch (th: Throwable) {
            rethrow(th)
          }
        }, indicator)
        return res.get()
      }
      finally {
        deref()
        // Nested framed calls must have restored the thread-local by now, so any other value means
        // frames were entered and left out of order.
        if (Frame.current() !== this) {
          throw AssertionError("Broken frames")
        }
        ourCurrent.set(prevFrame)
        AsyncTask.ourCurrent.set(prevTask)
        indicator?.text = prevText
      }
    }

    /**
     * Typed Nothing so it can end the catch blocks above in expression position.
     */
    internal fun rethrow(th: Throwable) : Nothing {
      attachFrameData(th)
      throw th
    }

    fun attachFrameData(th: Throwable) {
      // Attaches to the root cause at most once: the inline forEach return exits when a FrameData
      // is already there, so the first frame to attach wins.
      if (this == ANONYMOUS || AsyncUtil.isCancellation(th)) return
      val ue = ExceptionUtil.getRootCause(th)
      ue.suppressed.forEach { if (it is FrameData) return }
      ue.addSuppressed(FrameData(this))
    }

    /**
     * Returns the nearest non-null value; e.g. an indicator set on root A is found from C under B
     * under A.
     */
    fun <T> getInherited(key: Key<T>) : T? {
      var f: Frame? = this
      while (f != null) {
        val v = key[f]
        if (v != null) return v
        f = f.parent
      }
      return null
    }
  }

}
