package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.lang.javascript.frameworks.amd.JSModuleReference
import com.intellij.lang.javascript.frameworks.modules.JSModuleFileReferenceSet
import com.intellij.openapi.util.TextRange

/** A part of a module name resolved in webpack's roots with the config's extensions; the first part also completes the aliases. */
class FileReferenceCreator(private val contributor: WebPackReferenceContributorBase, text: String, private val config: WebPackConfig,
                           index: Int, range: TextRange, set: JSModuleFileReferenceSet, extensions: Array<String>, soft: Boolean)
  : JSModuleReference(text, index, range, set, extensions, null, soft) {
  override fun getVariants(): Array<Any> {
    val variants = super.getVariants()
    return if (index == 0) arrayOf(*variants, *contributor.getAliasCandidates(config).toTypedArray()) else variants
  }
}
