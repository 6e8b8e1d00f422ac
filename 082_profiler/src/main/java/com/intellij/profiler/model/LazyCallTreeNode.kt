/*
 * Base for call-tree nodes whose children the subclass computes once, on first access.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

abstract class LazyCallTreeNode<Call : BaseCallStackElement> : CallTreeNode<Call> {

  override val children: List<LazyCallTreeNode<Call>> by lazy {
    calculateChildren()
  }

  protected abstract fun calculateChildren(): List<LazyCallTreeNode<Call>>

}
