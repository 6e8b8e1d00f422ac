/*
 * Records a CPU profile into a JFR file while a freeze is being reported, and hands that file back
 * as an attachment. The async-profiler instance and its event name are both created lazily, on
 * first use. start writes snapshot.jfr into the given directory, stop ends recording, and
 * getAttachments looks for the same file name in the report directory. Both start and stop are
 * gated by a registry key and by a flag that any start failure sets. Construction throws
 * ExtensionNotApplicableException unless the app is EAP or internal and is not running from
 * sources.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.diagnostic.FreezeProfiler
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import java.io.File
import one.profiler.AsyncProfiler

private val LOG = Logger.getInstance(AsyncFreezeProfiler::class.java)

class AsyncFreezeProfiler : FreezeProfiler {
  private val profiler: AsyncProfiler? by lazy { createProfiler(AsyncProfilerExtractor) }
  private val event by lazy {
    // On Linux, the "itimer" event is used only when the cpu-event check fails.
    if (SystemInfoRt.isLinux && !checkCpuEventAvailable()) "itimer" else "cpu"
  }
  // Set once on a start failure and never reset, so every later start and stop returns early.
  private var disabledOnError = false
  private var DEBUG = false

  init {
    if (!DEBUG) {
      val app = ApplicationManager.getApplication()
      if (PluginManagerCore.isRunningFromSources() || !(app.isEAP || app.isInternal)) {
        throw ExtensionNotApplicableException.create()
      }
    }
  }

  private fun createSnapshotAttachment(file: File) = Attachment("snapshot.jfr", file, "CPU Profiler snapshot").apply {
    isIncluded = true
  }

  override fun start(dir: File) {
    if (disabled()) return
    var cmd: String? = null
    try {
      // Samples every 10 ms into snapshot.jfr, the same name getAttachments reads.
      cmd = "start,interval=10ms,event=$event,jfr,chunktime=10s,jfrsync=default,file=${dir.resolve("snapshot.jfr").absolutePath}"
      profiler?.execute(cmd)
    }
    catch (e: Exception) {
      LOG.error("Error starting async-profiler: $cmd", e)
      disabledOnError = true
    }
  }

  override fun stop() {
    if (disabled()) return
    try {
      profiler?.stop()
    }
    catch (e: Exception) {
      // ignore
    }
  }

  override fun getAttachments(reportDir: File): List<Attachment> {
    val file = reportDir.resolve("snapshot.jfr")
    // A file of 16 bytes or fewer yields no attachment.
    return if (file.exists() && file.length() > 16) listOf(createSnapshotAttachment(file)) else emptyList()
  }

  private fun disabled(): Boolean = disabledOnError || !Registry.`is`("freeze.reporter.profiling", false)

  private fun checkCpuEventAvailable(): Boolean = try {
    val status = profiler?.execute("check,event=cpu")
    // A null profiler or null status counts as available, so the event stays "cpu".
    profiler == null || status == null || status.contains("OK")
  }
  catch (e: Exception) {
    LOG.warn(e)
    false
  }
}
