/*
 * Builds the Swing settings panels for duplicate detection. The common panel looks up a unit label
 * and the scope's index configuration, then hands off to the language panel. That panel checks a
 * minimum-size text field against the index window size and writes each valid edit straight into
 * the inspection state. A small extension turns DocumentAdapter into a lambda listener, and a
 * third builder places caller-supplied row content under the index title.
 */
@file:JvmName("CommonConfigurationUIKt")

package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.layout.Row
import com.intellij.ui.layout.panel
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.languagescope.DuplicateScope
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import javax.swing.text.Document

fun createCommonOptionsPanel(duplicateScope: DuplicateScope, inspectionState: CommonDuplicateInspectionConfiguration): JPanel {
  val unitName = DuplicatesBundle.getMessage("duplicate.settings.inspection.common.unit")
  return createLanguageOptionsPanel(unitName, duplicateScope.indexConfiguration, inspectionState)
}

fun createLanguageOptionsPanel(@NlsContexts.Label unitName: String,
                               indexState: DuplicateIndexConfiguration,
                               inspectionState: CommonDuplicateInspectionConfiguration): JPanel {
  val windowSize = indexState.windowSize
  // The accepted range is windowSize..10000 inclusive; with windowSize 15, "14" or "abc" returns
  // the error message, while "15" returns null, meaning valid.
  val field = ValidatableField(inspectionState.minSize.toString(), 4) { text ->
    when {
      text.toIntOrNull()?.let { it in windowSize..10000 } == true -> null
      else -> DuplicatesBundle.message("duplicates.settings.validation.minSize", text, windowSize, 10000)
    }
  }

  // Invalid edits are ignored, so minSize keeps its last accepted value until the text parses into
  // range again.
  field.document.addDocumentListener {
    if (field.hasValidValue()) {
      inspectionState.minSize = field.text.toInt()
    }
  }

  return panel {
    // title row; the input field and its unit follow in an unlabeled row
    row(DuplicatesBundle.getMessage("duplicate.settings.inspection.length")) {}
    row {
      field()
      label(unitName)
    }
  }
}

private fun Document.addDocumentListener(processor: (DocumentEvent) -> Unit) {
  this.addDocumentListener(object : DocumentAdapter() {
    override fun textChanged(e: DocumentEvent) {
      processor(e)
    }
  })
}

fun anonymizationSettingsPanel(builder: Row.() -> Unit): JPanel = panel {
  row(DuplicatesBundle.getMessage("duplicate.settings.index.title")) {
    builder()
  }
}
