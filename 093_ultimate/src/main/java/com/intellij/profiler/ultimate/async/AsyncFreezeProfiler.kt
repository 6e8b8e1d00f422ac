/*
 * Runs async-profiler as the IDE freeze profiler: start begins a JFR recording into
 * dir/snapshot.jfr, stop ends it on a pooled thread with a 20-second limit, and getAttachments
 * offers the recorded file for the freeze report. A file-level AtomicReference holds the canonical
 * path of the running session, so only one session runs at a time and stop must get the same
 * directory as start. A failed start, a failed stop or a stop timeout sets disabledOnError, which
 * makes later start and stop return at once and getAttachments return nothing. Construction throws
 * ExtensionNotApplicableException when running from sources, or on a build that is neither EAP nor
 * internal.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.diagnostic.FreezeProfiler
import com.intellij.diagnostic.ThreadDumper
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.util.concurrency.AppExecutorUtil
import one.profiler.AsyncProfiler
import org.jetbrains.concurrency.AsyncPromise
import java.io.StringWriter
import java.lang.management.ManagementFactory
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal class AsyncFreezeProfiler : FreezeProfiler {
  private fun createSnapshotAttachment(file: Path): Attachment {
    return Attachment(SNAPSHOT_FILE_NAME, file, "CPU Profiler snapshot").apply {
      isIncluded = true
    }
  }

  /**
   * Resolved once on first use; when it is null, start releases the session slot and stop skips
   * the native call.
   */
  internal val profiler : AsyncProfiler? by lazy {
    AsyncProfilerExtractor.getAsyncProfilerInstance()
  }

  @Volatile private var disabledOnError = false

  private var DEBUG = false

  init {
    // DEBUG bypasses the EAP/internal and running-from-sources checks
    if (!DEBUG) {
      val app = ApplicationManager.getApplication()
      if (PluginManagerCore.isRunningFromSources() || !app.isEAP && !app.isInternal) {
        throw ExtensionNotApplicableException.create()
      }
    }
  }

  override fun start(dir: Path) {
    if (disabled()) return
    val path = NioPathUtil.toCanonicalPath(dir)
    // Claims the shared slot only when it is empty, so a second start, for any directory, logs an
    // error and records nothing.
    if (!currentSession.compareAndSet(null, path)) {
      LOG.error("Cannot start profiling. Another session is already running.")
      return
    }
    var cmd: String? = null
    try {
      // The registry flag selects wall-clock sampling; otherwise the lazily chosen event (cpu or
      // itimer) is used.
      val eventAdjusted = if (Registry.`is`("freeze.reporter.profiling.all.threads")) "wall" else event
      val dbgHelpOption = AsyncProfilerExtractor.dbgHelpOption()?.let { ",$it" } ?: ""
      // For dir /tmp/f this records to file=/tmp/f/snapshot.jfr, sampling every 10 ms and cutting
      // a chunk every 10 s; an extractor dbghelp option is appended after a comma.
      cmd = "start,interval=10ms,event=$eventAdjusted,jfr,chunktime=10s,file=${dir.resolve(SNAPSHOT_FILE_NAME)}$dbgHelpOption"
      val asyncProfiler = profiler
      // Without a profiler the slot is released, so a later start can claim it.
      if (asyncProfiler != null) asyncProfiler.execute(cmd) else currentSession.compareAndSet(path, null)
    }
    catch (e: Exception) {
      disabledOnError = true
      currentSession.compareAndSet(path, null)
      LOG.warn(""""
        |Error starting async-profiler: $cmd
        |Async-profiler path: ${AsyncProfilerExtractor.getNativeAgentPath()}
      """.trimMargin(), e)
    }
  }

  override fun stop(dir: Path) {
    if (disabled()) return
    val path = NioPathUtil.toCanonicalPath(dir)
    // Both paths are canonicalized the same way, so only the directory that started the session
    // can stop it.
    if (currentSession.get() != path) {
      LOG.debug("Cannot stop profiling. Another session is running.")
      return
    }
    val timeoutSec = 20
    // Stays -1 until the worker starts running, which tells reportTimeout whether stop ever began.
    val startNs = AtomicLong(-1L)
    try {
      val promise = AsyncPromise<Long>()
      // The native stop runs off the calling thread, so a hang is bounded by the timeout below.
      AppExecutorUtil.getAppExecutorService().execute {
        try {
          startNs.set(System.nanoTime())
          val start = System.nanoTime()
          profiler?.stop()
          // The session is released only once stop returns, so after a timeout the slot stays
          // taken.
          currentSession.compareAndSet(path, null)
          promise.setResult(System.nanoTime() - start)
        } catch (e: Throwable) {
          promise.setError(e)
        }
      }
      // Throws TimeoutException after 20 s; the result is the elapsed stop time in nanoseconds.
      promise.blockingGet(timeoutSec, TimeUnit.SECONDS)?.also { stopExecutionTime ->
        LOG.debug("Freeze profiler stop took ${TimeUnit.NANOSECONDS.toMillis(stopExecutionTime)}ms")
      }
    } catch (e: TimeoutException) {
      disabledOnError = true
      reportTimeout(startNs.get(), timeoutSec)
    } catch (e: Exception) {
      disabledOnError = true
      LOG.error(e)
    }
  }
  
  private fun reportTimeout(startNs: Long, timeoutSec: Int) {
    val attachments = mutableListOf<Attachment>()
    var executionTime = -1L
    // If the worker never began, executionTime stays -1 and no thread dump is attached.
    if (startNs != -1L) {
      executionTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
      try {
        // Includes locked monitors and synchronizers, showing what the stuck stop is waiting on.
        val threadInfos = ManagementFactory.getThreadMXBean().dumpAllThreads(true, true)
        val threadDump = StringWriter().also { sw -> threadInfos.forEach { ti -> ThreadDumper.dumpThreadInfo(ti, sw) } }.toString()
        attachments.add(Attachment("stopThreadDump.txt", threadDump).apply { isIncluded = true })
      } catch (_: Throwable) {
        // The thread dump is optional; report the timeout without it
      }
    }
    val message = """
          Timeout while stopping freeze profiler ($timeoutSec seconds).
          Executed for: $executionTime ms
        """.trimIndent()
    // The new Throwable gives the logged error a stack trace pointing here.
    LOG.error(message, Throwable(message), *attachments.toTypedArray())
  }

  private val event: String by lazy {
    // On Linux, fall back to itimer when the cpu event is not available
    if (SystemInfoRt.isLinux && !checkCpuEventAvailable()) {
      "itimer"
    }
    else {
      "cpu"
    }
  }

  private fun checkCpuEventAvailable(): Boolean {
    return try {
      // Returns true when there is no profiler, so "cpu" is chosen; an exception returns false,
      // giving "itimer".
      profiler?.execute("check,event=cpu")?.contains("OK") ?: true
    }
    catch (e: Exception) {
      LOG.warn(e)
      false
    }
  }

  override fun getAttachments(reportDir: Path): List<Attachment> {
    if (!disabledOnError) {
      reportDir.resolve(SNAPSHOT_FILE_NAME)
        .let { if (Files.exists(it) && Files.size(it) > 16) listOf(createSnapshotAttachment(it)) else null }
        ?.let { return it }
    }
    return emptyList()
  }

  override fun checkCrash(crashContent: String) {
    // A crash report naming this class turns the registry flag off, so disabled() is true from
    // then on.
    if (crashContent.contains(this::class.java.canonicalName)) {
      LOG.info("Disable AsyncFreezeProfiler (freeze.reporter.profiling registry) due to is caused a crash")
      Registry.get("freeze.reporter.profiling").setValue(false)
    }
  }

  /**
   * A missing registry key counts as false, which disables profiling.
   */
  private fun disabled(): Boolean = disabledOnError || !Registry.`is`("freeze.reporter.profiling", false)
}

private const val SNAPSHOT_FILE_NAME = "snapshot.jfr"

private val LOG: Logger
  get() = Logger.getInstance(AsyncFreezeProfiler::class.java)

/**
 * Kept at file level, so every instance shares the one session slot.
 */
private val currentSession = AtomicReference<String?>()
