/*
 * Decides whether a Java call belongs to project code. The main check may be slow and is marked to
 * run off the UI thread.
 */
package com.intellij.profiler.ultimate.ui

import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread

interface JavaProjectCodeDetector {

  @RequiresBackgroundThread
  fun isInProject(node: BaseJavaMethodCall): Boolean

  /**
   * By default this just calls the blocking check, so an implementation must override it to
   * actually be faster.
   */
  fun isInProjectFast(node: BaseJavaMethodCall): Boolean = isInProject(node)
}
