/*
 * Gives the rename and find-usages handlers one shared mapping from a spec key to the element
 * holding its URL reference.
 */
package com.intellij.swagger.refactoring

import com.intellij.json.psi.JsonProperty
import com.intellij.psi.PsiElement
import org.jetbrains.yaml.psi.YAMLKeyValue

interface SwRefactoringHandlerBase {
  fun substituteWithReferenceHolder(psiElement: PsiElement): PsiElement? {
    return when (psiElement) {
      is JsonProperty -> psiElement.nameElement
      is YAMLKeyValue -> psiElement
      else -> null
    }
  }
}
