/*
 * Builds the welcome-screen Attach action group for whichever process the supplier currently
 * returns. Each time the group is updated or expanded, it asks the provider again for profilers
 * that can attach to that process. When exactly one profiler is found, the group shows a single
 * inline action with the profile icon and custom text. Otherwise it shows a popup with one action
 * per profiler. Each action records a usage event and then starts an attach session.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.JavaLocalAttachProfilerProvider
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.profilerMessage
import javax.swing.Icon

internal class AttachGroup(
  val selectedProcess: () -> JavaTargetProcess?
) : ActionGroup(profilerMessage("ui.profiler.welcome.screen.processes.attach"), true), DumbAware {

  init {
    templatePresentation.icon = AllIcons.Actions.Profile
  }

  override fun update(e: AnActionEvent) {
    // With exactly one profiler the action appears inline; with none, the group is still a popup
    // but has no children.
    e.presentation.isPopupGroup = configurations.size != 1
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    // A local copy means the provider is queried only once per call, because the property getter
    // recomputes on every read.
    val configurations = configurations
    return when (configurations.size) {
      1 -> {
        val configuration = configurations.first()
        arrayOf(createAttachAction(configuration, AllIcons.Actions.Profile) {
          profilerMessage("ui.profiler.welcome.screen.processes.custom.attach", it)
        })
      }
      else -> configurations.map { createAttachAction(it) }.toTypedArray()
    }
  }

  /**
   * Recomputed on every read; if no process is selected, the list is empty.
   */
  val configurations: List<XLocalAttachProfiler>
    get() = selectedProcess()?.let { JavaLocalAttachProfilerProvider.profilersFactory(it) } ?: emptyList()

  private fun createAttachAction(
    profiler: XLocalAttachProfiler,
    icon: Icon? = null,
    textProducer: (String) -> String = { it }
  ): AnAction {
    // The text is passed as a lambda, so the profiler's display name is read each time the text is
    // needed.
    return object : DumbAwareAction({ textProducer(profiler.profilerDisplayName) }, icon) {
      override fun actionPerformed(e: AnActionEvent) {
        // Expects the event to carry a project; without one, the non-null assertion throws before
        // anything is logged.
        val project = e.project!!
        ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project,
                                                                 ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.ATTACH_PROFILER)
        profiler.attachProfilerSession(project)
      }
    }
  }
}
