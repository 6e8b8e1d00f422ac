/*
 * Picks a file icon for JSON and YAML files by asking the specification content index which kind
 * of specification the file holds. Swagger 2 and OpenAPI 3 each get their own icon, while any
 * other kind, any other file type, or a file with no virtual file returns null, so this provider
 * supplies no icon.
 */
package com.intellij.swagger.providers

import com.intellij.ide.IconProvider
import com.intellij.json.psi.JsonFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.index.OpenapiSpecificationContentIndex
import icons.SwaggerIcons
import javax.swing.Icon
import org.jetbrains.yaml.psi.YAMLFile

class SwFileIconProvider : IconProvider() {
  override fun getIcon(element: PsiElement, flags: Int): Icon? {
    if (element !is JsonFile && element !is YAMLFile) return null

    val virtualFile = (element as PsiFile).virtualFile
    if (virtualFile != null) {
      val specificationKind = OpenapiSpecificationContentIndex.getSpecificationKind(virtualFile, element.project)

      return when (specificationKind) {
        SpecificationType.SWAGGER_2 -> SwaggerIcons.Swagger
        SpecificationType.OPENAPI_3 -> SwaggerIcons.Openapi
        else -> null
      }
    }
    return null
  }
}
