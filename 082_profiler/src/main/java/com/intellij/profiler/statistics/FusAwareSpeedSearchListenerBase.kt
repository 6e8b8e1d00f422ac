/*
 * Base for speed-search listeners: it watches property changes and logs one snapshot interaction
 * for the given project and tab component, using the descriptor a subclass supplies.
 */
package com.intellij.profiler.statistics

import com.intellij.openapi.project.Project
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logSnapshotInteraction
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

internal abstract class FusAwareSpeedSearchListenerBase(
  private val project: Project,
  private val componentId: ProfilerTabComponentNameWithId
  ) : PropertyChangeListener {
  protected abstract val actionDescriptor: SnapshotActionFusDescriptor

  override fun propertyChange(evt: PropertyChangeEvent) {
    // Only a non-null new "enteredPrefix" value counts; other properties and a null value are
    // ignored.
    if (evt.propertyName == "enteredPrefix" && evt.newValue != null) {
      logSnapshotInteraction(project, actionDescriptor, componentId)
    }
  }
}
