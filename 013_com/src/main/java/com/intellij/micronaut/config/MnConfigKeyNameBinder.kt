/*
 * Decides whether text typed as a Micronaut config key binds to a known metadata key, by first
 * normalizing the text and then comparing it with the key name. bindsTo, matchesPrefix,
 * matchesPart and bindsToKeyProperty each reject text whose first character differs from the
 * key's, ignoring case. The text is normalized by toUniform: camel case becomes hyphens, and for
 * parametrized keys the parameter span becomes '*'. The comparison then depends on the key's
 * access type.
 */
package com.intellij.micronaut.config

import com.intellij.microservices.config.ConfigKeyParts
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.microservices.config.MetaConfigKey.AccessType
import com.intellij.microservices.config.MetaConfigKeyManager.ConfigKeyNameBinder
import com.intellij.microservices.config.RelaxedNames
import com.intellij.openapi.util.text.StringUtil

object MnConfigKeyNameBinder : ConfigKeyNameBinder {

  /**
   * Micronaut binds complicated config key names, i.e.
   * - app.aliases[0]=aliased
   * binds to an indexed key "app.aliases"
   *
   * Camel case parts of the config text are converted to hyphens before
   * binding: "anyName" will bind to "any-name"
   */
  override fun bindsTo(key: MetaConfigKey, configKeyText: String): Boolean {
    // Cheap rejection before normalization; empty text also fails here.
    if (!matchesFirstChar(key.name, configKeyText)) return false
    val uniformedConfigKeyText = toUniform(key.name, configKeyText)
    val exactMatch = key.name == uniformedConfigKeyText
    return when {
      key.isAccessType(AccessType.NORMAL) -> exactMatch
      // Map keys may continue past the name, so key "app.map" binds both "app.map" and
      // "app.map.foo".
      key.isAccessType(*AccessType.MAP_GROUP) -> exactMatch || uniformedConfigKeyText.startsWith("${key.name}.")
      // Indexed text is cut at its first '[' and any dots before it are trimmed, so
      // "app.aliases[0]" and "app.aliases.[0]" both reduce to "app.aliases".
      key.isAccessType(AccessType.INDEXED) -> when {
        exactMatch -> true
        !uniformedConfigKeyText.contains('[') -> false
        else -> key.name == uniformedConfigKeyText.substringBefore("[").trimEnd('.')
      }
      else -> throw IllegalArgumentException("unknown access type for $key")
    }
  }


  /**
   * Binds when the normalized prefix is a leading part of the key name, so "appName" matches key
   * "app-name-x".
   */
  override fun matchesPrefix(key: MetaConfigKey, prefixText: String): Boolean =
    matchesFirstChar(key.name, prefixText) && key.name.startsWith(toUniform(key.name, prefixText))

  fun matchesPart(keyPart: String, text: String): Boolean {
    return matchesFirstChar(keyPart, text) && matches(keyPart, text)
  }

  /**
   * Returns null for NORMAL keys, a first-character mismatch, or text that ConfigKeyParts cannot
   * split; otherwise the matched key part, if any.
   */
  fun bindsToKeyProperty(key: MetaConfigKey, keyProperty: String?, configKeyText: String): String? {
    if (key.isAccessType(AccessType.NORMAL)) return null
    if (!matchesFirstChar(key.name, configKeyText)) return null
    val parts = ConfigKeyParts.splitToParts(key, configKeyText, true) ?: return null
    return parts.getKeyIndexIfMatches(key.name, keyProperty) { keyPart, text -> matches(keyPart, text) }
  }

  private fun matchesFirstChar(keyName: String, configKeyText: String): Boolean {
    return configKeyText.isNotEmpty() && StringUtil.charsEqualIgnoreCase(keyName[0], configKeyText[0])
  }

  /**
   * With parameter range [2,5) in "a.foo.b", the result is "a.*.b".
   */
  private fun toUniform(keyName: String, configKeyText: String): String {
    val uniformedConfigKeyText = RelaxedNames.camelCaseToHyphen(configKeyText)
    val parametrizedConfigKey = MnParametrizedConfigKey.getParametrizedConfigKey(keyName)
    if (parametrizedConfigKey != null) {
      val parameterRange = parametrizedConfigKey.getParameterRange(uniformedConfigKeyText)
      if (parameterRange != null) {
        val result = StringBuilder()
          .append(uniformedConfigKeyText, 0, parameterRange.startOffset)
          .append('*')
        // The tail is appended only when the parameter does not end the text.
        if (parameterRange.endOffset != uniformedConfigKeyText.length) {
          result.append(uniformedConfigKeyText, parameterRange.endOffset, uniformedConfigKeyText.length)
        }
        return result.toString()
      }
    }
    return uniformedConfigKeyText
  }

  private fun matches(keyName: String, configKeyText: String): Boolean {
    return keyName == toUniform(keyName, configKeyText)
  }
}
