package com.intellij.swagger.codegen.ui

import com.intellij.swagger.codegen.CodegenConfiguration

/** The parameter names' completion reads the editor's current configuration on each request. */
internal class CurrentCodegenConfiguration(
  private val editor: SwaggerCodegenSettingsEditor
) : () -> CodegenConfiguration {
  override fun invoke(): CodegenConfiguration = editor.getCodegenConfiguration()
}
