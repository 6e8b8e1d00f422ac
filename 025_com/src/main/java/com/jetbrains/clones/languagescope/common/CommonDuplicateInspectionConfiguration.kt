/*
 * Holds an inspection's minimum duplicate size and enabled flag, and keeps the constructor values
 * as defaults. write stores only attributes that differ from those defaults. read overwrites a
 * field only when its attribute is present and parsable, so omitted settings keep their current
 * values.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import org.jdom.Element

class CommonDuplicateInspectionConfiguration : DuplicateInspectionConfiguration {
  companion object {
    private const val fieldMinSize = "minSize"
    private const val fieldIsEnabled = "isEnabled"
  }

  override var minSize: Int
  private val defaultMinSize: Int
  private val defaultIsEnabled: Boolean
  override var isEnabled: Boolean

  constructor(minSize: Int, isEnabled: Boolean) {
    this.minSize = minSize
    this.defaultMinSize = minSize

    this.isEnabled = isEnabled
    this.defaultIsEnabled = isEnabled
  }

  override fun write(node: Element) {
    if (minSize != defaultMinSize) {
      node.setAttribute(fieldMinSize, minSize.toString())
    }

    if (defaultIsEnabled != isEnabled) {
      node.setAttribute(fieldIsEnabled, isEnabled.toString())
    }
  }

  override fun read(node: Element) {
    // A non-numeric attribute such as "abc" is skipped and the current minSize stays.
    node.getAttributeValue(fieldMinSize)?.toIntOrNull()?.let{unit ->
      minSize = unit
    }

    // toBoolean yields true only for "true" ignoring case; any other text sets false.
    node.getAttributeValue(fieldIsEnabled)?.let{unit ->
      isEnabled = unit.toBoolean()
    }
  }
}
