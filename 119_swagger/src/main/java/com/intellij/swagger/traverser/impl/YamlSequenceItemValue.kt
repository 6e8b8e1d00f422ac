package com.intellij.swagger.traverser.impl

import org.jetbrains.yaml.psi.YAMLSequenceItem
import org.jetbrains.yaml.psi.YAMLValue

/** A sequence item's value (none for an empty item). */
internal object YamlSequenceItemValue : (YAMLSequenceItem) -> YAMLValue? {
  override fun invoke(item: YAMLSequenceItem): YAMLValue? = item.value
}
