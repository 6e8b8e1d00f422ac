/*
 * Extension contract for gutter navigation on an HTTP method mapping: a provider returns a tooltip
 * with a click handler, or null to decline.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.psi.PsiElement

interface MnHttpNavigationProvider {

  fun getGutterNavigationInfo(mappingMethod: MnHttpMethodMapping): MnHttpNavigationInfo?

  data class MnHttpNavigationInfo(val tooltip: String, val navigationHandler: GutterIconNavigationHandler<PsiElement>)
}
