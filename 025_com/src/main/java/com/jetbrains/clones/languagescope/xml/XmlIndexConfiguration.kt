/*
 * Per-language duplicate-index settings, stored under "duplicate.index.options." plus the language
 * name; for example, "HTML" becomes duplicate.index.options.HTML.
 */
package com.jetbrains.clones.languagescope.xml

import com.jetbrains.clones.configuration.BooleanProperty
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.IntProperty
import com.jetbrains.clones.configuration.PersistentIdeaSettings

class XmlIndexConfiguration(val language: String)
  : PersistentIdeaSettings("duplicate.index.options.$language"), DuplicateIndexConfiguration {

  override var windowSize by IntProperty(5)

  var anonymizeAttributes by BooleanProperty(false)
  var anonymizeNames by BooleanProperty(false)
  var anonymizeText by BooleanProperty(false)
  var enabledLanguage by BooleanProperty(false)

  /**
   * Maps the interface's isEnabled onto the stored enabledLanguage flag, which defaults to false
   * until it is set.
   */
  override var isEnabled: Boolean
    get() = enabledLanguage
    set(value) { enabledLanguage = value }
}
