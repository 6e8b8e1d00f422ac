/*
 * Returns a stack's threadId, used by resume to style the active thread's node.
 */
package com.intellij.xdebugger.impl.parallelStacks

internal object ThreadIdOfStack : (StackWithId) -> Long {
  override fun invoke(it: StackWithId): Long {
    return it.threadId
  }
}
