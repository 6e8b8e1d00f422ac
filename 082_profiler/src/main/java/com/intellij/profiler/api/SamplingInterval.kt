package com.intellij.profiler.api

import java.util.concurrent.TimeUnit

/**
 * The time between two samples of a sampling profiler: [value] in [unit].
 */
data class SamplingInterval(val value: Long, val unit: TimeUnit)
