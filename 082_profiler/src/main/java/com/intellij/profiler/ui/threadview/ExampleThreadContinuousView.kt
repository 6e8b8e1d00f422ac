/*
 * Builds a demo timeline panel from hard-coded data. Four named threads each get a list of timed
 * samples, which are turned into start/end intervals and passed, with one CPU chart curve, to a
 * ThreadTimelineModel. A custom renderer colors each interval by its event kind, and each row is
 * labelled with its thread name.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.profiler.ui.timeline.ChartController
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.DefaultTimelineCellRenderer
import com.intellij.profiler.ui.timeline.DefaultTimelineInterval
import com.intellij.profiler.ui.timeline.TimelineComponent
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.profiler.ui.timeline.TimelinePanel
import com.intellij.ui.JBColor
import com.intellij.ui.charts.Coordinates
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.components.BorderLayoutPanel

class ExampleThreadContinuousView : BorderLayoutPanel() {

  /**
   * A zero duration gives an interval whose start and end are equal.
   */
  data class Sample(val event: Event, val start: Long, val duration: Long = 0)

  private sealed class ThreadEvents : Event {
    object IOReadWrite : ThreadEvents()
    object Running : ThreadEvents()
    object Monitor : ThreadEvents()
    object Unknown : ThreadEvents()
  }

  /**
   * Lazily yields one-millisecond Unknown samples starting at 0, then 1, and so on up to and
   * including until, so until = 300 gives 301 samples.
   */
  private fun everyMillisecondEvent(until: Long): Iterable<Sample> {
    val sample = Sample(ThreadEvents.Unknown, 0, 1)
    return JBIterable.generate(sample) {
      // Returning null ends the generated sequence once the last start equals until.
      if (it.start == until) return@generate null
      return@generate it.copy(start = it.start + 1)
    }
  }

  interface Event

  init {
    val totalTimeLineTime = 300L
    val threadList = listOf(
      "AWTThread",
      "Native Thread",
      "Other threads",
      "Thread that never ends in visible area",
    )
    // Samples may overlap; for example, the IOReadWrite at 100 falls inside the Running span from
    // 35 to 135.
    val samples = listOf(
      Sample(ThreadEvents.Unknown, 0, 30),
      Sample(ThreadEvents.IOReadWrite, 33),
      Sample(ThreadEvents.Running, 35, 100),
      Sample(ThreadEvents.Monitor, 135, 50),
      Sample(ThreadEvents.IOReadWrite, 100, 1),
      Sample(ThreadEvents.IOReadWrite, 110, 1),
      Sample(ThreadEvents.IOReadWrite, 200, 10),
      Sample(ThreadEvents.IOReadWrite, 230, 5),
      Sample(ThreadEvents.IOReadWrite, 238, 4),
      Sample(ThreadEvents.IOReadWrite, 250, 20),
    )
    val pairs = mapOf(threadList[0] to samples,
                      threadList[1] to listOf(Sample(ThreadEvents.Running, 10, 200)),
                      threadList[2] to everyMillisecondEvent(totalTimeLineTime),
                      threadList[3] to listOf(Sample(ThreadEvents.Monitor, 100, 50)),
    )
    // Each sample becomes an interval from start to start + duration; for example, Running at 35
    // with duration 100 spans 35 to 135.
    val events = pairs.mapValues { (_, value) ->
      value.map { DefaultTimelineInterval(it.event, it.start, it.start + it.duration) }
    }

    // The CPU curve rises from 0.0 at time 0 to 1.0 at 150, then falls to 0.5 at 300.
    val cpu = listOf(
      Coordinates.of(0L, 0.0),
      Coordinates.of(totalTimeLineTime / 2, 1.0),
      Coordinates.of(totalTimeLineTime, 0.5),
    )
    val controllers = arrayOf(ChartController(cpu))

    // Each JBColor holds a light-theme and a dark-theme value; any Event that is not a
    // ThreadEvents gets grey.
    fun eventColors(event: Event): JBColor {
      return when (event) {
        is ThreadEvents.IOReadWrite -> JBColor(0xFCA495, 0xBF6B63)
        is ThreadEvents.Running -> JBColor(0xFCDD95, 0xBF9F63)
        is ThreadEvents.Monitor -> JBColor(0xAAD8F2, 0x82ACC8)
        is ThreadEvents.Unknown -> JBColor(0xC8AAF2, 0xBE82C8)
        else -> JBColor(0xDBDBDB, 0xA3A3A3)
      }
    }

    val panel1: TimelinePanel<String, TimelineModel<String, Event>, Event> = TimelinePanel(ThreadTimelineModel(events, controllers))
    panel1.timelineRenderer = object : DefaultTimelineCellRenderer<DefaultNode<String>, Event>() {

      override fun getBackground(panel: TimelineComponent<*, Event>, node: TimelineModel.TimelineInterval<Event>): JBColor {
        val content = node.content
        // Intervals with no content fall back to the default background.
        if (content != null) {
          return eventColors(content)
        }

        return super.getBackground(panel, node)
      }
    }
    panel1.setStringConverter { "thread: ${it.data}" }
    addToCenter(panel1)
  }
}
