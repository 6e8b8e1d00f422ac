/*
 * A settings page that edits the three anonymization flags of an XmlIndexConfiguration with
 * checkboxes. Each box takes its initial value from the configuration when the page is built.
 * isModified compares the boxes with the configuration, apply copies the box states into it, and
 * reset copies the configuration back into the boxes. Edits therefore stay in the UI until apply
 * runs.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.openapi.options.Configurable
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.clones.languagescope.common.anonymizationSettingsPanel
import org.jetbrains.annotations.Nls
import javax.swing.JComponent

internal class XMLDuplicateConfigurable(
  @Nls private val name: String,
  private val configuration: XmlIndexConfiguration
) : Configurable {
  val myAnonymizeNames = JBCheckBox(XmlDuplicatesDetectionBundle.message("duplicate.settings.xml.index.names"), configuration.anonymizeNames)
  val myAnonymizeAttributes = JBCheckBox(XmlDuplicatesDetectionBundle.message("duplicate.settings.xml.index.attributes"),
                                         configuration.anonymizeAttributes)
  val myAnonymizeText = JBCheckBox(XmlDuplicatesDetectionBundle.message("duplicate.settings.xml.index.text"), configuration.anonymizeText)

  override fun getDisplayName(): String = name

  /**
   * Puts the three checkbox fields into the shared anonymization panel, one per row, in the order
   * names, attributes, text.
   */
  override fun createComponent(): JComponent {
    return anonymizationSettingsPanel {
      row { myAnonymizeNames() }
      row { myAnonymizeAttributes() }
      row { myAnonymizeText() }
    }
  }

  /**
   * Returns true as soon as any one box differs from its stored flag.
   */
  override fun isModified(): Boolean {
    return configuration.anonymizeNames != myAnonymizeNames.isSelected ||
           configuration.anonymizeAttributes != myAnonymizeAttributes.isSelected ||
           configuration.anonymizeText != myAnonymizeText.isSelected
  }

  override fun apply() {
    configuration.anonymizeNames = myAnonymizeNames.isSelected
    configuration.anonymizeAttributes = myAnonymizeAttributes.isSelected
    configuration.anonymizeText = myAnonymizeText.isSelected
  }

  override fun reset() {
    myAnonymizeNames.isSelected = configuration.anonymizeNames
    myAnonymizeAttributes.isSelected = configuration.anonymizeAttributes
    myAnonymizeText.isSelected = configuration.anonymizeText
  }
}
