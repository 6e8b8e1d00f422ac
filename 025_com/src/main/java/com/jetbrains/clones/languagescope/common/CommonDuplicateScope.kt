/*
 * Base scope that supplies shared duplicate-detection behaviour per language. Index settings come
 * lazily from the CommonDuplicateSettings registry, keyed by language name, and both the
 * configurable and the options panel are built from them. New configurations default to minimum
 * size 45 and enabled, and duplicates pass through unchanged.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.CommonDuplicateSettings
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.configuration.DuplicateLanguageState
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.TextClone
import javax.swing.JPanel

abstract class CommonDuplicateScope : DuplicateScope {
  /**
   * Lazy, so the subclass-supplied languageName is read on first access rather than during
   * base-class construction.
   */
  override val indexConfiguration: DuplicateLanguageState by lazy {
    CommonDuplicateSettings.getInstance().getOrRegister(languageName)
  }

  override fun createIndexConfigurable(): Configurable {
    return DuplicatesCommonConfigurable(languageName, this.indexConfiguration)
  }

  override fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel {
    // The cast expects state created by createDefaultConfiguration; any other implementation
    // throws ClassCastException.
    return createCommonOptionsPanel(this, state as CommonDuplicateInspectionConfiguration)
  }

  override fun createDefaultConfiguration(): CommonDuplicateInspectionConfiguration {
    return CommonDuplicateInspectionConfiguration(45, true)
  }

  override fun processDuplicate(project: Project, textClone: TextClone): TextClone? {
    return textClone
  }
}
