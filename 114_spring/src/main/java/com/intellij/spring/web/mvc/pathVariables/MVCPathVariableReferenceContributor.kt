package com.intellij.spring.web.mvc.pathVariables

import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider

/** The path variables ("{id}") of a request mapping's URL string: MVCPathVariableReference.PATTERN with PROVIDER. */
class MVCPathVariableReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    registrar.registerUastReferenceProvider(MVCPathVariableReference.PATTERN, PROVIDER)
  }
}
