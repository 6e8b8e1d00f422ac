package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.xdebugger.frame.XExecutionStack

/** A thread's execution stack with the thread's id. */
data class StackWithId(val stack: XExecutionStack, val threadId: Long)
