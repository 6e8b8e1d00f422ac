/*
 * A reusable function object that maps a method to its containing class, or to null when the
 * method has none.
 */
package com.intellij.microservices.okhttp

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod

internal object OkHttpMethodContainingClass : ((PsiMethod) -> PsiClass?) {
  override fun invoke(it: PsiMethod): PsiClass? = it.containingClass
}
