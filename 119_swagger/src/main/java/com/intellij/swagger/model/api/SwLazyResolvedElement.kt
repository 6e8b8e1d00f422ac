package com.intellij.swagger.model.api

import com.intellij.psi.PsiElement

/**
 * An object that is lazily resolved to a [PsiElement] in [navigationElement] & can be navigated to
 */
interface SwLazyResolvedElement : SwNavigatableElement {
  /**
   * Called on every read of navigationElement, so resolution is never cached here and may return
   * null.
   */
  val resolver: () -> PsiElement?
  override val navigationElement: PsiElement?
    get() = resolver.invoke()
}
