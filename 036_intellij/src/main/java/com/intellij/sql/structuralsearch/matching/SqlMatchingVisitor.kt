/*
 * Compares one SQL pattern node with the node held by the global matching visitor and stores the
 * outcome in that visitor's result. Typed pattern variables go to the typed-element handling.
 * Identifiers compare by canonical name, other leaves compare by text, and composite nodes match
 * their filtered child sequences in order.
 */
package com.intellij.sql.structuralsearch.matching

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.database.model.ObjectKind
import com.intellij.structuralsearch.StructuralSearchUtil
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor
import com.intellij.structuralsearch.impl.matcher.iterators.SsrFilteringNodeIterator

class SqlMatchingVisitor(private val globalVisitor: GlobalMatchingVisitor) : PsiElementVisitor() {

  override fun visitElement(element: PsiElement) {
    val matchedNode = globalVisitor.element

    // This is checked first, so a variable written as an identifier is bound rather than compared
    // literally.
    if (StructuralSearchUtil.isIdentifier(element) && isTypedVar(element)) {
      globalVisitor.result = globalVisitor.handleTypedElement(element, matchedNode)
      return
    }

    if (element is SqlIdentifier) {
      // identifiers are compared by their dialect-specific canonical names
      val matchedId = assume<SqlIdentifier>(matchedNode)
      if (matchedId != null) {
        globalVisitor.result = canonicalName(element) == canonicalName(matchedId)
      }
      return
    }

    if (element is LeafPsiElement) {
      globalVisitor.result = globalVisitor.matchText(element, matchedNode)
      return
    }


    // Both child lists are read through filtering iterators, so nodes the filter skips take no
    // part in the sequential match.
    val patternSequenceIterator = SsrFilteringNodeIterator(element.firstChild)
    val matchedSequenceIterator = SsrFilteringNodeIterator(matchedNode.firstChild)

    globalVisitor.result = globalVisitor.matchSequentially(patternSequenceIterator, matchedSequenceIterator)
  }

  /**
   * This always writes the result, true on a successful cast and false otherwise.
   */
  private inline fun <reified T : PsiElement> assume(element: PsiElement): T? {
    val result = element as? T
    globalVisitor.result = result != null
    return result
  }

  private fun isTypedVar(element: PsiElement): Boolean {
    val pattern = globalVisitor.matchContext.pattern
    return pattern.isRealTypedVar(element)
  }

  private fun canonicalName(identifier: SqlIdentifier): String {
    val dialect = SqlImplUtil.getSqlDialectSafe(identifier)
    // Identifiers with no known kind use the casing for ObjectKind.NONE.
    val kind = SqlImplUtil.getIdentifierKind(identifier) ?: ObjectKind.NONE
    // The dialect's casing is chosen by whether the identifier is plain and is then applied to the
    // name. For example, in a dialect that folds plain names to one case, plain foo and FOO
    // compare equal.
    return dialect.getCasing(kind, null).choose(identifier.isPlainIdentifier).apply(identifier.name)
  }
}
