/*
 * Lists the choices for where duplicates are searched; each holds the message key that its
 * displayed label is read from.
 */
package com.jetbrains.clones.configuration

import org.jetbrains.annotations.Nls

/**
 * Where the duplicates of a fragment are looked for.
 */
enum class RestrictedDuplicateScope(private val labelKey: String) {
  EVERYWHERE("duplicate.settings.inspection.scope.everywhere"),
  DEPENDED_MODULES("duplicate.settings.inspection.scope.depended.modules"),
  SAME_MODULE("duplicate.settings.inspection.scope.same.module"),
  SAME_FILE("duplicate.settings.inspection.scope.same.file");

  /**
   * Read from the bundle on every access, not stored.
   */
  val scopeLabel: @Nls String get() = DuplicatesBundle.getMessage(labelKey)

  companion object {
    // Kept in declaration order, so EVERYWHERE, the GlobalSettings default, comes first.
    val options: List<RestrictedDuplicateScope> = values().toList()
  }
}
