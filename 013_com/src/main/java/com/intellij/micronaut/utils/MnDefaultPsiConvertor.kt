package com.intellij.micronaut.utils

import com.intellij.psi.PsiElement
import com.intellij.util.NotNullFunction

/** A marker's target as the PSI elements it leads to: the element itself. */
internal object MnDefaultPsiConvertor : NotNullFunction<PsiElement, Collection<PsiElement>> {
  override fun `fun`(element: PsiElement): Collection<PsiElement> = listOf(element)
}
