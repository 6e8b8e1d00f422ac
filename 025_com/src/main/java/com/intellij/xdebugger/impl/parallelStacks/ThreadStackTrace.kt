package com.intellij.xdebugger.impl.parallelStacks

/** A thread's frames, the top frame first. */
class ThreadStackTrace(val stack: StackWithId, val frames: Iterable<FrameInfo>)
