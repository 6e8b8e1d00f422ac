/*
 * A function object that turns each URL string into an item sharing one declaration and that
 * declaration's methods.
 */
package com.intellij.spring.boot.mvc.providers

import com.intellij.spring.web.mvc.jam.RequestMappingDeclaration

internal class SpringFeignUrlToMappingItem(private val m: RequestMappingDeclaration<*>) : (String) -> SpringFeignMappingItem {
  override fun invoke(url: String): SpringFeignMappingItem {
    return SpringFeignMappingItem(url, m, m.methods)
  }
}
