package com.intellij.reactivestreams.implementations.info

/**
 * Which part of a chain a scheduling operator moves to its scheduler: the operators after it (publishOn, observeOn),
 * the whole chain (subscribeOn), or either.
 */
enum class SchedulingType {
  NEXT_OPERATORS,
  ALL_CHAIN,
  ALL
}
