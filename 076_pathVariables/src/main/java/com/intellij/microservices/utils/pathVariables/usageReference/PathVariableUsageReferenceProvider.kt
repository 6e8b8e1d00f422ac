package com.intellij.microservices.utils.pathVariables.usageReference

import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.UastInjectionHostReferenceProvider
import com.intellij.util.ProcessingContext
import org.jetbrains.uast.UExpression

/**
 * Gives a string that names a path variable (such as the value of a parameter's annotation) a reference to the
 * variable's definition, which the searchers find in the URL templates around it.
 */
abstract class PathVariableUsageReferenceProvider : UastInjectionHostReferenceProvider() {
  protected abstract fun getSearchers(): Array<PathVariableDefinitionsSearcher>

  override fun getReferencesForInjectionHost(uExpression: UExpression?,
                                             host: PsiLanguageInjectionHost,
                                             context: ProcessingContext): Array<PsiReference> {
    val text = host.text
    // The name is the text inside the quotes, where the host is a quoted string.
    val range = if (text.length >= 2 && text.first() == text.last() && (text.first() == '"' || text.first() == '\''))
      TextRange(1, text.length - 1) else TextRange(0, text.length)
    return arrayOf(PathVariableUsageReference(host, range, getSearchers()))
  }
}

/** A path variable's name where it is used: it resolves to the definition of that name. */
class PathVariableUsageReference(host: PsiLanguageInjectionHost,
                                 range: TextRange,
                                 private val searchers: Array<PathVariableDefinitionsSearcher>) :
  PsiReferenceBase<PsiLanguageInjectionHost>(host, range) {

  /** The definitions of every searcher, in order. */
  fun getDefinitions(): List<PathVariablePsiElement> {
    val result = ArrayList<PathVariablePsiElement>()
    for (searcher in searchers) {
      searcher.processDefinitions(element) { result.add(it); true }
    }
    return result
  }

  override fun resolve(): PsiElement? {
    val name = value
    return getDefinitions().firstOrNull { it.name == name }
  }

  override fun getVariants(): Array<Any> = getDefinitions().map { it.name }.distinct().toTypedArray()
}
