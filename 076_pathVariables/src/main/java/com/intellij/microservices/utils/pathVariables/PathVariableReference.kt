package com.intellij.microservices.utils.pathVariables

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReferenceBase

/**
 * A path variable declared in a URL string: it resolves to the variable itself.
 */
open class PathVariableReference(host: PsiLanguageInjectionHost, range: TextRange) :
  PsiReferenceBase<PsiLanguageInjectionHost>(host, range) {
  override fun resolve(): PsiElement? {
    val name = value
    if (name.isBlank()) return null
    return PathVariablePsiElement(name, element, rangeInElement)
  }
}
