/*
 * Describes a tree of timeline rows, where each row has time intervals with optional content, plus
 * optional chart lines. A node counts as a leaf when it has zero children, and the fast interval
 * lookup defaults to the full one.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.charts.XYLineDataset

interface TimelineModel<T, F> {
    val root: T?
    fun getChild(parent: T, index: Int): T
    fun getChildCount(parent: T): Int
    fun getIndexOfChild(parent: T, child: T): Int
    fun isLeaf(node: T): Boolean {
        return getChildCount(node) == 0
    }

    fun getIntervals(node: T): Iterable<TimelineInterval<F>>

    fun getIntervalsFast(node: T): Iterable<TimelineInterval<F>> = getIntervals(node)

    fun getCharts(): List<XYLineDataset<Long, Double>> = emptyList()

    interface TimelineInterval<C> {
        val start: Long
        val content: C?
        val end: Long
    }
}
