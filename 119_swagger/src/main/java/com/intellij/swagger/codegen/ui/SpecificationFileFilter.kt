package com.intellij.swagger.codegen.ui

import com.intellij.openapi.util.Condition
import com.intellij.openapi.vfs.VirtualFile

/** The specification chooser shows JSON and YAML files. */
internal object SpecificationFileFilter : Condition<VirtualFile> {
  override fun value(file: VirtualFile): Boolean =
    file.extension?.lowercase() in setOf("json", "yaml", "yml")
}
