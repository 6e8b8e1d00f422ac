/*
 * Experimental contract for an event-details panel: it creates UI content, exposes its component,
 * refreshes it with event content, and supplies button and header texts.
 */
package com.intellij.profiler.ui.timeline

import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

@ApiStatus.Experimental
interface TimelineEventUIContentProvider<T, C, D> {
  fun createUIContent(): D
  fun getPanel(uiContent: D): JComponent
  fun updateComponent(eventContent: C?, uiContent: D)
  fun getExpandableButtonText(): String
  fun getCollapseButtonTooltipText(): String
  fun getHeaderText(treeComponent: T?, event: TimelineModel.TimelineInterval<C>?, timePassedMs: Long): String
}
