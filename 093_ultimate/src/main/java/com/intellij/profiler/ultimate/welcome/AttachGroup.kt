/*
 * Builds the Attach menu for the process picked by the selectedProcess callback, with one action
 * for each profiler that JavaLocalAttachProfilerProvider returns for that process. Both update and
 * getChildren look the profilers up again through getConfigurations, so the popup flag and the
 * children match for a given event. Each child action logs a welcome-panel interaction, then
 * starts an attach session for the event's project.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.JavaLocalAttachProfilerProvider
import com.intellij.profiler.ultimate.profilerMessage
import java.util.function.Supplier
import javax.swing.Icon

open class AttachGroup(val selectedProcess: (AnActionEvent) -> AttachableTargetProcess?)
  : ActionGroup(profilerMessage("ui.profiler.welcome.screen.processes.attach"), true), DumbAware {
  init {
    templatePresentation.setIconSupplier { AllIcons.Actions.Profile }
  }

  override fun update(e: AnActionEvent) {
    val configurations = getConfigurations(e)
    // a single profiler is shown inline, any other count as a submenu
    e.presentation.isPopupGroup = configurations.size != 1
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // Updates run on the EDT, so selectedProcess and the profiler lookup are called there too.
    return ActionUpdateThread.EDT
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val configurations = getConfigurations(e)
    return if (configurations.size == 1) {
      // With exactly one profiler, its name goes into the custom attach message and the action
      // gets the Profile icon. With several, each action shows its plain name.
      arrayOf(createAttachAction(configurations.first(), AllIcons.Actions.Profile, { profilerMessage("ui.profiler.welcome.screen.processes.custom.attach", it) }))
    }
    else {
      configurations.map { createAttachAction(it) }.toTypedArray()
    }
  }

  private fun getConfigurations(e: AnActionEvent?): List<XLocalAttachProfiler> {
    // A missing event, no selected process or a null profiler list each yield an empty list, which
    // update turns into a popup group with no children.
    val event = e ?: return emptyList()
    val process = selectedProcess(event) ?: return emptyList()

    return JavaLocalAttachProfilerProvider.profilersFactory(process) ?: emptyList()
  }

  private fun createAttachAction(profiler: XLocalAttachProfiler, icon: Icon? = null, textProducer: (String) -> String = { it }): AnAction {
    // The Supplier builds the text again each time the presentation asks for it.
    val supplier = Supplier { textProducer(profiler.profilerDisplayName) }
    return object : DumbAwareAction(supplier, icon) {
      override fun actionPerformed(e: AnActionEvent) {
        val project = e.project!!

        ProfilerUsageTriggerCollector.logWelcomePanelInteraction(
          project,
          ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.ATTACH_PROFILER
        )

        profiler.attachProfilerSession(project)
      }
    }
  }
}
