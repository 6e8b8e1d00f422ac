/*
 * Live template context that is active in any file isYamlSpecificationFile accepts, whatever the
 * caret offset is, so these templates appear only in YAML specifications.
 */
package com.intellij.swagger.providers

import com.intellij.codeInsight.template.TemplateContextType
import com.intellij.psi.PsiFile
import com.intellij.swagger.SwaggerBundle

class SwSpecificationYamlLiveTemplateContextType : TemplateContextType(
  "ANY_OPENAPI_YAML_FILE",
  SwaggerBundle.message("swagger.yaml.live.templates.presentable.name")
) {
  override fun isInContext(file: PsiFile, offset: Int): Boolean = isYamlSpecificationFile(file)
}
