/*
 * Describes one JAX-RS mapping as a URL target. Schemes and path are whatever the caller passes,
 * and authorities are always empty. HTTP methods come from the mapping annotation's short name,
 * and navigation yields the mapping's element only while the info is valid.
 */
package com.intellij.ws.rest.providers

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.getDeclaredHttpMethods
import com.intellij.psi.PsiElement
import com.intellij.ws.rest.model.jam.RSHttpMappingInfo

class RSUrlTargetInfo(
  override val schemes: List<String>,
  override val path: UrlPath,
  val info: RSHttpMappingInfo
) : UrlTargetInfo {

  override val authorities: List<Authority>
    get() = listOf()

  override val methods: Set<String>
    get() = getDeclaredHttpMethods(info.mapping.shortAnnoName)

  override fun resolveToPsiElement(): PsiElement? {
    if (!info.isValid()) return null
    return info.mapping.psiElement
  }
}
