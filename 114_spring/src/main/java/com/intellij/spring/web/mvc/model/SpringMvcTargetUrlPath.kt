/*
 * Function object returning the URL path a target already computed.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.microservices.url.UrlPath

internal object SpringMvcTargetUrlPath : (SpringMvcUrlTargetInfo) -> UrlPath {
  override fun invoke(target: SpringMvcUrlTargetInfo): UrlPath = target.path
}
