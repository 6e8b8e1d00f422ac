/*
 * Exposes an OpenAPI 3 specification file whose URLs, base paths, schemes and authorities all come
 * from LightSpecificationFileUtils, which gets this file. The getters have no backing fields, so
 * every read calls the helper again.
 */
package com.intellij.swagger.model.specification.openapi.v3

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.light.LightSpecificationFileUtils

class Openapi3LightSpecificationFile(
  psiPointer: SmartPsiElementPointer<out PsiElement>,
) : Openapi3SpecificationFile(psiPointer) {

  override val urls: List<SwUrl>
    get() = LightSpecificationFileUtils.wrapIndexedUrls(this)

  override val basePaths: List<SwUrl>
    get() = LightSpecificationFileUtils.wrapIndexedBasePaths(this)

  override val schemes: List<SwSchema>
    get() = LightSpecificationFileUtils.wrapIndexedSchemes(this)

  override val authorities: List<SwAuthority>
    get() = LightSpecificationFileUtils.wrapIndexedAuthorities(this)
}
