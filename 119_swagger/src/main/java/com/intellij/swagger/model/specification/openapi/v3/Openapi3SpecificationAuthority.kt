/*
 * Pairs an authority string, such as host:8080 taken from a server URL, with an optional pointer
 * to its source PSI element.
 */
package com.intellij.swagger.model.specification.openapi.v3

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwElementWithPointer

class Openapi3SpecificationAuthority(
  override val authorityString: String,
  override val psiPointer: SmartPsiElementPointer<out PsiElement>?,
) : SwAuthority(), SwElementWithPointer
