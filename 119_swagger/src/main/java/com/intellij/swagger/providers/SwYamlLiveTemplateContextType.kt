/*
 * Provides a live template context that is active in YAML files where no document has a top-level
 * mapping, whatever the caret offset.
 */
package com.intellij.swagger.providers

import com.intellij.codeInsight.template.TemplateContextType
import com.intellij.psi.PsiFile
import com.intellij.swagger.SwaggerBundle

class SwYamlLiveTemplateContextType : TemplateContextType(
  "GENERAL_YAML_FILE",
  SwaggerBundle.message("general.yaml.live.templates.presentable.name")
) {

  override fun isInContext(file: PsiFile, offset: Int): Boolean {
    return isEmptyYaml(file)
  }
}
