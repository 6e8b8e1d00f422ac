/*
 * Holds one URL target: schemes, authorities, path and methods are fixed at construction, while
 * the PSI element is looked up again through the supplied resolver on each resolveToPsiElement
 * call.
 */
package com.intellij.swagger.providers

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.psi.PsiElement

class SwTargetInfo(
  override val schemes: List<String>,
  override val authorities: List<Authority>,
  override val path: UrlPath,
  override val methods: Set<String>,
  private val resolver: () -> PsiElement?
) : UrlTargetInfo {
  override fun resolveToPsiElement(): PsiElement? = resolver()
}
