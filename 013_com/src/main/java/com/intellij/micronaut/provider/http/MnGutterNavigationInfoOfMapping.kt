package com.intellij.micronaut.provider.http

import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping

/** Asks one navigation provider for the gutter navigation of the mapping. */
internal class MnGutterNavigationInfoOfMapping(private val mapping: MnHttpMethodMapping)
  : (MnHttpNavigationProvider) -> MnHttpNavigationProvider.MnHttpNavigationInfo? {
  override fun invoke(provider: MnHttpNavigationProvider): MnHttpNavigationProvider.MnHttpNavigationInfo? =
    provider.getGutterNavigationInfo(mapping)
}
