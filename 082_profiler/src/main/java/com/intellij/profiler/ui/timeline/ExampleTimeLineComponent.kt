/*
 * Builds a demo timeline from hard-coded data: a string tree, per-node interval lists, generated
 * interval rows at several time scales and a random chart line. All of it is served through an
 * anonymous TimelineModel to a TimelinePanel. The keys of the data map are the tree's inner nodes,
 * and any name that is not a key has no children.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.XYLineDataset
import com.intellij.util.ui.components.BorderLayoutPanel
import kotlin.random.Random

class ExampleTimeLineComponent : BorderLayoutPanel() {
  init {
    val data = mapOf(
      "Root" to listOf(
        "Fruits", "Vegetables", "Colors",
        "Milliseconds", "Seconds", "Minutes", "Hours"
      ),
      "Fruits" to listOf(
        "Apples", "Bananas", "Peaches"
      ),
      "Vegetables" to listOf(
        "Potatoes", "Tomatoes", "Pickles"
      ),
      "Colors" to listOf(
        "Red", "Green", "Blue", "Black", "White"
      ),
      "Red" to listOf("Fruits"), // link to red fruits
      "Green" to listOf("Vegetables"), // link to green vegetables
      "Blue" to listOf("Colors")
    )

    val intervals = mutableMapOf<String, List<DefaultTimelineInterval<String>>>(
      "Root" to listOf(
        DefaultTimelineInterval(null, 60_000, 120_000)
      ),
      "Fruits" to listOf(
        DefaultTimelineInterval(null, 0, 40_000),
        DefaultTimelineInterval(null, 80_000, 120_000)
      ),
      "Vegetables" to listOf(
        DefaultTimelineInterval(null, 0, 30_000),
        DefaultTimelineInterval(null, 60_000, 90_000)
      ),
      "Colors" to listOf(
        DefaultTimelineInterval(null, 0, 20_000),
        DefaultTimelineInterval(null, 40_000, 60_000),
        DefaultTimelineInterval(null, 80_000, 100_000)
      )
    )
    // A range of 1,500,000 units; the loops below divide it by 1,000, 60,000 and 3,600,000,
    // treating the unit as milliseconds.
    val range = TimelineComponent.Range(1_500_000L)

    val millis = mutableListOf<DefaultTimelineInterval<String>>()
    val seconds = mutableListOf<DefaultTimelineInterval<String>>()
    val minutes = mutableListOf<DefaultTimelineInterval<String>>()
    val hours = mutableListOf<DefaultTimelineInterval<String>>()

    val cpu = XYLineDataset<Long, Double>()
    // Adds 750,000 one-unit intervals, one every two units.
    for (start in 0 until range.duration step 2) {
      millis += DefaultTimelineInterval(null, start, start + 1)
    }

    // An inclusive range: 0 to 1,500 in steps of 2 gives 751 one-second intervals and matching CPU
    // points, each with a value below 0.5.
    for (start in 0..range.duration / 1_000 step 2) {
      seconds += DefaultTimelineInterval(null, start * 1_000, start * 1_000 + 1_000)
      cpu.add(Coordinates.of(start * 1_000L, 0.5 * Random.nextDouble()))
    }

    // 25 minutes in steps of 2 gives 13 intervals, starting at 0 through 24.
    for (start in 0 until range.duration / 60_000 step 2) {
      minutes += DefaultTimelineInterval(null, start * 60_000, start * 60_000 + 60_000)
    }

    // 1,500,000 / 3,600,000 is 0, so this loop adds no hour intervals.
    for (start in 0 until range.duration / 3_600_000 step 2) {
      hours += DefaultTimelineInterval(null, start * 3_600_000, start * 3_600_000 + 3_600_000)
    }

    intervals["Milliseconds"] = millis
    intervals["Seconds"] = seconds
    intervals["Minutes"] = minutes
    intervals["Hours"] = hours


    val datasets = listOf(cpu)

    val model = object : TimelineModel<String, String> {
      override fun getRoot(): String = "Root"
      // Throws for a name that is not a key, unlike getChildCount, which reports 0 so such names
      // act as leaves.
      override fun getChild(parent: String, index: Int): String = data[parent]?.get(index) ?: error("No $parent")
      override fun getChildCount(parent: String): Int = data[parent]?.size ?: 0
      override fun getIndexOfChild(parent: String, child: String): Int = data[parent]?.indexOf(child) ?: error("No $parent")
      // Nodes without intervals get an empty list rather than null.
      override fun getIntervals(node: String): Collection<DefaultTimelineInterval<String>> = intervals[node] ?: listOf()
      override fun getCharts(): List<XYLineDataset<Long, Double>> = datasets
    }

    val timeline = TimelinePanel(
      model = model
    )

    timeline.setRange(range)
    timeline.rootHandlesVisible = false
    timeline.isRootVisible = false
    timeline.expand(2)

    addToCenter(timeline)
  }
}
