/*
 * Live template context that is active in any file isJsonSpecificationFile accepts, whatever the
 * caret offset is, so these templates appear only in JSON specifications.
 */
package com.intellij.swagger.providers

import com.intellij.codeInsight.template.TemplateContextType
import com.intellij.psi.PsiFile
import com.intellij.swagger.SwaggerBundle

class SwSpecificationJsonLiveTemplateContextType : TemplateContextType(
  "ANY_OPENAPI_JSON_FILE",
  SwaggerBundle.message("swagger.json.live.templates.presentable.name")
) {

  override fun isInContext(file: PsiFile, offset: Int): Boolean = isJsonSpecificationFile(file)
}
