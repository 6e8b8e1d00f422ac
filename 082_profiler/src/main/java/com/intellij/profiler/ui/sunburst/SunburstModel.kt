package com.intellij.profiler.ui.sunburst

import java.awt.Color

/**
 * Supplies the tree that a sunburst draws: a root, each node's ordered children, each child's
 * fraction of its parent's span, and a color for each node. Empty has no root, so a chart using it
 * draws nothing and never reaches the methods that throw.
 */
interface SunburstModel<T> {

  class Empty<T> : SunburstModel<T> {
    override fun getRoot(): T? = null
    override fun getChildCount(node: T): Int = 0
    override fun getChild(parent: T, index: Int): T = throw UnsupportedOperationException()
    override fun getFraction(parent: T, child: T): Double = throw UnsupportedOperationException()
    override fun getColor(node: T): Nothing = throw UnsupportedOperationException()
  }

  fun getRoot(): T?

  fun getChildCount(node: T): Int
  fun getChild(parent: T, index: Int): T
  fun getFraction(parent: T, child: T): Double

  fun getColor(node: T): Color

  interface WithAnimation<T> : SunburstModel<T> {
    fun getDistance(left: T, right: T): Int
  }
}
