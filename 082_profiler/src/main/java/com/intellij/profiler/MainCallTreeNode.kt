package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNodeWithCompactChildren
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.CallWithValueImpl

/**
 * The node of the call trees that the builders grow: a call (null at a root), the value summed into it, its
 * depth and its parent. Children are kept compact once building is done.
 */
open class MainCallTreeNode<T : BaseCallStackElement>(
  val callOrNull: T?,
  var value: Long,
  override val depth: Int,
  parent: MainCallTreeNode<T>? = null,
) : CallTreeNodeWithCompactChildren<T, MainCallTreeNode<T>>() {

  private var parentNode: MainCallTreeNode<T>? = parent

  override val parent: MainCallTreeNode<T>?
    get() = parentNode

  /** Null at a root, which holds no call. */
  override val data: CallWithValue<T>?
    get() = callOrNull?.let { CallWithValueImpl(it, value) }

  override fun typedEmptyArray(): Array<MainCallTreeNode<T>> = arrayOf()

  public override fun setParent(value: MainCallTreeNode<T>?) {
    parentNode = value
  }

  override fun toString(): String = "$callOrNull: $value"

  companion object {
    fun <T : BaseCallStackElement> root(): MainCallTreeNode<T> = MainCallTreeNode(null, 0, 0)
  }
}
