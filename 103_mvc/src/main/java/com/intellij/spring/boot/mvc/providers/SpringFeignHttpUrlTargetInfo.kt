/*
 * Adapts one SpringFeignMappingItem to UrlTargetInfo, with schemes and path supplied by the
 * caller, no authorities, navigation to the mapping's declaration element, and HTTP method names
 * computed lazily.
 */
package com.intellij.spring.boot.mvc.providers

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.psi.PsiElement
import com.intellij.util.lazyPub
import java.util.Collections

class SpringFeignHttpUrlTargetInfo(override val schemes: List<String>, override val path: UrlPath, private val info: SpringFeignMappingItem) : UrlTargetInfo {
  override val authorities: List<Authority>
    get() = Collections.emptyList()

  override fun resolveToPsiElement(): PsiElement? {
    return info.declaration.psiElement
  }

  /**
   * Computed once on first access; for example, methods get and post become {"GET", "POST"} in
   * declaration order, with duplicates dropped by the set.
   */
  override val methods: Set<String> by lazyPub { info.methods.mapTo(LinkedHashSet()) { it.name.uppercase() } }
}
