/*
 * Live template context that is active wherever isEmptyJson accepts the file, whatever the caret
 * offset is.
 */
package com.intellij.swagger.providers

import com.intellij.codeInsight.template.TemplateContextType
import com.intellij.psi.PsiFile
import com.intellij.swagger.SwaggerBundle

class SwJsonLiveTemplateContextType : TemplateContextType(
  "GENERAL_JSON_FILE",
  SwaggerBundle.message("general.json.live.templates.presentable.name")
) {
  override fun isInContext(file: PsiFile, offset: Int): Boolean = isEmptyJson(file)
}
