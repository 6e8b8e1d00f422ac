// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url

interface UrlTargetInfo {
  val schemes: List<String>
    get() = emptyList()
  val authorities: List<Authority>
    get() = emptyList()
  val path: UrlPath
  val methods: Set<String>
    get() = emptySet()

  fun resolveToPsiElement(): com.intellij.psi.PsiElement? = null
}
