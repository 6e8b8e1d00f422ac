/*
 * Checks whether a PSI element resolves, under the JSON schema bound to its file, to exactly one
 * schema of object type. Elements with no virtual file or outside project sources skip the check
 * and count as matching. A missing schema, walker or position, or any number of resolved schemas
 * other than one, gives false.
 */
package com.intellij.swagger.validation

import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.psi.PsiElement
import com.jetbrains.jsonSchema.extension.JsonLikePsiWalker
import com.jetbrains.jsonSchema.ide.JsonSchemaService
import com.jetbrains.jsonSchema.impl.JsonSchemaObject
import com.jetbrains.jsonSchema.impl.JsonSchemaResolver
import com.jetbrains.jsonSchema.impl.JsonSchemaType

object SpecificationSchemaBasedFilter {
  fun isObjectType(psiElement: PsiElement): Boolean {
    return isOfType(psiElement, JsonSchemaType._object)
  }

  private fun isOfType(psiElement: PsiElement, type: JsonSchemaType): Boolean {
    if (!supportsSchemaBasedCheck(psiElement)) {
      return true
    }
    val schemaObject =
      JsonSchemaService.Impl.get(psiElement.project).getSchemaObject(psiElement.containingFile) ?: return false

    val walker = JsonLikePsiWalker.getWalker(psiElement, schemaObject) ?: return false
    val position = walker.findPosition(psiElement, true) ?: return false

    // singleOrNull turns zero or several resolved schemas into null, so two candidates give false
    // instead of picking either one.
    val jsonSchemaObject =
      JsonSchemaResolver(psiElement.project, schemaObject, position).detailedResolve().mySchemas.singleOrNull()
      ?: return false

    // The type is compared directly, so a schema that lists several types does not match here.
    return type == jsonSchemaObject.type
  }

  private fun supportsSchemaBasedCheck(psiElement: PsiElement): Boolean {
    // only files within the project's sources are checked against the schema
    val virtualFile = psiElement.containingFile?.virtualFile ?: return false
    return ProjectFileIndex.getInstance(psiElement.project).isInSource(virtualFile)
  }
}
