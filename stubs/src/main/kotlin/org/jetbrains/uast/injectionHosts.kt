// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiLanguageInjectionHost

/** The literal hosts the expression is made of: its own source, else those of its operands. */
fun UExpression.getAllPsiLanguageInjectionHosts(): List<PsiLanguageInjectionHost> {
  (sourcePsi as? PsiLanguageInjectionHost)?.let { return listOf(it) }
  return (this as? UPolyadicExpression)?.operands?.flatMap { it.getAllPsiLanguageInjectionHosts() } ?: emptyList()
}
