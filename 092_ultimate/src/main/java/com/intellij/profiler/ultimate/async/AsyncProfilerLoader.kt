package com.intellij.profiler.ultimate.async

import com.intellij.openapi.diagnostic.Logger
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import one.profiler.AsyncProfiler

/**
 * Loads the async profiler for [AsyncFreezeProfiler.profiler]: the agent the extractor gives, else the one the
 * async-profiler package carries for this machine; null when neither loads.
 */
internal class AsyncProfilerLoader(private val extractor: AsyncProfilerExtractor) : () -> AsyncProfiler? {
  override fun invoke(): AsyncProfiler? =
    runCatching { AsyncProfiler.getInstance(extractor.getNativeAgentPath()) }
      .recoverCatching { AsyncProfiler.getInstance() }
      .onFailure { Logger.getInstance(AsyncFreezeProfiler::class.java).warn("Cannot load async-profiler", it) }
      .getOrNull()
}
