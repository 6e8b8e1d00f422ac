package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

/**
 * A call tree of calls of one kind as a view shows it: a whole model, or the merged or back-trace tree of one call.
 */
interface CallTree<Call : BaseCallStackElement>
