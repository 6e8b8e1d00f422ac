/*
 * Holds the duplicate-detection state of each language in a map keyed by language name, creating
 * an entry on first request from the older per-language index configuration. Every access to the
 * map synchronizes on the map itself, so lookups and snapshots do not interleave with
 * registration.
 */
package com.jetbrains.clones.configuration

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.xmlb.annotations.MapAnnotation
import com.intellij.util.xmlb.annotations.Property
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration

class CommonDuplicateState : BaseState() {
  /**
   * Returns the existing entry, or builds and stores one; holding the lock means two callers with
   * the same new language get one shared instance.
   */
  fun getOrRegisterLanguage(language: String) = synchronized(languages) {
    languages.getOrPut(language) {
      createLanguageState(language)
    }
  }

  private fun createLanguageState(language: String): DuplicateLanguageState {
    val settings = CommonDuplicateIndexConfiguration(language)
    return DuplicateLanguageState.convertFromOldSettings(settings)
  }

  /**
   * Builds a fresh state holding only entries that differ from their defaults; null entries are
   * logged and skipped, and an all-default map yields an empty result.
   */
  fun getStateWithoutDefaults(): CommonDuplicateState {
    val result = CommonDuplicateState()
    synchronized(languages) {
      for ((key, value) in languages) {
        if (value == null) {
          logger.warn("language settings must be @NonNull $key")
          continue
        }
        if (!value.isEqualToDefault)
          result.languages[key] = value
      }
    }
    return result
  }

  @get:Property(surroundWithTag = false)
  @get:MapAnnotation(
      surroundWithTag = false,
      surroundKeyWithTag = false,
      surroundValueWithTag = false
  )
  val languages: MutableMap<String, DuplicateLanguageState> by map()

  companion object {
    private val logger = Logger.getInstance(CommonDuplicateSettings::class.java)
  }
}
