/*
 * Swagger 2 specification file that gets its URL, base path, scheme and authority lists by passing
 * itself to LightSpecificationFileUtils helpers, and takes everything else from
 * Swagger2SpecificationFile.
 */
package com.intellij.swagger.model.specification.swagger.v2

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.light.LightSpecificationFileUtils

class Swagger2LightSpecificationFile(psiPointer: SmartPsiElementPointer<out PsiElement>) : Swagger2SpecificationFile(psiPointer) {
  /**
   * These getters have no backing field, so each access rebuilds its list through the helper
   * instead of caching it.
   */
  override val urls: List<SwUrl> get() = LightSpecificationFileUtils.wrapIndexedUrls(this)

  override val basePaths: List<SwUrl> get() = LightSpecificationFileUtils.wrapIndexedBasePaths(this)

  override val schemes: List<SwSchema> get() = LightSpecificationFileUtils.wrapIndexedSchemes(this)

  override val authorities: List<SwAuthority> get() = LightSpecificationFileUtils.wrapIndexedAuthorities(this)
}
