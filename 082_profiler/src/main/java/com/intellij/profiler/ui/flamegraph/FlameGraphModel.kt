package com.intellij.profiler.ui.flamegraph

/**
 * The tree a flame graph shows: a root, each node's children and each child's share of its parent.
 */
interface FlameGraphModel<T> {
  fun getRoot(): T?

  fun getChildren(node: T): List<T>

  fun getFractionOfParent(parent: T, child: T): Double

  /** Lays the tree out as boxes, the root spanning the whole width on row 0. */
  fun createFlameGraphNodes(): FlameGraphNodes

  val isEmpty: Boolean
    get() = getRoot() == null

  companion object {
    @JvmStatic
    fun <T> createEmptyModel(): FlameGraphModel<T> = object : FlameGraphModel<T> {
      override fun getRoot(): T? = null
      override fun getChildren(node: T): List<T> = emptyList()
      override fun getFractionOfParent(parent: T, child: T): Double = 0.0
      override fun createFlameGraphNodes(): FlameGraphNodes = FlameGraphNodes(emptyArray(), emptyMap<Any, Any>())
    }
  }
}
