package com.intellij.profiler.api

/**
 * A part of a whole, kept as its two values (a flame graph node's width against its parent's or the root's).
 */
class Fraction(val numerator: Long, val denominator: Long) {
  /** The part as a share of the whole; none of an empty whole. */
  fun asDouble(): Double = if (denominator == 0L) 0.0 else numerator.toDouble() / denominator

  companion object {
    /** The whole of itself. */
    @JvmField
    val ONE = Fraction(1, 1)
  }
}
