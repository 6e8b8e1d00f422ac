/*
 * Builds a drop-down link that lets the user show or hide each event group found in any thread's
 * timeline events. Groups are collected once at construction. Each group becomes a toggle action
 * that reads and writes visibility through the shared model and logs the change to usage
 * statistics. When there are no events, a disabled link with an explanatory tooltip is shown
 * instead.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup
import com.intellij.ui.components.DropDownLink
import com.intellij.util.ui.components.BorderLayoutPanel

import javax.swing.JComponent

private class JFREventTimelineFilterActions(private val model: JFRTimelineEventsModel, events: Map<ThreadInfo, Iterable<JFRTimelineEvent>>) {

  /**
   * distinct keeps first-seen order, so a group that appears in several threads gets one toggle.
   */
  private val groups: List<JfrEventGroup> = events.values
    .flatMap { events -> events.map { it.group } }
    .distinct()

  /**
   * Null when no groups exist, which makes the component use the disabled link.
   */
  private val actionGroup: DefaultActionGroup? by lazy {
    if (groups.isEmpty()) {
      return@lazy null
    }

    DefaultActionGroup().apply {
      groups.forEach { eventGroup ->
        add(object : DumbAwareToggleAction(commonProfilerMessage("ui.threadlist.show.action.message", eventGroup.groupName)) {
          override fun isSelected(e: AnActionEvent): Boolean {
            // The check mark mirrors the model, so it stays correct even if visibility changes
            // elsewhere.
            return !model.isHidden(eventGroup)
          }

          override fun setSelected(e: AnActionEvent, state: Boolean) {
            ProfilerUsageTriggerCollector.logSnapshotInteraction(
              e.project,
              ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.TL_FILTER_EVENTS,
              CommonProfilerTabNameWithId.TIMELINE,
              state
            )
            // state true shows the group and false hides it.
            model.setVisibility(eventGroup, state)
          }
        })
      }
    }
  }

  /**
   * Built during construction; groups is declared above, so it is already initialized when
   * doGetComponent reads the lazy action group.
   */
  val component: JComponent = doGetComponent()

  private fun doGetComponent(): JComponent {

    return BorderLayoutPanel().apply {
      // Nested right-aligned panels push the link to the right edge.
      addToRight(BorderLayoutPanel().apply {
        addToRight(actionGroup?.let {
          DropDownLink(profilerMessage("jfr.ui.timeline.filter.events.label"), JFREventTimelineFilterActionsDoGetComponentInnerLayoutLabelClosure1x1(it))
        }
                   ?: DropDownLink(profilerMessage("jfr.ui.timeline.filter.events.label"), emptyList()).apply {
                     // Disabled with a tooltip, so the user sees why there is nothing to filter.
                     isEnabled = false
                     toolTipText = profilerMessage("jfr.ui.timeline.nothing.to.filter.tooltip")
                   })
      })
    }
  }

}
