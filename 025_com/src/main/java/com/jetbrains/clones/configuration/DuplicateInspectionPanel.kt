/*
 * Builds the inspection options UI: a scope combo box at the top, a checkbox list of languages on
 * the left and a card panel of per-language settings in the centre. Edits go straight into the
 * passed DuplicateInspectionState, whether they come from a checkbox or the combo box. Selecting a
 * list item switches the card and enables it only when that language is checked.
 */
package com.jetbrains.clones.configuration

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.CheckBoxList
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.layout.panel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension

import java.awt.BorderLayout
import java.awt.CardLayout

import javax.swing.JPanel

fun createDuplicateOptionsPanel(inspectionState: DuplicateInspectionState): JPanel {

  val mainPanel = JPanel(BorderLayout(JBUI.scale(2), JBUI.scale(2)))

  val globalSettingsPanel = createGlobalSettings(inspectionState.globalSettings)
  globalSettingsPanel.border = JBUI.Borders.empty(1)

  val languagesList = CheckBoxList<DuplicateScope>()
  languagesList.border = JBUI.Borders.empty(2, 4, 2, 8)

  val cardLayout = CardLayout()
  val descriptionPanel = JPanel(cardLayout)
  descriptionPanel.border = JBUI.Borders.emptyLeft(12)
  mainPanel.add(descriptionPanel, BorderLayout.CENTER)
  mainPanel.add(globalSettingsPanel, BorderLayout.NORTH)

  // A scope is listed only if its index configuration is enabled and the inspection state has a
  // configuration for it; each card is registered under the language name so the selection
  // listener can show it by that name.
  for (duplicateScope in DuplicateScopeExtension.findAllUniqueDuplicateScopes().filter { it.indexConfiguration.isEnabled }) {
    val config = inspectionState.findConfiguration(duplicateScope) ?: continue
    languagesList.addItem(duplicateScope, duplicateScope.languageName, config.isEnabled)
    descriptionPanel.add(duplicateScope.createConfigurationPanel(config), duplicateScope.languageName)
  }

  // A selection change shows the card for the selected language and enables or disables all its
  // controls to match that item's checkbox; a null item, such as when nothing is selected, leaves
  // the card unchanged.
  languagesList.addListSelectionListener {
    val idx = languagesList.selectedIndex
    val selectedItem = languagesList.getItemAt(idx)
    if (selectedItem != null) {
      cardLayout.show(descriptionPanel, selectedItem.languageName)
      UIUtil.setEnabled(descriptionPanel, languagesList.isItemSelected(idx), true)
    }
  }

  // Toggling a checkbox writes the new value into that language's configuration and enables or
  // disables the description panel to match.
  languagesList.setCheckBoxListListener { index: Int, value: Boolean ->
    val selectedItem = languagesList.getItemAt(index)
    if (selectedItem != null) {
      inspectionState.findConfiguration(selectedItem)?.isEnabled = value
      UIUtil.setEnabled(descriptionPanel, value, true)
    }
  }

  // Selecting the first row fires the selection listener, so the first card and its enabled state
  // are set before the panel is shown; an empty list leaves nothing selected.
  if (!languagesList.isEmpty) languagesList.selectedIndex = 0

  mainPanel.add(JBScrollPane(languagesList), BorderLayout.WEST)

  return mainPanel
}

fun createGlobalSettings(settings: GlobalSettings): JPanel {
  val scopeComboBox = ComboBox<RestrictedDuplicateScope>(RestrictedDuplicateScope.options.toTypedArray())
  scopeComboBox.renderer = SimpleListCellRenderer.create("", RestrictedDuplicateScope::scopeLabel)
  scopeComboBox.selectedItem = settings.restrictedDuplicateScope
  // Item events come for both deselection and selection, and each one stores whatever is currently
  // selected, so the setting ends up matching the combo box.
  scopeComboBox.addItemListener {
    settings.restrictedDuplicateScope = scopeComboBox.getItemAt(scopeComboBox.selectedIndex)
  }

  return panel {
    row(DuplicatesBundle.getMessage("duplicate.settings.inspection.scope")) {
      scopeComboBox()
    }
  }
}
