package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement

/** A `resolve.alias` entry: its name (a trailing "$" dropped) stands for the path; an inexact one also starts longer names. */
class AliasSubstitution(private val isExactAlias: Boolean, private val alias: Map.Entry<String, String>) : JSModulePathSubstitution {
  private val name = StringUtil.trimEnd(alias.key, '$')

  override fun getPattern(): String = if (isExactAlias) name else "$name*"

  override fun getMappings(): Collection<String> = listOf(alias.value)

  override fun canStartWith(): Boolean = !isExactAlias

  override fun getElement(): PsiElement? = null

  override fun getMappedName(): String = name
}
