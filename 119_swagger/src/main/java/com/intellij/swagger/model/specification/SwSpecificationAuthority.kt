/*
 * Models a specification's authority string whose navigation target is found lazily through a
 * supplied resolver function.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwLazyResolvedElement
import com.intellij.swagger.traverser.SpecificationTraverser

class SwSpecificationAuthority(
  override val authorityString: String,
  private val pathsProvider: SwPathsProvider,
  private val traverser: SpecificationTraverser,
  override val resolver: () -> PsiElement?,
) : SwAuthority(), SwLazyResolvedElement {
  /**
   * Invokes the resolver on every read without caching, so each access recomputes the target,
   * which may be null.
   */
  override val navigationElement: PsiElement?
    get() = resolver.invoke()
}
