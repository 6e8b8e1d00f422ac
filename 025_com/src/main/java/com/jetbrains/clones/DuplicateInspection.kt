package com.jetbrains.clones

import com.intellij.codeInspection.LocalInspectionTool
import com.jetbrains.clones.configuration.DuplicateInspectionState

/**
 * The duplicated-code inspection: holds the per-language settings that its quick fixes change.
 */
class DuplicateInspection : LocalInspectionTool() {
  val state: DuplicateInspectionState = DuplicateInspectionState()

  /** The name its quick fixes look it up by in the inspection profile. */
  override fun getShortName(): String = "DuplicatedCode"
}
