/*
 * Collects text edits for a SQL query before it is formatted, based on the code style settings. It
 * can insert or delete the AS keyword in alias expressions, and it can move the commas between
 * elements so each comma sits on the next line or at the end of the line. The constructor resolves
 * the settings into fields once. processQuery then runs the AS pass and after it the comma pass.
 * Both passes only append Change objects to the caller's collection and leave the PSI tree
 * untouched.
 */
package com.intellij.sql.formatter

import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.refactoring.suggested.startOffset
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.psi.SqlCompositeElementTypes

/**
 * Prepares a query for formatting: collects the changes for the AS keyword and for the comma position
 */
internal class SqlQueryPreFormatter(settings: SqlCodeStyleSettings, private val changes: MutableCollection<Change>) {
  private val useAsWord: Int
  /**
   * Null when KEYWORD_CASE is anything other than 1, 2 or 5; the case is then chosen for each
   * query when AS is inserted.
   */
  private val AS: String?

  private val commaPosition: Int
  private val comma1st: Boolean
  private val commaLast: Boolean
  /**
   * The comma pass runs only when the resolved position is 1 or 2; for example, SELECT_EL_COMMA =
   * -1 with QUERY_EL_COMMA = 2 gives commaLast.
   */
  private val commaProcessing: Boolean

  init {
    useAsWord = settings.SELECT_USE_AS_WORD
    AS = when (settings.KEYWORD_CASE) {
      1 -> "as"
      2 -> "AS"
      5 -> "As"
      else -> null
    }

    // -1 means the query-level comma setting applies
    commaPosition = if (settings.SELECT_EL_COMMA == -1) settings.QUERY_EL_COMMA else settings.SELECT_EL_COMMA
    comma1st = commaPosition == 1
    commaLast = commaPosition == 2
    commaProcessing = comma1st || commaLast
  }

  fun processQuery(queryElement: PsiElement) {
    if (useAsWord > 0) processQueryForKeywordAS(queryElement)
    if (commaProcessing) processQueryForCommas(queryElement)
  }

  private fun processQueryForKeywordAS(queryElement: PsiElement) {
    // process AS

    var e = queryElement.firstChild
    // Only direct children of the query are scanned, so AS expressions nested deeper are not
    // visited here.
    while (e != null) {
      if (e.elementType === SqlCompositeElementTypes.SQL_AS_EXPRESSION) {
        processClauseAS(queryElement, e)
      }
      e = e.nextSibling
    }
  }

  private fun processClauseAS(queryElement: PsiElement, asExpressionElement: PsiElement) {
    asExpressionElement.firstChild?.apply {
      when (useAsWord) {
        // insert the AS keyword before the alias
        1 -> {
          this.findSubSequence(ExprAliasExpression, ExprAliasAlias)
            ?.let { seq ->
              assert(seq.size == 2)
              val replace: String = AS ?: if (whetherKeywordsUpper(queryElement)) "AS" else "as"
              // The keyword and a space go at the alias's start offset, so "x y" becomes "x AS y".
              val change = Change.insert(seq[1].startOffset, "$replace ")
              changes.add(change)
            }
        }

        // remove the AS keyword
        2 -> {
          this.findSubSequence(ExprAsAliasExpression, ExprAsAliasAs, ExprAsAliasAlias)
            ?.let { seq -> assert(seq.size == 3)
              // Only the AS token's range is deleted; the whitespace around it is left in place.
              val change = Change.delete(seq[1].textRange)
              changes.add(change)
            }
        }

        else -> {}
      }
    }
  }

  private fun processQueryForCommas(queryElement: PsiElement) {
    queryElement.firstChild?.let { firstChild ->
      var begin: PsiElement = firstChild
      if (comma1st) {
        // delete the second part and insert a new line with a comma after the third one
        while (true) {
          // The loop stops at the first position where the four-part pattern no longer matches.
          val seqParts = begin.findSubSequence(CommaFirstElement, CommaFirstComma, CommaFirstComment, CommaFirstNextElement) ?: break
          assert(seqParts.size == 4)
          val ch1 = Change.delete(seqParts[1].textRange)
          // The comma is deleted from after the element and re-added on a new line after the
          // comment.
          val ch2 = Change.insertAfter(seqParts[2].textRange, "\n,")
          changes.add(ch1)
          changes.add(ch2)
          // Restarting at the next element lets it serve as the first part of the following match,
          // so a whole list is chained.
          begin = seqParts[3]
        }
      }
      else if(commaLast) {
        // insert a comma before the second part and delete the third one
        while (true) {
          val seqParts = begin.findSubSequence(CommaLastElement, CommaLastComment, CommaLastComma, CommaLastNextElement) ?: break
          assert(seqParts.size == 4)
          // This mirrors the comma-first case: a comma goes before the comment and the original
          // comma after it is removed.
          val ch1 = Change.insertBefore(seqParts[1].textRange, ", ")
          val ch2 = Change.delete(seqParts[2].textRange)
          changes.add(ch1)
          changes.add(ch2)
          begin = seqParts[3]
        }
      }
    }
  }
}
