/*
 * Spreads values over bucketCount stacks, using valueToBucket or an explicit bucket index. tryPop
 * drains the stacks round-robin, continuing from the stack it last popped. With the defaults,
 * every value goes to a single stack.
 */
package com.intellij.profiler.ultimate.hprof.utils

import com.intellij.util.containers.Stack

class MapStacks<T>(bucketCount: Int = 1, private val valueToBucket: (T) -> Long = { 0L }) {
  private val stacks: Array<Stack<T>> = Array(bucketCount) {
    Stack(1000)
  }

  private var currentStack: Int = 0

  fun push(value: T) {
    valueToBucket(value)?.let {
      stacks[it.toInt()].push(value)
    }
  }

  fun push(value: T, bucket: Int) {
    stacks[bucket].push(value)
  }

  fun tryPop(): T? {
    val oldStack = currentStack
    while (stacks[currentStack].isEmpty()) {
      currentStack = (currentStack + 1) % stacks.size
      // After a full lap over only empty stacks, the final pop falls on an empty stack.
      if (oldStack == currentStack) break
    }
    return stacks[currentStack].tryPop()
  }
}
