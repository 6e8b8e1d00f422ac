/*
 * Per-language index settings, persisted under a key built from the language name. Window size and
 * three anonymization flags are delegated properties with defaults. isEnabled is backed by a
 * private delegated flag, so the interface property reads and writes persisted storage.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.BooleanProperty
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.IntProperty
import com.jetbrains.clones.configuration.PersistentIdeaSettings
import org.jetbrains.annotations.ApiStatus

/**
 * Index configuration of a single language.
 */
@Deprecated(
  message = "Use common duplicate settings instead",
  replaceWith = ReplaceWith("CommonDuplicateSettings.getInstance().getOrRegister(language)"))
@ApiStatus.ScheduledForRemoval
class CommonDuplicateIndexConfiguration(val language: String) : PersistentIdeaSettings("duplicate.index.options.$language"),
                                                         DuplicateIndexConfiguration {
  /**
   * Defaults to 15, and the options panel uses it as the lower bound for the minimum duplicate
   * size.
   */
  override var windowSize: Int by IntProperty(15)
  var anonymizeLiterals by BooleanProperty(false)
  var anonymizeIdentifiers by BooleanProperty(true)
  var anonymizeFunctions by BooleanProperty(false)

  private var enabledLanguage by BooleanProperty(true)

  override var isEnabled: Boolean
    get() = enabledLanguage
    set(value) {
      enabledLanguage = value
    }
}
