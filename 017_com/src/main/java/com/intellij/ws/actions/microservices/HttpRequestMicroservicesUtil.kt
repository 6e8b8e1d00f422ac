/*
 * Turns URL endpoint descriptions into requests for generating `.http` client files, and builds a
 * gutter marker that opens them. Paths are rendered with `{{...}}` placeholders. The
 * scheme-and-host context is resolved first, then paths are grouped under each valid context.
 * Failures at either stage are kept as presentable errors next to the successes, so callers can
 * show both.
 */
@file:JvmName("HttpRequestMicroservicesUtil")

package com.intellij.ws.actions.microservices

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.Function
import com.intellij.ws.actions.generation.HttpRequestPresentableError
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.PartialResult
import com.intellij.ws.actions.generation.aggregateErrors
import com.intellij.ws.actions.generation.flatMap
import com.intellij.ws.actions.generation.getRequestsPresentation
import com.intellij.ws.actions.generation.partitionBySuccessAndErrors
import com.intellij.ws.actions.generation.unwrapErrors
import com.intellij.ws.actions.generation.unwrapSuccess
import com.intellij.ws.http.request.completion.HttpRequestHostIndex
import com.intellij.ws.rest.client.RestClientBundle

import javax.swing.Icon

/**
 * Pairs every scheme with every default authority, scheme text first, so the list has one entry
 * per scheme-authority pair.
 */
private val ourDefaultHosts: List<String> = UrlConstants.HTTP_SCHEMES.flatMap { scheme ->
  HttpUrlResolver.HTTP_AUTHORITY.map { host ->
    scheme + host.text
  }
}

@JvmField
val HTTP_REQUEST_RENDERER: UrlPath.PathSegmentRenderer = object : UrlPath.PathSegmentRenderer {
  // A variable with no name renders like an undefined segment, while a variable named id becomes
  // "{{id}}".
  override fun visitVariable(variable: UrlPath.PathSegment.Variable): String = "{{" + (variable.variableName ?: "\$placeholder") + "}}"
  override fun visitUndefined(): String = "{{\$placeholder}}"
}

fun getKnownHosts(project: Project): Collection<String> {
  val hostsFromIndex = HttpRequestHostIndex.getHostsFromIndex(project)
  // The default hosts are added after the hosts found in the project index.
  return hostsFromIndex + ourDefaultHosts
}

fun getHttpRequestUrlByUrlPath(path: UrlPath): String {
  val url = path.getPresentation(HTTP_REQUEST_RENDERER)
  // Ensures a leading slash: "api/{{id}}" becomes "/api/{{id}}", while "/users" is left as is.
  return if (url.startsWith("/")) url else "/$url"
}

fun <T : Any> UrlTargetInfo.withAdditionalInfo(additionalInfo: T): UrlTargetInfoEx<T> {
  return UrlTargetInfoEx(this, additionalInfo)
}

/**
 * Extracts all possible ways to generate `.http` request into HttpRequestUrlsGenerationRequest
 * and reports (impossible) conversions into `HttpRequestPresentableError`.
 */
fun getGenerationRequestsFromUrlTargetInfos(
  project: Project,
  urlTargetInfos: List<UrlTargetInfo>
): FromUrlTargetInfosConversionResult {
  // With no targets, all three result lists come back empty and no context lookup runs.
  if (urlTargetInfos.isEmpty()) {
    return FromUrlTargetInfosConversionResult(emptyList(), emptyList(), emptyList())
  }

  // Only exact authorities are passed on, and other authority kinds are dropped. Each success or
  // error is tagged with its source target so it can be traced back.
  val urlsContextsResult = urlTargetInfos
    .map { urlInfo ->
      HttpRequestUrlContextInfo.create(project, urlInfo.schemes, urlInfo.authorities.filterIsInstance<Authority.Exact>().map { it.text })
        .map { urlInfo.withAdditionalInfo(it) }
        .mapError { urlInfo.withAdditionalInfo(it) }
    }
  val (validContexInfos, invalidContextsErrors) = partitionBySuccessAndErrors(urlsContextsResult)
  // Targets whose context info compares equal share one group, so one generation request collects
  // all their paths.
  val pathInfos = validContexInfos
    .groupBy { it.additionalInfo }
    .mapValues { (_, urlTargets) ->
      urlTargets.map { (urlTarget, _) ->
        val methods = urlTarget.methods.takeIf { it.isNotEmpty() } ?: UrlConstants.HTTP_METHODS
        HttpRequestUrlPathInfo.create(project, getHttpRequestUrlByUrlPath(urlTarget.path), methods)
          .mapError { urlTarget.withAdditionalInfo(it) }
      }
    }
  // Path errors from all groups are flattened into one list. A request is still built below for
  // every context group, even when unwrapSuccess yields no paths.
  val invalidUrlsPresentableErrors = pathInfos.values.flatMap { it.unwrapErrors() }
  val urlGenerationRequests = pathInfos
    .map { (urlContext, pathInfos) ->
      HttpRequestUrlsGenerationRequest(pathInfos.unwrapSuccess(), urlContext)
    }
  return FromUrlTargetInfosConversionResult(urlGenerationRequests, invalidContextsErrors, invalidUrlsPresentableErrors)
}

fun generationRequestsFromUrlPathContext(
  project: Project,
  context: UrlPathContext
): List<PartialResult<HttpRequestUrlsGenerationRequest, HttpRequestPresentableError>> {
  // Duplicate resolve requests are removed, then requests are grouped by path. Scheme, authority
  // and method hints are merged across each group, with nulls dropped.
  val pathInfos = context.resolveRequests.distinct()
    .groupBy { it.path }.map { (urlPath, resolveRequests) ->
      val schemes = resolveRequests.mapNotNull { it.schemeHint }.distinct()
      val authorities = resolveRequests.mapNotNull { it.authorityHint }.distinct()
      val urlContextResult = HttpRequestUrlContextInfo.create(project, schemes, authorities)
      val methods = resolveRequests.mapNotNull { it.method }.takeIf { it.isNotEmpty() } ?: UrlConstants.HTTP_METHODS
      val urlPathInfoResult = HttpRequestUrlPathInfo.create(project, getHttpRequestUrlByUrlPath(urlPath), methods)
      urlContextResult to urlPathInfoResult
    }
  // Regroups by context result, so paths whose merged hints give equal context results end up in
  // one request.
  val groupedPathInfos = pathInfos.groupBy({ it.first }, { it.second })
  // A failed context turns its whole group into that error. Otherwise aggregateErrors combines the
  // group's path results.
  return groupedPathInfos.map { (urlContextResult, urlPathInfoResults) -> urlContextResult.flatMap { urlContext ->
    urlPathInfoResults.aggregateErrors().map { HttpRequestUrlsGenerationRequest(it, urlContext) }
  } }
}

/**
 * Marks the element's whole text range with a left-aligned icon. The tooltip text is built through
 * a Function, and navigation and the popup come from the request list.
 */
fun openInHttpRequestGutter(
  element: PsiElement,
  requests: List<HttpRequestUrlsGenerationRequest>,
  icon: Icon
): RelatedItemLineMarkerInfo<PsiElement> = RelatedItemLineMarkerInfo(
  element,
  element.textRange,
  icon,
  Function { RestClientBundle.message("http.request.open.in.http.client.gutter.tooltip", requests.getRequestsPresentation()) },
  requests.gutterNavigationHandler(),
  GutterIconRenderer.Alignment.LEFT,
  requests.gutterPopupFactory(element)
)
