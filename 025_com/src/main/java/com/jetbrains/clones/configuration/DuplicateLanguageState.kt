package com.jetbrains.clones.configuration

import com.intellij.openapi.components.BaseState
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration

/**
 * Stored index settings of one language: whether it is indexed, the window size and the three anonymization flags.
 */
class DuplicateLanguageState : BaseState(), DuplicateIndexConfiguration {
  override var isEnabled: Boolean by property(true)
  override var windowSize: Int by property(15)
  var anonymizeLiterals: Boolean by property(false)
  var anonymizeIdentifiers: Boolean by property(true)
  var anonymizeFunctions: Boolean by property(false)

  companion object {
    /** A state holding the values of the older per-language settings. */
    @Suppress("DEPRECATION")
    fun convertFromOldSettings(settings: CommonDuplicateIndexConfiguration): DuplicateLanguageState =
      DuplicateLanguageState().also {
        it.isEnabled = settings.isEnabled
        it.windowSize = settings.windowSize
        it.anonymizeLiterals = settings.anonymizeLiterals
        it.anonymizeIdentifiers = settings.anonymizeIdentifiers
        it.anonymizeFunctions = settings.anonymizeFunctions
      }
  }
}
