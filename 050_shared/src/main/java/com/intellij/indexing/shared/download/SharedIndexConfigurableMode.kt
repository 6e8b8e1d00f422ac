/*
 * The kind of settings section that a suggester configurable contributes.
 */
package com.intellij.indexing.shared.download

enum class SharedIndexConfigurableMode {
  Additional,
  PreBuilt,
  CustomBuilt,
}
