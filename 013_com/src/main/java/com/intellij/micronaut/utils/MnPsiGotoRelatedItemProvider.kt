package com.intellij.micronaut.utils

import com.intellij.navigation.GotoRelatedItem
import com.intellij.psi.PsiElement
import com.intellij.util.NotNullFunction

/** A marker's target as the related items it shows: one item of the element. */
internal object MnPsiGotoRelatedItemProvider : NotNullFunction<PsiElement, Collection<GotoRelatedItem>> {
  override fun `fun`(element: PsiElement): Collection<GotoRelatedItem> = listOf(GotoRelatedItem(element))
}
