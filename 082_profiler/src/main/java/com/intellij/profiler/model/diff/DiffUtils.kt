/*
 * Picks one of the caller's lambdas by the runtime kind of a tree node or call value: diff, proxy
 * or plain. The proxy lambdas default to the regular or diff ones.
 */
package com.intellij.profiler.model.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.CommonTransformationsProxyCallTreeNode
import com.intellij.profiler.model.ProxyCallTreeNode
import com.intellij.profiler.model.ValueType

fun <Call : BaseCallStackElement, T> CallTreeNode<out Call>.produceDiffDependentValue(
  ifRegular: (CallTreeNode<out Call>) -> T,
  ifDiff: (DiffCallTreeNode<Call>) -> T,
  ifProxy: (ProxyCallTreeNode<Call>) -> T = ifRegular
): T = when (this) {
  is DiffCallTreeNode<*> -> {
    // The cast widens ifDiff's parameter type so that the star-projected node can be passed, and
    // the is-check above makes sure it is a DiffCallTreeNode.
    @Suppress("UNCHECKED_CAST")
    (ifDiff as (CallTreeNode<*>) -> T)(this)
  }
  is ProxyCallTreeNode<*> -> {
    @Suppress("UNCHECKED_CAST")
    (ifProxy as (CallTreeNode<*>) -> T)(this)
  }
  else -> ifRegular(this)
}

/**
 * Proxy values are split by their wrapped ValueType, so a proxy over a diff still passes its
 * baseline and new values separately.
 */
fun <Call : BaseCallStackElement, T> CallWithValue<out Call>.produceDiffDependentValue(
  ifRegular: (Long) -> T,
  ifDiff: (baselineValue: Long, newValue: Long) -> T,
  ifRegularProxy: (Long) -> T = ifRegular,
  ifDiffProxy: (baselineValue: Long, newValue: Long) -> T = ifDiff
): T = when (this) {
  is DiffCallWithValue<*> -> ifDiff(baselineValue, newValue)
  is CommonTransformationsProxyCallTreeNode<*> -> when (val wv = wrappedValue) {
    is ValueType.Diff -> ifDiffProxy(wv.baselineValue, wv.newValue)
    is ValueType.Regular -> ifRegularProxy(wv.value)
  }
  else -> ifRegular(value)
}
