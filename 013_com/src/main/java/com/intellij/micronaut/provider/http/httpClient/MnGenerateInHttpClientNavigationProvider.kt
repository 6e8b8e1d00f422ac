package com.intellij.micronaut.provider.http.httpClient

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.micronaut.provider.http.MnHttpNavigationProvider
import com.intellij.micronaut.provider.http.MnHttpUtils
import com.intellij.micronaut.provider.url.mnUrlMappingToUrlPath
import com.intellij.psi.PsiElement
import com.intellij.util.net.HTTPMethod
import com.intellij.ws.actions.generation.HttpRequestGenerationUtil
import com.intellij.ws.actions.generation.HttpRequestUrlInfo
import com.intellij.ws.actions.microservices.HttpMicroservicesActionsUtils

class MnGenerateInHttpClientNavigationProvider : MnHttpNavigationProvider {
  override fun getGutterNavigationInfo(mappingMethod: MnHttpMethodMapping): MnHttpNavigationProvider.MnHttpNavigationInfo? {
    val containingClass = mappingMethod.psiElement.containingClass
    // Interface methods get no gutter action; a class with no containing class still passes this
    // check.
    if (containingClass != null && containingClass.isInterface) return null

    val resourcePath = MnHttpUtils.getResourcePath(mappingMethod, mappingMethod.psiElement.containingClass) ?: return null

    val urlToGenerate = HttpMicroservicesActionsUtils.getUrl(mnUrlMappingToUrlPath(resourcePath))
    if (urlToGenerate.isNullOrBlank()) return null

    // A mapping with no HTTP method falls back to GET; a non-null name must match an HTTPMethod
    // constant or valueOf throws.
    val httpMethod = mappingMethod.httpMethod?.let { HTTPMethod.valueOf(it) } ?: HTTPMethod.GET

    // When no request URL info can be built for this project and URL, no gutter entry is shown.
    val urlInfo = HttpRequestUrlInfo.create(mappingMethod.psiElement.project, setOf(httpMethod), urlToGenerate) ?: return null

    // The request is generated only when the gutter icon is clicked, not while markers are
    // computed.
    val handler = GutterIconNavigationHandler<PsiElement> { _, _ ->
      val generationInfo = listOf(urlInfo)
      HttpRequestGenerationUtil.generateRequestsInHttpEditor(generationInfo, mappingMethod.psiElement.project)
    }

    // The tooltip shows the raw HTTP method, so it reads "[null]" when GET was only the fallback.
    return MnHttpNavigationProvider.MnHttpNavigationInfo(
      MicronautBundle.message("micronaut.http.method.mapping.open.in.http.editor.tooltip.text",
                              "[${mappingMethod.httpMethod}] $resourcePath"
      ), handler)
  }
}
