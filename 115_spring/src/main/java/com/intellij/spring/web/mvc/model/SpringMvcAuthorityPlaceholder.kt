/*
 * Placeholder authority tied to a module by name, equal when the names match.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.microservices.url.Authority

internal data class SpringMvcAuthorityPlaceholder(val moduleName: String) : Authority.Placeholder()
