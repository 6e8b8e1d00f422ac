/*
 * Turns trace text into a timeline model and wraps it in the reload result that the panel
 * consumes. buildTree parses the text into a holder, builds an event tree from it using the
 * compact and reverse flags under the current progress indicator, and sets the model's time unit
 * from the trace metadata. getResult calls buildTree, shows a warning balloon once every parser
 * has reported and at least one failed, and turns any exception into an error result.
 */
package com.intellij.profiler.eventtrace.parser.events

import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.eventtrace.parser.panels.EventTraceTimelineModel
import com.intellij.profiler.eventtrace.parser.panels.TraceEventPanel
import com.intellij.profiler.eventtrace.parser.panels.TraceEventTimeLinePanel

import java.util.concurrent.TimeUnit

abstract class TraceEventParserTimeLine : TraceEventParser<EventTraceTimelineModel>() {
  private val traceEventPanel = TraceEventTimeLinePanel()

  override fun getTraceEventPanel(): TraceEventTimeLinePanel =
    traceEventPanel

  /**
   * Returns null when parse yields nothing, when no progress indicator is set, or when tree
   * building returns null, because each of these cases falls through to the final return.
   */
  open fun buildTree(fileName: String, s: String): EventTraceTimelineModel? {
    parse(fileName, s)?.let { holder ->
      progressIndicator?.let { indicator ->
        return holder.buildTree(isCompact, isReverseList, indicator, EventTraceTimelineModel::class)?.let { eventNode ->
          EventTraceTimelineModel(eventNode).also {
            // Falls back to milliseconds when the trace metadata has no displayTimeUnit entry.
            it.timeUnit = (holder.metadata["displayTimeUnit"] ?: TimeUnit.MILLISECONDS) as TimeUnit
          }
        }
      }
    }
    return null
  }

  override fun getResult(fileName: String, s: String, project: Project): TraceEventPanel.ReloadResult<EventTraceTimelineModel>? {
    return try {
      // A null tree makes the whole result null, so the caller adds no tab.
      buildTree(fileName, s)?.let { tree ->

        // Warn only once every parser has run and at least one failed
        if (resultLogger.countParsers == resultLogger.currentCountParsers && !resultLogger.isSuccessful) {
          ProfilerToolWindowManager.getInstance(project).showWarningBalloon(resultLogger.toString())
        }

        TraceEventPanel.ReloadResult(tree = tree)
      }
    }
    catch (e: Exception) {
      // Failures from parsing or tree building go back to the panel inside the result instead of
      // propagating to the caller.
      TraceEventPanel.ReloadResult(exception = e)
    }
  }
}
