/*
 * Sets the wrap, indent and alignment of a CASE statement's parts. The flow patterns give roles:
 * HEAD runs from CASE up to the first WHEN-THEN, ELSE or END; each WHEN-THEN clause is an ELEMENT;
 * ELSE is the AMENDMENT; END is the FOOT. considerBlock stores these blocks in fields as the
 * children are considered, so configureFormattingAttributes relies on every child having been
 * considered first. It then gives the WHEN-THEN elements one shared alignment, lets the THEN
 * bodies and ELSE optionally align together, and places END by EXPR_CASE_END.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlCaseStatementBlock : SqlStatementBlock() {
  override fun flowPatterns(): List<FlowPattern> = patterns

  private var head: SqlBlock? = null
  private var firstElement: SqlBlock? = null
  private var amendment: SqlBlock? = null
  private var foot: SqlBlock? = null

  override fun considerBlock(block: SqlBlock) {
    super.considerBlock(block)
    when (block.role) {
      BlockRole.HEAD -> head = block
      BlockRole.FOOT -> foot = block
      // Only the first ELEMENT is stored, because it is the one that may skip wrapping; for the
      // other roles the last block seen wins.
      BlockRole.ELEMENT -> if (firstElement == null) firstElement = block
      BlockRole.AMENDMENT -> amendment = block
      else -> {}
    }
  }

  override fun userRequiresExpand(): Boolean = !context.sql.EXPR_CASE_COLLAPSE

  override fun configureFormattingAttributes() {
    val opt = context.sql
    val headAlign = if (opt.EXPR_CASE_END == 1) makeLeftAlignment() else null
    val wrap = makeWrap(shape)
    val eWrap2 = if (opt.EXPR_CASE_WHEN_INDENT) NORMAL_INDENT else NONE_INDENT
    val whenAlign = makeLeftAlignment()
    val thenAlign = if (opt.EXPR_CASE_THEN_ALIGN) makeLeftAlignmentBS() else null
    head?.let {
      it.myWrap = null
      it.myIndent = NONE_INDENT
      it.myAlign = headAlign
    }
    for (nestedBlock in filter(nestedBlocks, BlockRole.ELEMENT)) {
      // The first WHEN-THEN wraps only when WHEN wrapping is on, and every later one always uses
      // the block wrap.
      val w = opt.EXPR_CASE_WHEN_WRAP || nestedBlock != firstElement
      nestedBlock.myWrap = if (w) wrap else null
      nestedBlock.myIndent = eWrap2
      nestedBlock.myAlign = whenAlign

      find(nestedBlock.nestedBlocks, BlockRole.BODY)?.let {
        // A THEN body gets the block wrap only when THEN wrapping is on and the shape is at least
        // DECIDE_LATER; otherwise it gets a new NORMAL wrap.
        val t = if (opt.EXPR_CASE_THEN_WRAP && shape >= BlockShape.DECIDE_LATER) wrap else makeWrap(WrapType.NORMAL, true)
        it.myWrap = t
        it.myIndent = NORMAL_INDENT
        it.myAlign = thenAlign
      }
    }
    amendment?.let {
      // ELSE aligns with the THEN bodies at a continuation indent only when
      // EXPR_CASE_ELSE_ALIGN_THEN is set and THEN alignment exists; otherwise it aligns with the
      // WHEN clauses.
      val er = opt.EXPR_CASE_ELSE_ALIGN_THEN && thenAlign != null
      it.myWrap = wrap
      it.myIndent = if (er) Indent.getContinuationIndent() else NORMAL_INDENT
      it.myAlign = if (er) thenAlign else whenAlign
    }
    foot?.let {
      // EXPR_CASE_END values other than 1, 2 and 9 leave the foot's attributes untouched.
      when (opt.EXPR_CASE_END) {
        1 -> {
          it.myWrap = wrap
          it.myIndent = NONE_INDENT
          it.myAlign = headAlign
        }
        2 -> {
          it.myWrap = wrap
          it.myIndent = eWrap2
          it.myAlign = whenAlign
        }
        // With 9, END does not wrap, takes the element indent and keeps its existing alignment.
        9 -> {
          it.myWrap = null
          it.myIndent = eWrap2
          it.myAlign = it.myAlign
        }
      }
    }
  }

  companion object {
    val patterns = listOf<FlowPattern>(
      StartUntilPattern(
        0, 1, matchType(SqlCommonKeywords.SQL_CASE),
        matchType(SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE, SqlCompositeElementTypes.SQL_ELSE_CLAUSE, SqlCommonKeywords.SQL_END),
        true, BlockRole.HEAD, CaseStatementHead
      ),
      SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE), BlockRole.ELEMENT, CaseStatementWhenThen),
      SingletonPattern(1, null, matchType(SqlCompositeElementTypes.SQL_ELSE_CLAUSE), BlockRole.AMENDMENT, CaseStatementElse),
      TailPattern(null, 3, matchType(SqlCommonKeywords.SQL_END), BlockRole.FOOT, CaseStatementEnd)
    )
  }
}
