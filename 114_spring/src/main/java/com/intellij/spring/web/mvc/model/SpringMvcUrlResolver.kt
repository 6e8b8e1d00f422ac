/*
 * Converts Spring-style URL mapping strings into UrlPath values. The element overload just
 * forwards its url text to the string overload.
 */
@file:ApiStatus.Experimental

package com.intellij.spring.web.mvc.model

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlExtractors
import com.intellij.spring.web.mvc.views.UrlMappingElement
import org.jetbrains.annotations.ApiStatus

fun toUrlPath(urlPath: UrlMappingElement<*>): UrlPath = toUrlPath(urlPath.url)

fun toUrlPath(url: String): UrlPath = UrlExtractors.fromSpringLikeUrlMapping(url)
