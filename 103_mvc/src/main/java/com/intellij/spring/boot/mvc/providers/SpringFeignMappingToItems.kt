package com.intellij.spring.boot.mvc.providers

import com.intellij.spring.web.mvc.jam.RequestMappingDeclaration

/**
 * Expands a mapping into one item per URL.
 */
internal object SpringFeignMappingToItems : (RequestMappingDeclaration<*>) -> Sequence<SpringFeignMappingItem> {
  override fun invoke(m: RequestMappingDeclaration<*>): Sequence<SpringFeignMappingItem> =
    m.urls.asSequence().map(SpringFeignUrlToMappingItem(m))
}
