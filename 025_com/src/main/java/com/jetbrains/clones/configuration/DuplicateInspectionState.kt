/*
 * Holds the global settings and one inspection configuration per unique duplicate scope, and saves
 * or loads them to and from an XML element. Elements left empty after writing are dropped, so
 * defaults produce no output.
 */
package com.jetbrains.clones.configuration

import com.intellij.util.isEmpty
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension

import org.jdom.Element
import org.jetbrains.annotations.NonNls

class DuplicateInspectionState {
  val globalSettings: GlobalSettings = GlobalSettings()

  /**
   * Keyed by language name and built once at construction; read only updates these existing
   * entries and never adds languages.
   */
  private val inspectionConfigurations =
      DuplicateScopeExtension.findAllUniqueDuplicateScopes().associate { it.languageName to it.createDefaultConfiguration() }

  fun findConfiguration(scope: DuplicateScope): DuplicateInspectionConfiguration? = inspectionConfigurations[scope.languageName]

  fun write(node: Element) {
    val langsNode = Element(fieldLanguages)

    for ((language, config) in inspectionConfigurations) {
      val languageNode = Element(fieldLanguage)
      config.write(languageNode)
      // A language whose configuration wrote nothing is omitted, so it gets no name attribute and
      // no element.
      if (languageNode.isEmpty()) continue

      languageNode.setAttribute(optionLanguage, language)
      langsNode.addContent(languageNode)
    }

    val globalSettingsNode = Element(fieldGlobal)
    globalSettings.write(globalSettingsNode)
    // The global element is written before the languages element, and either is added only when it
    // has content.
    if (!globalSettingsNode.isEmpty()) node.addContent(globalSettingsNode)

    if (!langsNode.isEmpty()) node.addContent(langsNode)
  }

  fun read(node: Element) {
    val langsNode = node.getChild(fieldLanguages)

    langsNode?.children.orEmpty()
        .filterIsInstance<Element>()
        .filter { it.name == fieldLanguage }
        .forEach {
          // A language element with no name attribute is skipped, and one naming an unknown
          // language is ignored by the safe call below.
          val language = it.getAttributeValue(optionLanguage) ?: return@forEach
          inspectionConfigurations[language]?.read(it)
        }

    val globalSettingsNode = node.getChild(fieldGlobal)
    // With no global element, the global settings keep their current values.
    if (globalSettingsNode != null) globalSettings.read(globalSettingsNode)
  }

  companion object {
    @NonNls
    private const val fieldGlobal = "GlobalSettings"
    @NonNls
    private const val fieldLanguages = "Languages"
    @NonNls
    private const val fieldLanguage = "language"
    @NonNls
    private const val optionLanguage = "name"
  }
}
