package com.intellij.profiler.api

/**
 * A part of a whole, kept as its two values (a flame graph node's width against its parent's or the root's).
 */
class Fraction(val numerator: Long, val denominator: Long)
