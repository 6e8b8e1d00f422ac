/*
 * Adds a gutter marker on Spring request handler methods that opens their mapped URL in the HTTP
 * request editor. collectLineMarkers moves from an identifier to its UAST method and skips
 * constructors and classes that are not bean candidates. It then reads the RequestMapping JAM
 * element and builds the URL through getMappingUrl. Finally it wraps a single-URL generation
 * request in a mergeable line marker, returning true only when a marker was added.
 */
package com.intellij.spring.web.mvc.navigation.requests.rest

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.jam.JamService
import com.intellij.psi.PsiElement
import com.intellij.spring.gutter.groups.SpringGutterIconBuilder.CustomNavigationHandlerBuilder
import com.intellij.spring.model.utils.SpringCommonUtils
import com.intellij.spring.web.mvc.SpringControllerUtils
import com.intellij.spring.web.mvc.SpringMvcBundle
import com.intellij.spring.web.mvc.jam.RequestMapping
import com.intellij.spring.web.mvc.request.SpringMergingMvcRequestMappingLineMarkerProvider
import com.intellij.util.net.HTTPMethod
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.microservices.gutterNavigationHandler
import icons.SpringApiIcons
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.toUElement

class SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProvider : SpringMergingMvcRequestMappingLineMarkerProvider {
  override fun collectLineMarkers(element: PsiElement,
                                  result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) : Boolean {
    // Only identifier elements are handled, and the next line further requires the identifier's
    // UAST parent to be a method.
    val methodIdentifier = element.toUElement(UIdentifier::class.java) ?: return false
    val controllerMethod = methodIdentifier.uastParent as? UMethod ?: return false
    val psiControllerMethod = controllerMethod.javaPsi
    if (psiControllerMethod.isConstructor) return false

    val controllerClass = psiControllerMethod.containingClass
    // A containing class that is not a Spring bean candidate gets no marker.
    if (!SpringCommonUtils.isSpringBeanCandidateClass(controllerClass)) return false

    val requestMethodInfo = JamService.getJamService(element.project).getJamElement(
      RequestMapping.METHOD_JAM_KEY, psiControllerMethod)
    // Both a JAM request-mapping element and a request-handler check must pass; otherwise the
    // method falls through to false.
    if (requestMethodInfo != null && SpringControllerUtils.isRequestHandler(psiControllerMethod)) {
      val url = getMappingUrl(requestMethodInfo)

      // A mapping that lists no HTTP methods yields an empty set, which defaults to {GET}. Listing
      // POST and PUT gives {POST, PUT}. Each name must match an HTTPMethod constant for valueOf.
      val methods: Set<HTTPMethod> = requestMethodInfo.methods
        .map { HTTPMethod.valueOf(it.name) }
        .toSet()
        .takeIf { it.isNotEmpty() } ?: setOf(HTTPMethod.GET)

      // If no path info can be created for this URL and method set, no marker is added and the
      // result is false.
      val urlInfo = HttpRequestUrlPathInfo.create(element.project, url, methods.map { it.name }).value ?: return false

      // The context info is created from empty lists, and the navigation handler is built from a
      // request holding only this one URL.
      val builder = CustomNavigationHandlerBuilder.createBuilder(
        SpringApiIcons.Gutter.RequestMapping,
        SpringMvcBundle.message("request.mapping.gutter.open.in.http.name"),
        listOf(HttpRequestUrlsGenerationRequest(listOf(urlInfo), HttpRequestUrlContextInfo.create(element.project, emptyList(), emptyList()).value!!)).gutterNavigationHandler(),
        null)
      val info = builder.withElementPresentation(SpringMvcBundle.message("request.mapping.gutter.open.in.http.name"))
        .createSpringRelatedMergeableLineMarkerInfo(element)
      result.add(info)
      return true
    }

    return false
  }

}
