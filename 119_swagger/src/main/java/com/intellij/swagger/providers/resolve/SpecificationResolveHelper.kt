/*
 * Resolves Swagger URL strings to matching base paths or URLs across a scope, and key paths to PSI
 * elements within one file.
 */
package com.intellij.swagger.providers.resolve

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.model.SwaggerMergedModel
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.SpecificationBasedModel
import com.intellij.swagger.model.specification.SwSpecificationFile

/**
 * Elements are substituted against the project, then base paths and URLs are pooled and matched by
 * exact string equality.
 */
fun resolveUrl(searchedUrl: String, scope: GlobalSearchScope): List<SwUrl> {
  val project = scope.project ?: return emptyList()
  return SwaggerMergedModel.getInstance(project).getBaseModelElements(scope)
    .asSequence()
    .map { it.substitute(project) }
    .flatMap { (it.basePaths + it.urls).asSequence() }
    .filter { it.urlString == searchedUrl }
    .toList()
}

fun resolveLocalObject(psiFile: PsiFile, vararg path: String): PsiElement? {
  val model = SpecificationBasedModel
  val scope = GlobalSearchScope.fileScope(psiFile)
  // Only the first model element in the file's own scope is searched; with none, the result is
  // null.
  val file = model.getBaseModelElements(scope).firstOrNull() ?: return null
  return file.find(*path)
}
