/*
 * Formats an EXPLAIN PLAN statement in three parts. The patterns split its children into the text
 * before the query, the query itself and whatever follows. considerBlock records each part by its
 * role, and configureFormattingAttributes then always starts each recorded part on a new line.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlExplainPlanBlock : SqlNodeBlock() {
  companion object {
    private val queryMatcher = matchType(
      SqlCompositeElementTypes.SQL_SELECT_STATEMENT,
      SqlCompositeElementTypes.SQL_INSERT_STATEMENT,
      SqlCompositeElementTypes.SQL_UPDATE_STATEMENT,
      SqlCompositeElementTypes.SQL_MERGE_STATEMENT,
      SqlCompositeElementTypes.SQL_DELETE_STATEMENT,
    )

    /**
     * The head runs up to the first SELECT, INSERT, UPDATE, MERGE or DELETE statement, that
     * statement becomes the body, and everything after it is the tail.
     */
    private val patterns: List<FlowPattern> = listOf<FlowPattern>(
      UntilPattern(0, 1, queryMatcher, true, BlockRole.HEAD, ExplainPlanHead),
      SingletonExpandPattern(1, 2, queryMatcher, BlockRole.BODY, ExplainPlanQuery),
      TailPattern(2, 3, matchEverything(), BlockRole.AMENDMENT, ExplainPlanRest),
    )
  }

  var head: SqlBlock? = null
  var body: SqlBlock? = null
  var tail: SqlBlock? = null

  override fun flowPatterns(): List<FlowPattern> {
    return patterns
  }

  /**
   * A later block with the same role replaces the one stored earlier.
   */
  override fun considerBlock(block: SqlBlock) {
    super.considerBlock(block)
    when (block.role) {
      BlockRole.HEAD -> head = block
      BlockRole.BODY -> body = block
      BlockRole.AMENDMENT -> tail = block
      else -> {
      }
    }
  }

  override fun configureFormattingAttributes() {
    var block: SqlBlock?
    val w = makeWrap(WrapType.ALWAYS, false)
    // VIEW_INDENT_QUERY controls the indent of the body and tail, while the head is never
    // indented.
    val i = if (context.sql.VIEW_INDENT_QUERY) NORMAL_INDENT else NONE_INDENT
    // Absent parts are skipped, and every part that is present keeps its existing alignment.
    if ((head.also{block = it} != null)) {
      block!!.apply {
        val ii = NONE_INDENT
        val aa = myAlign
        myWrap = w
        myIndent = ii
        myAlign = aa
      }
    }
    if ((body.also{block = it} != null)) {
      block!!.apply {
        val aa = myAlign
        myWrap = w
        myIndent = i
        myAlign = aa
      }
    }
    if ((tail.also{block = it} != null)) {
      block!!.apply{
        val aa = myAlign
        myWrap = w
        myIndent = i
        myAlign = aa
      }
    }
  }
}
