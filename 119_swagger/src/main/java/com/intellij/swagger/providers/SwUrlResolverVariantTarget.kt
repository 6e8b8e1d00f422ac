package com.intellij.swagger.providers

import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwUrl

/** A URL variant's target: the declaration's element, read when asked. */
internal class SwUrlResolverVariantTarget(private val declaration: SwUrl) : () -> PsiElement? {
  override fun invoke(): PsiElement? = declaration.navigationElement
}
