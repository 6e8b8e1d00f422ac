/*
 * Describes one Micronaut management method as a URL target. Schemes and path come from the
 * resolver, the target has no authorities, and its HTTP methods are derived from the mapping.
 */
package com.intellij.micronaut.provider.management

import com.intellij.micronaut.jam.management.MnManagementMethod
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.getDeclaredHttpMethods
import com.intellij.psi.PsiElement

class MnManagementUrlTargetInfo(override val schemes: List<String>,
                                override val path: UrlPath,
                                val mapping: MnManagementMethod) : UrlTargetInfo {

  override val authorities: List<Authority>
    get() = emptyList()


  override fun resolveToPsiElement(): PsiElement? {
    // A mapping that is no longer valid resolves to nothing rather than to a stale element.
    if (!mapping.isValid) return null

    return mapping.psiElement
  }

  /**
   * This is recomputed on every read from the mapping's declared HTTP method.
   */
  override val methods: Set<String>
    get() = getDeclaredHttpMethods(mapping.httpMethod)
}
