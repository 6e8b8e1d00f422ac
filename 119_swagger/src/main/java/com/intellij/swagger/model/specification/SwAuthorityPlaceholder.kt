/*
 * Authority with no navigation element, whose authority string is fixed to "localhost".
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwAuthority

class SwAuthorityPlaceholder : SwAuthority() {
  override val navigationElement: PsiElement? = null
  override val authorityString: String = "localhost"
}
