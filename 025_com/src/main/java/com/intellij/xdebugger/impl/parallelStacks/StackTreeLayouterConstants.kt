package com.intellij.xdebugger.impl.parallelStacks

/** Gaps between neighbouring subtrees and between a node and its children, and the steepest median. */
internal const val HORIZONTAL_DISTANCE = 10.0
internal const val VERTICAL_DISTANCE = 30.0
internal const val MAXIMUM_SLOPE = 1.0
