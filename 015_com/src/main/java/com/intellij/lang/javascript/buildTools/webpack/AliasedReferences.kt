package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.lang.javascript.frameworks.modules.JSMappingReferenceSet
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceProvider

/** The references of a module name that starts with a webpack alias, its files resolved with the config's extensions. */
class AliasedReferences(private val extensions: Array<String>, unquotedRefText: String, host: PsiElement, offsetInHost: Int,
                        provider: PsiReferenceProvider?) : JSMappingReferenceSet(unquotedRefText, host, offsetInHost, provider) {
  override fun getExtensions(): Array<String> = extensions
}
