/*
 * Compiles an SQL structural search pattern. It installs a dialect-aware matching strategy, then
 * walks each top-level element's tree so the global visitor registers handlers for reference
 * expressions. Finally it wraps each top-level handler in a top-level matching handler. Reference
 * handlers that are substitution handlers also get a node filter that limits what they may match.
 */
package com.intellij.sql.structuralsearch.compiler

import com.intellij.dupLocator.util.NodeFilter
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiRecursiveElementVisitor
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.structuralsearch.matching.SqlMatchingStrategy
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor
import com.intellij.structuralsearch.impl.matcher.handlers.SubstitutionHandler
import com.intellij.structuralsearch.impl.matcher.handlers.TopLevelMatchingHandler

class SqlCompilingVisitor(
  private val globalVisitor: GlobalCompilingVisitor) : PsiRecursiveElementVisitor() {

  fun compile(topLevelElements: Array<PsiElement>) {
    val context = globalVisitor.context

    val pattern = context.pattern
    val dialect = context.options.dialect

    pattern.strategy = SqlMatchingStrategy(dialect)

    for (topLevelElement in topLevelElements) {
      // Visiting must come first, so that the handler read back for wrapping already exists.
      topLevelElement.accept(this)

      pattern.setHandler(topLevelElement, TopLevelMatchingHandler(pattern.getHandler(topLevelElement)))
    }
  }

  override fun visitElement(element: PsiElement) {
    // Children are visited before the element itself, so nested references get their handlers
    // first.
    super.visitElement(element)

    if (element is SqlReferenceExpression) {
      globalVisitor.handle(element)

      val context = globalVisitor.context
      val pattern = context.pattern
      // Handlers that are not SubstitutionHandler are left as the global visitor set them.
      val handler = pattern.getHandler(element) as? SubstitutionHandler ?: return

      val referenceParent = element.parent
      if (referenceParent is SqlTypeElement) {
        // a variable used as a type matches the whole type element
        handler.setFilter(NodeFilter { it is SqlTypeElement })
        pattern.setHandler(referenceParent, handler)
      }
      else {
        // Any other reference position may match only SQL expression nodes.
        handler.setFilter(NodeFilter { it is SqlExpression })
      }
    }
  }
}
