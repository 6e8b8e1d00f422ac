/*
 * Flags whether an implementer may have children whose value is zero.
 */
package com.intellij.profiler.model

interface ZeroValueNodesAware {
  val mayHaveChildrenWithZeroValue: Boolean
}
