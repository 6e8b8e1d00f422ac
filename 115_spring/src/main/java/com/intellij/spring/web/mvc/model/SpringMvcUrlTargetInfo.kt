/*
 * Describes a URL target from the given schemes and path, with exactly one authority placeholder
 * built from the given name.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo

class SpringMvcUrlTargetInfo(
  override val schemes: List<String>,
  authPlaceholderName: String,
  override val path: UrlPath,
): UrlTargetInfo {

  override val authorities: List<SpringMvcAuthorityPlaceholder> = listOf(SpringMvcAuthorityPlaceholder(authPlaceholderName))
}
