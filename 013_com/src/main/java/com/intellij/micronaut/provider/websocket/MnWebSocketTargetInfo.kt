/*
 * Describes a URL target for a Micronaut WebSocket mapping with the given schemes and path and no
 * authorities. It resolves back to the mapping's PSI element.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.micronaut.jam.websocket.MnWebSocket
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.psi.PsiElement
import java.util.Collections

class MnWebSocketTargetInfo<T : MnWebSocket>(
  override val schemes: List<String>,
  override val path: UrlPath,
  val mapping: T,
) : UrlTargetInfo {

  override val authorities: List<Authority> = Collections.emptyList()

  /**
   * Returns null once the mapping is no longer valid, so a stale PSI element is never handed out.
   */
  override fun resolveToPsiElement(): PsiElement? = if (mapping.isValid) mapping.psiElement else null
}
