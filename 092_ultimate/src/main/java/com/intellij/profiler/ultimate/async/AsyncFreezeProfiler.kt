/*
 * Wraps the async-profiler native library as an IDE freeze profiler. start samples CPU or
 * wall-clock time into a JFR file in the report directory, and stop ends sampling on a pooled
 * thread with a 20-second wait. getAttachments then returns that snapshot plus thread dumps
 * rebuilt from its samples. A file-level atomic holds the canonical directory of the single
 * running session, so stop only acts after a start for the same directory. A start error or stop
 * timeout sets a flag that makes these three calls no-ops from then on.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.diagnostic.FreezeProfiler
import com.intellij.diagnostic.ThreadDumper
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.api.Success
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.profiler.ultimate.jfr.JFRFileParser
import com.intellij.profiler.ultimate.jfr.JFRProfilerData
import com.intellij.util.concurrency.AppExecutorUtil
import java.io.StringWriter
import java.lang.management.ManagementFactory
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import one.profiler.AsyncProfiler
import org.jetbrains.concurrency.AsyncPromise

internal class AsyncFreezeProfiler : FreezeProfiler {
  /**
   * When null, start releases the session slot without profiling.
   */
  internal val profiler: AsyncProfiler? by lazy(AsyncProfilerLoader(AsyncProfilerExtractor))
  /**
   * Only Linux runs the cpu check, falling back to itimer when it fails; the lazy check first runs
   * at a start that is not in wall mode.
   */
  private val event by lazy { if (SystemInfoRt.isLinux && !checkCpuEventAvailable()) "itimer" else "cpu" }

  /**
   * Once set it is never cleared, so this instance stays inactive.
   */
  @Volatile
  private var disabledOnError = false

  @Suppress("KotlinConstantConditions")
  private var DEBUG = false

  /**
   * Outside debug mode, construction throws so the extension is not registered when running from
   * sources or in a build that is neither EAP nor internal.
   */
  init {
    if (!DEBUG) {
      val app = ApplicationManager.getApplication()
      if (PluginManagerCore.isRunningFromSources() || (!app.isEAP && !app.isInternal)) {
        throw ExtensionNotApplicableException.create()
      }
    }
  }

  private fun createSnapshotAttachment(file: Path): Attachment =
    Attachment("snapshot.jfr", file, "CPU Profiler snapshot").apply { isIncluded = true }

  override fun start(dir: Path) {
    if (disabled()) return

    val path = NioPathUtil.toCanonicalPath(dir)
    // The slot is claimed only when empty; a second start, even for the same directory, is
    // refused.
    if (!currentSession.compareAndSet(null, path)) {
      LOG.error("Cannot start profiling. Another session is already running.")
      return
    }

    var cmd: String? = null
    try {
      // The registry switch selects wall-clock sampling instead of the detected CPU event.
      val eventAdjusted = if (Registry.`is`("freeze.reporter.profiling.all.threads")) "wall" else event
      val dbgHelpPathOption = AsyncProfilerExtractor.dbgHelpOption()?.let { ",$it" } ?: ""
      // Example: for dir /r this writes /r/snapshot.jfr, sampling every 10 ms with a new chunk
      // each 10 s; the debug-help option is appended after a comma only when one is supplied.
      cmd = "start,interval=10ms,event=$eventAdjusted,jfr,chunktime=10s,file=${dir.resolve("snapshot.jfr")}$dbgHelpPathOption"
      val profiler = profiler
      // Without a profiler the slot is freed at once, so the matching stop finds no session and
      // returns.
      if (profiler != null) profiler.execute(cmd) else currentSession.compareAndSet(path, null)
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
    // A stop for another directory, or with no session, is ignored.
    if (currentSession.get() != path) {
      LOG.debug("Cannot stop profiling. Another session is running.")
      return
    }
    val timeoutSec = 20
    // -1 marks an unknown start; reportTimeout treats -1 or null as no start time.
    val startNs = AtomicReference<Long?>(-1L)
    try {
      // Stopping runs on a pool thread so a hung stop cannot block the caller past 20 seconds; the
      // result is the stop duration in nanoseconds, or null.
      val stopExecutionTime = AsyncPromise<Long?>()
        .also {
          AppExecutorUtil.getAppExecutorService()
            .execute(StopProfilerTask(it, startNs, this, path))
        }
        .blockingGet(timeoutSec, TimeUnit.SECONDS)

      if (stopExecutionTime != null) {
        LOG.debug("Freeze profiler stop took ${TimeUnit.NANOSECONDS.toMillis(stopExecutionTime)}ms")
      }
    }
    catch (e: TimeoutException) {
      disabledOnError = true
      reportTimeout(startNs.get() ?: -1L, timeoutSec)
    }
    catch (e: Exception) {
      disabledOnError = true
      LOG.error(e)
    }
  }

  private fun reportTimeout(startNs: Long, timeoutSec: Int) {
    val attachments: MutableList<Attachment> = ArrayList<Attachment>()
    var executionTime = -1L
    // Elapsed time and a thread dump are gathered only with a known start; otherwise the message
    // shows -1 ms. Example: a start 2,000,000,000 ns ago gives 2000 ms.
    if (startNs != -1L) {
      executionTime = System.nanoTime() - startNs
      executionTime = TimeUnit.NANOSECONDS.toMillis(executionTime)
      runCatching {
        // runCatching swallows dump failures so the timeout is still logged.
        val threadDump = ManagementFactory.getThreadMXBean().dumpAllThreads(true, true)
          .fold(StringWriter()) { acc, curr -> ThreadDumper.dumpThreadInfo(curr, acc); acc }
          .toString()
        attachments += Attachment("stopThreadDump.txt", threadDump).apply { isIncluded = true }
      }
    }
    val message = """
          Timeout while stopping freeze profiler ($timeoutSec seconds).
          Executed for: $executionTime ms
        """.trimIndent()
    // The new Throwable gives the error a stack trace pointing here.
    LOG.error(message, Throwable(message), *attachments.toTypedArray())
  }

  /**
   * Checks whether the 'cpu' event can be used; on Linux the profiler falls back to 'itimer' otherwise.
   */
  private fun checkCpuEventAvailable(): Boolean {
    return try {
      // A null profiler or null output counts as available; otherwise the output must contain OK.
      profiler?.execute("check,event=cpu")?.contains("OK") ?: return true
    }
    catch (e: Exception) {
      LOG.warn(e)
      return false
    }
  }

  override fun getAttachments(reportDir: Path): List<Attachment> {
    // Only the error flag is checked, so attachments are still collected after the registry switch
    // is turned off.
    if (disabledOnError) return emptyList()

    val snapshot = reportDir.resolve("snapshot.jfr")
    // A file of 16 bytes or fewer is skipped and yields no attachments.
    if (Files.exists(snapshot) && Files.size(snapshot) > 16) {
      val attachments = mutableListOf(createSnapshotAttachment(snapshot))
      // Extraction failures are logged and the snapshot attachment is still returned.
      try {
        val threadDumps = extractThreadDumpsFromJFR(snapshot)
        threadDumps.forEachIndexed { index, dump ->
          attachments.add(Attachment("nativeDump_${index + 1}.txt", dump).apply { isIncluded = true })
        }
      }
      catch (e: Exception) {
        LOG.warn("Failed to extract thread dumps from JFR file", e)
      }

      return attachments
    }

    return emptyList()
  }

  override fun checkCrash(crashContent: String) {
    val canonicalName = AsyncFreezeProfiler::class.java.canonicalName
    // On a match the registry switch is set to false, which disabled() reads on later starts and
    // stops.
    if (crashContent.contains(canonicalName)) {
      LOG.info("Disable AsyncFreezeProfiler (freeze.reporter.profiling registry) due to is caused a crash")
      Registry.get("freeze.reporter.profiling").setValue(false)
    }
  }

  private fun disabled(): Boolean = disabledOnError || !Registry.`is`("freeze.reporter.profiling", false)

  private fun extractThreadDumpsFromJFR(jfrFile: Path): List<String> {
    val sampleCount = 5

    val profilerDataParser = JFRFileParser(null)
    val result = profilerDataParser.parse(jfrFile.toFile(), EmptyProgressIndicator())

    return when (result) {
      is Success -> {
        try {
          // A failed cast or extraction is caught below and gives an empty list, as a parse
          // failure does.
          val jfrProfilerData = result.data as JFRProfilerData
          val events = jfrProfilerData.parsedEvents
          JFRThreadDumpExtractor.extractThreadDumps(events, sampleCount)
        }
        catch (e: Exception) {
          LOG.warn("Failed to extract thread dumps from parsed JFR data", e)
          emptyList()
        }
      }
      else -> {
        LOG.warn("Failed to parse JFR file: $result")
        emptyList()
      }
    }
  }
}

private val LOG = Logger.getInstance(AsyncFreezeProfiler::class.java)

// One session at a time for all instances; the stop closure frees it
internal val currentSession = AtomicReference<String?>()
