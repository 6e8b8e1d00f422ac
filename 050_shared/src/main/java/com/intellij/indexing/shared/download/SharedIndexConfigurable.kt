/*
 * Builds the shared indexes settings page from the suggester extensions available for the project.
 * createComponent groups them by mode and lets each add its own rows, in the order Additional,
 * PreBuilt, CustomBuilt, with PreBuilt ones under a titled section. The created panel is kept so
 * that reset, isModified and apply delegate to it, and applying a modified panel asks the download
 * service to rescan the project.
 */
package com.intellij.indexing.shared.download

import com.intellij.indexing.shared.message.SharedIndexesBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.BaseExtensionPointName
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.layout.panel
import javax.swing.JComponent

internal val EP_NAME = ExtensionPointName<SharedIndexSuggesterConfigurable>("com.intellij.sharedIndexSuggesterConfigurable")

internal class SharedIndexConfigurable(val project: Project) : Configurable, Configurable.VariableProjectAppLevel, Configurable.WithEpDependencies {
  private var panel: DialogPanel? = null

  override fun getDisplayName() = SharedIndexesBundle.message("configuration.displayName")

  override fun isProjectLevel() = false

  // Lists the suggester extension point as this page's dependency.
  override fun getDependencies(): Collection<BaseExtensionPointName<*>> = mutableListOf(EP_NAME)

  override fun createComponent(): JComponent {
    val suggestions = EP_NAME.extensionList
      .filter { it.isAvailableFor(project) }
      .groupBy { it.mode }

    val newPanel = panel {
      suggestions[SharedIndexConfigurableMode.Additional]?.let { additionalSuggestions ->
        for (suggestion in additionalSuggestions) {
          // Additional and custom suggestions add rows to the top-level panel, while public ones
          // go inside the titled row, and each gets a scope named after its group.
          suggestion.buildProjectPanelPanel(project, SharedIndexesConfigurableScopeBase("additional"), this@panel)
        }
      }

      suggestions[SharedIndexConfigurableMode.PreBuilt]?.let { prebuiltIndexesSuggestions ->
        titledRow(SharedIndexesBundle.message("configuration.title.public.shared.indexes")) {
          row {
            label(SharedIndexesBundle.message("configuration.text.public.about.comment"))
          }
          for (suggestion in prebuiltIndexesSuggestions) {
            suggestion.buildProjectPanelPanel(project, SharedIndexesConfigurableScopeBase("public"), this)
          }
        }
      }

      suggestions[SharedIndexConfigurableMode.CustomBuilt]?.let { customIndexesSuggestions ->
        for (suggestion in customIndexesSuggestions) {
          suggestion.buildProjectPanelPanel(project, SharedIndexesConfigurableScopeBase("custom"), this@panel)
        }
      }
    }
    panel = newPanel
    return newPanel
  }

  override fun reset() {
    panel?.reset()
  }

  override fun isModified() = panel?.isModified() ?: false

  override fun apply() {
    // Read before apply because afterwards the panel matches its bound state and reports no
    // change, so the rescan runs only for real edits.
    val wasModified = isModified
    panel?.apply()
    if (wasModified) {
      ApplicationManager.getApplication().getService(SharedIndexDownloadService::class.java).rescanNow(project)
    }
  }

  override fun disposeUIResources() {
    // With the panel dropped, reset and apply do nothing and isModified is false until
    // createComponent runs again.
    panel = null
  }

  override fun getHelpTopic(): String? = "shared-indexes-settings"
}
