package com.intellij.micronaut.config

import com.intellij.openapi.util.TextRange

/**
 * A configuration key whose name holds one parameter segment, written "*": "datasources.*.url" stands for
 * "datasources.default.url" and the like. The prefix is the text before ".*", the suffix the text after "*." (empty
 * where the parameter ends the name).
 */
class MnParametrizedConfigKey private constructor(val prefix: String, val suffix: String) {

  /** The range of the parameter's value in a key text of this key's shape, or null where the text is not of it. */
  fun getParameterRange(configKeyText: String): TextRange? {
    val head = "$prefix."
    if (!configKeyText.startsWith(head)) return null
    val end = if (suffix.isEmpty()) configKeyText.length
    else {
      val tail = ".$suffix"
      if (!configKeyText.endsWith(tail)) return null
      configKeyText.length - tail.length
    }
    if (end <= head.length) return null
    return TextRange(head.length, end)
  }

  companion object {
    private const val PARAMETER = "*"

    /** The parametrized key of the name, or null where the name has no parameter segment. */
    @JvmStatic
    fun getParametrizedConfigKey(keyName: String): MnParametrizedConfigKey? {
      val segments = keyName.split('.')
      val index = segments.indexOf(PARAMETER)
      if (index <= 0) return null
      return MnParametrizedConfigKey(segments.subList(0, index).joinToString("."),
                                     segments.subList(index + 1, segments.size).joinToString("."))
    }
  }
}
