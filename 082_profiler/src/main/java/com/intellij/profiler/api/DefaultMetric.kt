package com.intellij.profiler.api

import org.jetbrains.annotations.Nls

/**
 * A metric named by the snapshot itself, with its values shown in [unit] as they are.
 */
class DefaultMetric(@get:Nls override val name: String, override val unit: String) : ValueMetric
