// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config

import com.intellij.psi.PsiType
import com.intellij.psi.impl.FakePsiElement

/** The element a configuration key is declared by: a property, a class or the metadata file. */
abstract class ConfigKeyDeclarationPsiElement(private val type: PsiType?) : FakePsiElement() {
  open fun getPresentableText(): String? = name

  fun getType(): PsiType? = type
}
