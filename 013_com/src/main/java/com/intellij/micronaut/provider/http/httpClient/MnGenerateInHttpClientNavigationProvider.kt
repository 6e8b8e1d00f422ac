/*
 * Builds a gutter action that opens a generated HTTP request for a Micronaut request-mapping
 * method in the HTTP client editor. The method's resource path becomes a URL, which is wrapped
 * with the HTTP method and an empty context into a generation request and handed to the shared
 * gutter navigation handler. Whenever a step yields nothing, the result is null and no marker is
 * shown.
 */
package com.intellij.micronaut.provider.http.httpClient

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.micronaut.provider.http.MnHttpNavigationProvider
import com.intellij.micronaut.provider.http.MnHttpUtils
import com.intellij.micronaut.provider.url.mnUrlMappingToUrlPath
import com.intellij.psi.PsiElement
import com.intellij.util.net.HTTPMethod
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.microservices.getHttpRequestUrlByUrlPath
import com.intellij.ws.actions.microservices.gutterNavigationHandler

class MnGenerateInHttpClientNavigationProvider : MnHttpNavigationProvider {
  override fun getGutterNavigationInfo(mappingMethod: MnHttpMethodMapping): MnHttpNavigationProvider.MnHttpNavigationInfo? {
    val containingClass = mappingMethod.psiElement.containingClass
    // Methods declared in interfaces are skipped, but a method with no containing class still goes
    // on.
    if (containingClass != null && containingClass.isInterface) return null

    val resourcePath = MnHttpUtils.getResourcePath(mappingMethod, mappingMethod.psiElement.containingClass) ?: return null

    val urlToGenerate = getHttpRequestUrlByUrlPath(mnUrlMappingToUrlPath(resourcePath))
    // A null or blank generated URL leaves nothing to open, so no marker is produced.
    if (urlToGenerate.isNullOrBlank()) return null

    // A mapping that declares no HTTP method falls back to GET, for example a bare mapping
    // annotation.
    val httpMethod = mappingMethod.httpMethod?.let { HTTPMethod.valueOf(it) } ?: HTTPMethod.GET

    // The path info carries only the single resolved method name. A null value from either info
    // ends the method with no marker.
    val urlInfo = HttpRequestUrlPathInfo.create(mappingMethod.psiElement.project, urlToGenerate, setOf(httpMethod.name)).value ?: return null
    // The context is built with empty lists for both of its list arguments.
    val urlContext = HttpRequestUrlContextInfo.create(mappingMethod.psiElement.project, emptyList(), emptyList()).value ?: return null

    val handler: GutterIconNavigationHandler<PsiElement> =
      listOf(HttpRequestUrlsGenerationRequest(listOf(urlInfo), urlContext)).gutterNavigationHandler()

    // The tooltip shows the resolved HTTP method, so it reads "[GET]" when GET was only the fallback.
    return MnHttpNavigationProvider.MnHttpNavigationInfo(
      MicronautBundle.message("micronaut.http.method.mapping.open.in.http.editor.tooltip.text",
                              "[${httpMethod.name}] $resourcePath"
      ), handler)
  }
}
