// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config

/**
 * A configuration key text split into the part that names the declared key, the map key or index after it, and the
 * property after that: "app.map.first.name" of the map key "app.map" gives "app.map", "first" and "name";
 * "app.list[0].name" of the indexed key "app.list" gives "app.list", "0" and "name".
 */
class ConfigKeyParts private constructor(val keyText: String, val keyIndex: String?, val keyProperty: String?) {

  /** The map key or index, where the key part matches the key's name and the property is the one asked for. */
  fun getKeyIndexIfMatches(keyName: String, keyProperty: String?, matcher: (String, String) -> Boolean): String? {
    if (!matcher(keyName, keyText)) return null
    if (keyProperty != null && keyProperty != this.keyProperty) return null
    return keyIndex
  }

  companion object {
    /** The parts of the text for the key; null where the text is not of the key's shape. */
    @JvmStatic
    fun splitToParts(key: MetaConfigKey, configKeyText: String, isKeyIndexLast: Boolean): ConfigKeyParts? {
      val bracket = configKeyText.indexOf('[')
      if (key.isAccessType(MetaConfigKey.AccessType.INDEXED) && bracket > 0) {
        val close = configKeyText.indexOf(']', bracket)
        if (close < 0) return null
        val rest = configKeyText.substring(close + 1).removePrefix(".")
        return ConfigKeyParts(configKeyText.substring(0, bracket), configKeyText.substring(bracket + 1, close), rest.ifEmpty { null })
      }
      val keySegments = key.name.count { it == '.' } + 1
      val segments = configKeyText.split('.')
      if (segments.size <= keySegments) return null
      val keyText = segments.subList(0, keySegments).joinToString(".")
      val tail = segments.subList(keySegments, segments.size)
      return if (isKeyIndexLast || tail.size == 1) ConfigKeyParts(keyText, tail.joinToString("."), null)
      else ConfigKeyParts(keyText, tail[0], tail.subList(1, tail.size).joinToString("."))
    }
  }
}
