/*
 * Builds the settings page that edits the remote specification URL list in a table and keeps it in
 * step with the per-project persisted state. The platform calls reset to fill the table from
 * storage, isModified to compare the table with storage, and apply to write the table back; both
 * directions drop blank entries. Toolbar actions add a row, remove the selected rows, or force a
 * reload of all cached remote specifications.
 */
package com.intellij.swagger.settings.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.model.remote.RemoteSpecificationModel
import com.intellij.swagger.reportFeatureUsage
import com.intellij.swagger.settings.SwaggerSettings
import com.intellij.swagger.settings.SwaggerSettingsState
import com.intellij.swagger.settings.UrlInfo
import com.intellij.ui.AnActionButton
import com.intellij.ui.TableUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.layout.panel
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.Nls
import javax.swing.JComponent

class SwaggerConfigurable(private val project: Project) : Configurable {
  private val remoteSpecificationUrlsView = UrlsTableView(
    DEFAULT_URL,
    SwaggerBundle.message("settings.remote.specification.empty.text"),
    SwaggerBundle.message("settings.remote.specification.add.link")
  )

  /**
   * Looked up on every access instead of being cached in a field.
   */
  private val settings: SwaggerSettings get() = SwaggerSettings.getInstance(project)

  @Nls
  override fun getDisplayName(): String = SwaggerBundle.message("settings.display.name")

  override fun createComponent(): JComponent? {
    val remoteSpecificationUrlsPanel = ToolbarDecorator.createDecorator(remoteSpecificationUrlsView)
      .setAddIcon(IconUtil.getAddIcon())
      .setAddAction {
        addUrl()
      }
      .setRemoveAction {
        TableUtil.removeSelectedItems(remoteSpecificationUrlsView)
      }
      .disableUpDownActions()
      .addExtraAction(object : AnActionButton(
        SwaggerBundle.message("actions.reload.all.remote.specifications"),
        AllIcons.Actions.Refresh
      ) {
        override fun actionPerformed(e: AnActionEvent) {
          RemoteSpecificationModel.getInstance(project).updateCachedRemoteSpecifications(true)
        }

        // The reload button is active whenever the table has any row, even one with a blank URL.
        override fun isEnabled(): Boolean {
          return remoteSpecificationUrlsView.items.isNotEmpty()
        }
      })
      .setPreferredSize(JBUI.size(600, 250))
      .createPanel()

    return panel {
      row {
        cell(isVerticalFlow = true, isFullWidth = true) {
          remoteSpecificationUrlsPanel(grow)
          comment(SwaggerBundle.message("settings.remote.specifications.hint.text"), 70)
        }
      }
    }
  }

  override fun isModified(): Boolean {
    return SwaggerSettingsState().apply(::copySettingsFromViewTo) != settings.state
  }

  override fun apply() {
    // The stored list is rewritten first, then the model refreshes its cache with false, unlike
    // the reload button, which passes true.
    copySettingsFromViewTo(settings.state)
    RemoteSpecificationModel.getInstance(project).updateCachedRemoteSpecifications(false)
  }

  override fun reset() {
    copySettingsFromStorageToView()
  }

  private fun addUrl() {
    reportFeatureUsage("add.remote.specification", project)
    remoteSpecificationUrlsView.addUrl()
  }

  private fun copySettingsFromViewTo(settings: SwaggerSettingsState) {
    settings.remoteSpecificationUrls
      .apply(MutableList<*>::clear)
      .addAll(remoteSpecificationUrlsView.items.copyMeaningfulContents())
  }

  private fun copySettingsFromStorageToView() {
    remoteSpecificationUrlsView.setUrls(settings.state.remoteSpecificationUrls.copyMeaningfulContents())
  }

  // Keeps only non-blank entries, each as a fresh copy
  private fun List<UrlInfo>.copyMeaningfulContents(): List<UrlInfo> = filter(::contentFilter).map(UrlInfo::copy).toMutableList()

  private fun contentFilter(urlInfo: UrlInfo): Boolean = !StringUtil.isEmptyOrSpaces(urlInfo.urlString)

  companion object {
    private const val DEFAULT_URL = "https://"
  }
}
