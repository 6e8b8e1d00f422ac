package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwLazyResolvedElement

/**
 * Authority given by its string, with its PSI element resolved lazily.
 */
class SwLightSpecificationAuthority(
  override val authorityString: String,
  override val resolver: () -> PsiElement?
) : SwAuthority(), SwLazyResolvedElement
