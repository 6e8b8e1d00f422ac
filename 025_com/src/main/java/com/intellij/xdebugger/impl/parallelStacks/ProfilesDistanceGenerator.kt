package com.intellij.xdebugger.impl.parallelStacks

import java.util.concurrent.atomic.AtomicReference

/**
 * Gives, step by step where both profiles go on, the distance from the left subtree's right side to the right
 * subtree's left side. Each side keeps the rest of its current step's height and its x; a side whose step is used up
 * takes its next step, and the sequence ends when either profile ends.
 */
internal class ProfilesDistanceGenerator(private val leftRest: AtomicReference<Double?>,
                                                        private val rightRest: AtomicReference<Double?>,
                                                        private val liter: Iterator<Pair<Double, Double>>,
                                                        private val riter: Iterator<Pair<Double, Double>>,
                                                        private val leftX: AtomicReference<Double?>,
                                                        private val going: AtomicReference<Int?>,
                                                        private val rightX: AtomicReference<Double?>,
                                                        @Suppress("UNUSED_PARAMETER") needLeftNext: AtomicReference<Int?>) : () -> Double? {
  override fun invoke(): Double? {
    if (going.get() != 1 || !take(leftRest, leftX, liter) || !take(rightRest, rightX, riter)) {
      going.set(0)
      return null
    }
    val height = minOf(leftRest.get()!!, rightRest.get()!!)
    leftRest.set(leftRest.get()!! - height)
    rightRest.set(rightRest.get()!! - height)
    return rightX.get()!! - leftX.get()!!
  }

  private fun take(rest: AtomicReference<Double?>, x: AtomicReference<Double?>, iterator: Iterator<Pair<Double, Double>>): Boolean {
    while ((rest.get() ?: 0.0) <= 0.0) {
      if (!iterator.hasNext()) return false
      val (height, nextX) = iterator.next()
      rest.set(height)
      x.set(nextX)
    }
    return true
  }
}
