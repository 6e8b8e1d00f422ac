/*
 * Represents the URL target of one Spring MVC mapping. Path, authority and methods are computed
 * once at construction from the mapping element. Resolving to a PSI definition is deferred until
 * requested.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.psi.PsiElement
import com.intellij.spring.web.mvc.services.SpringMvcUtils
import com.intellij.spring.web.mvc.views.UrlMappingElement

class SpringMvcUrlTargetInfo(
  override val schemes: List<String>,
  authPlaceholderName: String,
  private val urlMapping: UrlMappingElement<*>
) : UrlTargetInfo {
  override val path: UrlPath = toUrlPath(urlMapping)

  override val authorities: List<Authority> = listOf(SpringMvcAuthorityPlaceholder(authPlaceholderName))

  /**
   * Names are upper-cased into a set, so duplicates collapse to one entry; a mapping with no
   * methods gives an empty set.
   */
  override val methods: Set<String> = urlMapping.method.mapTo(mutableSetOf()) { it.name.uppercase() }

  override fun resolveToPsiElement(): PsiElement? = SpringMvcUtils.getPsiDefinition(urlMapping)
}
