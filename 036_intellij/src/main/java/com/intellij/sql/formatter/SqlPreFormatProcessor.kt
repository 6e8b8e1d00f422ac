package com.intellij.sql.formatter

import com.intellij.database.util.Case
import com.intellij.lang.ASTNode
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor
import com.intellij.sql.formatter.settings.SqlCodeStyles
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlKeywordTokenType

/**
 * The step before the SQL formatter: it changes the text itself where the code style asks (the letter case of
 * keywords, AS before aliases, commas around line comments), and gives the range to format next, grown or shrunk by the changes.
 */
class SqlPreFormatProcessor : PreFormatProcessor {

  fun process(element: ASTNode, range: TextRange): TextRange = process(element, range, false)

  /** [canChangeWhitespaceOnly]: only whitespace may change, so nothing is done. */
  fun process(element: ASTNode, range: TextRange, canChangeWhitespaceOnly: Boolean): TextRange {
    if (canChangeWhitespaceOnly) return range
    val file = element.psi?.containingFile ?: return range
    val settings = SqlCodeStyles.getSqlSettings(file)

    val changes = mutableListOf<Change>()
    val keywordCase = settings.keywordCase
    if (keywordCase.toChange) collectCaseChanges(element, range, keywordCase, changes)
    // AS before aliases, and commas around line comments, in the queries' select lists
    val queryFormatter = SqlQueryPreFormatter(settings, changes)
    forEachSelectClause(element, range) { queryFormatter.processQuery(it) }
    if (changes.isEmpty()) return range

    val documentManager = PsiDocumentManager.getInstance(file.project)
    val document = file.getUserData(MODEL_DOCUMENT) ?: documentManager.getDocument(file) ?: return range
    performModificationInBulk(documentManager, document, changes)
    return TextRange(range.startOffset, range.endOffset + changes.sumOf { it.delta })
  }

  private fun forEachSelectClause(node: ASTNode, range: TextRange, action: (PsiElement) -> Unit) {
    if (!node.textRange.intersects(range)) return
    if (node.elementType === SqlCompositeElementTypes.SQL_SELECT_CLAUSE) {
      node.psi?.let(action)
    }
    var c: ASTNode? = node.firstChildNode
    while (c != null) {
      forEachSelectClause(c, range, action)
      c = c.treeNext
    }
  }

  private fun collectCaseChanges(node: ASTNode, range: TextRange, case: Case, changes: MutableList<Change>) {
    val r = node.textRange
    if (!r.intersects(range)) return
    val child = node.firstChildNode
    if (child == null) {
      if (node.elementType is SqlKeywordTokenType && range.contains(r)) {
        val text = node.text
        val wanted = case.apply(text)
        if (wanted != text) changes.add(Change.replace(r, wanted))
      }
      return
    }
    var c: ASTNode? = child
    while (c != null) {
      collectCaseChanges(c, range, case, changes)
      c = c.treeNext
    }
  }

  companion object {
    /** The document a formatting model's text belongs to (set on the files that the model builder makes). */
    @JvmField
    val MODEL_DOCUMENT: Key<Document> = Key.create("sql.formatter.model.document")
  }
}
