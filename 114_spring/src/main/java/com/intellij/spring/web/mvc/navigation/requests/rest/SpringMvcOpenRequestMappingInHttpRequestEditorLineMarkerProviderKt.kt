/*
 * Builds the request URL string for a handler method by combining its class-level and method-level
 * mapping paths. It then converts the result into an HTTP request URL, returning an empty string
 * when no mapping can be built.
 */
@file:JvmName("SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProviderKt")

package com.intellij.spring.web.mvc.navigation.requests.rest

import com.intellij.microservices.utils.UrlMappingBuilder
import com.intellij.spring.model.jam.JamStringAttributeElementPsiElementPointer
import com.intellij.spring.web.mvc.jam.RequestMapping
import com.intellij.spring.web.mvc.model.mappings.UrlMappingFactory
import com.intellij.spring.web.mvc.model.toUrlPath
import com.intellij.ws.actions.microservices.getHttpRequestUrlByUrlPath

fun getMappingUrl(requestMethodInfo: RequestMapping.Method): String {
  val classLevelMapping = requestMethodInfo.classLevelMapping
  // A class-level mapping with zero or several paths, or no class-level mapping, gives an empty
  // base.
  val baseUrl = classLevelMapping?.mappingUrls?.singleOrNull()?.stringValue ?: ""
  val methodLevelUrl = requestMethodInfo.mappingUrls.singleOrNull()?.stringValue
  // Joins the base with the method-level path. If buildOrNull yields null, the function returns an
  // empty string.
  val mappingUrl = UrlMappingBuilder(baseUrl)
                     .appendSegment(methodLevelUrl)
                     .buildOrNull() ?: return ""

  // The pointer targets the method's single path attribute, or the class-level one when the method
  // has none. With neither, the result is an empty string.
  val jamString = requestMethodInfo.mappingUrls.singleOrNull()
                  ?: (requestMethodInfo.classLevelMapping?.mappingUrls?.singleOrNull()) ?: return ""
  val pointer = JamStringAttributeElementPsiElementPointer(jamString, requestMethodInfo)

  // The mapping element keeps the handler's declared request methods along with the path and its
  // source pointer.
  val urlMappingPsiBasedElement = UrlMappingFactory.create(mappingUrl, pointer, *requestMethodInfo.methods)
  return getHttpRequestUrlByUrlPath(toUrlPath(urlMappingPsiBasedElement))
}
