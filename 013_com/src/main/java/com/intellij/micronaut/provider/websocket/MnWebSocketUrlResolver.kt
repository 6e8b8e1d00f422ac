/*
 * Resolves WebSocket URLs to Micronaut server WebSocket declarations for the URL resolver
 * framework. The factory creates a resolver only when the server annotation class can be found in
 * the project. Both resolve and getVariants query MnWebSocketModel and wrap each server in a
 * target info that points back to its PSI element and has no authorities.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.micronaut.jam.websocket.MnServerWebSocket
import com.intellij.micronaut.jam.websocket.MnWebSocketModel
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.Authority.Exact
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolver
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import kotlin.streams.asSequence

class MnWebSocketUrlResolver(private val myProject: Project) : UrlResolver {

  override fun getAuthorityHints(): List<Exact> = emptyList()
  override fun getSupportedSchemes(): List<String> = UrlConstants.WS_SCHEMES

  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> {
    // Each path combination from the request is rendered with toStringWithStars and looked up.
    // Every server that matches becomes one target sharing that path.
    return UrlPath.combinations(request.path).flatMap { path ->
      MnWebSocketModel.resolveUrl(myProject, path.toStringWithStars()).asSequence()
        .map { MnWebSocketServerInfo(supportedSchemes, path, it) }
    }.asIterable()
  }

  override fun getVariants(): Iterable<UrlTargetInfo> {
    return MnWebSocketModel.getServers(myProject).asSequence()
      .map { MnWebSocketServerInfo(supportedSchemes, toUrlPath(it), it) }
      .distinctBy { it.path }.asIterable()
  }

  private fun toUrlPath(wsServer: MnServerWebSocket): UrlPath {
    return UrlPath.fromUrlMapping(wsServer.getResourceValue())
  }

  class Factory : UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver? {
      if (!MnWebSocketUtils.hasWebSocketLibrary(project)) return null
      return MnWebSocketUrlResolver(project)
    }
  }

  private class MnWebSocketServerInfo(
    override val schemes: List<String>,
    override val path: UrlPath,
    val mapping: MnServerWebSocket,
  ) : UrlTargetInfo {
    override val authorities: List<Authority> = emptyList()

    override fun resolveToPsiElement(): PsiElement? {
      // A mapping that is no longer valid yields null rather than a stale element.
      if (!mapping.isValid) return null
      return mapping.psiElement
    }
  }
}
