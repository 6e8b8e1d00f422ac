package com.jetbrains.clones.configuration

import org.jdom.Element

/**
 * Settings of the inspection shared by all languages.
 */
class GlobalSettings {
  var restrictedDuplicateScope: RestrictedDuplicateScope = RestrictedDuplicateScope.EVERYWHERE

  /** Writes only what differs from the default, so default settings leave the node empty. */
  fun write(node: Element) {
    if (restrictedDuplicateScope != RestrictedDuplicateScope.EVERYWHERE) {
      node.setAttribute(optionScope, restrictedDuplicateScope.name)
    }
  }

  fun read(node: Element) {
    val value = node.getAttributeValue(optionScope) ?: return
    restrictedDuplicateScope = RestrictedDuplicateScope.values().firstOrNull { it.name == value } ?: return
  }

  private companion object {
    const val optionScope = "restrictedScope"
  }
}
