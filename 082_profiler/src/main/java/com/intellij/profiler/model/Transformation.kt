/*
 * Output of transforming one node: either one node or a non-empty ordered chain. Both variants
 * expose their nodes in order through list.
 */
package com.intellij.profiler.model

sealed class Transformation<ResultType> {
  data class ListOf<ResultType>(override val list: List<ResultType>) : Transformation<ResultType>() {
    init {
      require(list.isNotEmpty())
    }

    constructor(vararg nodes: ResultType) : this(nodes.toList())
  }

  data class Single<ResultType>(val data: ResultType) : Transformation<ResultType>() {
    override val list: List<ResultType> = listOf(data)
  }

  abstract val list: List<ResultType>

}
