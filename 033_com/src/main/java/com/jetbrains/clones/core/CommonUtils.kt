/*
 * Helpers that cut a list into windows of at least a minimum total weight, hash lists of longs,
 * and lazily walk a PSI element's direct children.
 */
package com.jetbrains.clones.core

import com.intellij.psi.PsiElement

fun <T> List<T>.weightedWindow(minWeight: Int, weightBy: (T) -> Int): List<List<T>> {
  fun List<Int>.cumulativeSum(): List<Int> {
    val cumulativeSum = ArrayList<Int>()
    var totalSum = 0
    forEach {
      totalSum += it
      cumulativeSum.add(totalSum)
    }
    return cumulativeSum
  }

  val cumulativeWeights = this.map(weightBy).cumulativeSum()
  fun getCumulativeWeight(position: Int): Int = when {
    position in cumulativeWeights.indices -> cumulativeWeights[position]
    position >= cumulativeWeights.size -> cumulativeWeights.lastOrNull() ?: 0
    else -> 0
  }

  // Range weight comes from prefix sums: with weights [3,1,4], 1..2 weighs 8 - 3 = 5.
  fun IntRange.weight(): Int = getCumulativeWeight(endInclusive) - getCumulativeWeight(start - 1)

  // Shrink the window from the left if it stays heavy enough, else slide it by one, else grow it to the right
  fun findNext(window: IntRange): IntRange = when {
    (window.start + 1..window.endInclusive).weight() >= minWeight -> (window.start + 1..window.endInclusive)
    (window.start + 1..window.endInclusive + 1).weight() >= minWeight -> (window.start + 1..window.endInclusive + 1)
    else -> (window.start..window.endInclusive + 1)
  }

  val left = 0
  // End of the first window from index 0 reaching minWeight; if the whole list is too light,
  // nothing is returned.
  val right = (left..this.size).firstOrNull {
    (left..it).weight() >= minWeight
  } ?: return listOf()
  // Windows keep advancing until one would run past the last element.
  return generateSequence(left..right, ::findNext)
    .takeWhile { it.endInclusive < this.size }
    .map { this.slice(it) }.toList()
}

/**
 * Each step multiplies by 37 and adds the next value; Long overflow wraps silently.
 */
fun List<Long>.longHash(): Long = this.fold(0L) { a, b -> 37 * a + b }

val PsiElement.psiChildren: Sequence<PsiElement>
  get() = generateSequence(firstChild) { it.nextSibling }
