/*
 * Sets the wrap, indent and alignment of a CASE expression's child blocks from the SQL code style
 * options. The flow patterns sort the children by role: the CASE keyword is the prefix, each
 * WHEN-THEN and ELSE clause is an element, and END is the suffix. configureFormattingAttributes
 * then gives the elements a shared wrap and indent, gives the THEN keywords inside CaseElement
 * children their own wrap, and links the CASE, element and END alignments according to
 * EXPR_CASE_END. The nested CaseElement flattens the WHEN, THEN and ELSE clauses and indents every
 * child after its first.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.util.containers.JBIterable

class SqlCaseExpressionBlock : SqlNodeBlock(), SqlExpressionBlock {
  override fun flowPatterns(): List<FlowPattern> = patterns

  override fun userWrapSetting(): Int = if (context.sql.EXPR_CASE_COLLAPSE) 2 else 1

  @Suppress("UNCHECKED_CAST")
  override fun configureFormattingAttributes() {
    val options = context.sql

    // If the block is already decided to span multiple rows, or THEN wrapping is on, every element
    // wraps; otherwise elements are chopped down only when the line is too long.
    val wtType = if (shape !== BlockShape.DECIDED_TO_MULTI_ROWS && !options.EXPR_CASE_THEN_WRAP) WrapType.CHOP_DOWN_IF_LONG else WrapType.ALWAYS

    val wtWrap = makeWrap(wtType)
    val wtIndent = if (options.EXPR_CASE_WHEN_INDENT) Indent.getNormalIndent(true) else NONE_INDENT

    // When WHEN wrapping is off, the first element is skipped, so it keeps its default wrap and
    // indent while the later elements get the shared ones.
    val rightCond = filter(nestedBlocks, BlockRole.ELEMENT).skip(if (options.EXPR_CASE_WHEN_WRAP) 0 else 1)
    for (rc in rightCond) {
      rc.myWrap = wtWrap
      rc.myIndent = wtIndent
    }

    val thenPolicy = if (options.EXPR_CASE_THEN_WRAP) WrapType.ALWAYS else WrapType.NORMAL
    val thenIndent = Indent.getNormalIndent(true)

    // keywords nested in the case elements
    val caseElements = nestedBlocks.asSequence()
      .filter(WrappedCaseElement) as Sequence<CaseElement>
    val keywords = caseElements
      .flatMap(WrappedCaseElementBlocks)
      .filter(WrappedKeyword) as Sequence<SqlKeyword>
    keywords
      .filter(ThenKeyword)
      .forEach {
        // Each THEN keyword gets a wrap built from the element wrap and the THEN policy, plus a
        // normal indent.
        it.myWrap = makeWrap(wtWrap, thenPolicy)
        it.myIndent = thenIndent
      }

    // Only EXPR_CASE_END values 1 and 2 make the first suffix block share the element wrap; any
    // other value leaves its wrap unchanged.
    if (context.sql.EXPR_CASE_END in 1..2) {
      filter(nestedBlocks, BlockRole.SUFFIX).first()?.myWrap = wtWrap
    }

    // All elements share one left alignment, including the first element that was skipped above.
    val rightCondAlign = makeLeftAlignment()
    filter(nestedBlocks, BlockRole.ELEMENT).forEach {
      it.myAlign = rightCondAlign
    }

    // For example, with WHEN wrapping on and WHEN indent off, CASE aligns with the elements; with
    // WHEN wrapping off and EXPR_CASE_END 1, CASE gets a new alignment that END shares below.
    val prefixAlign = if (options.EXPR_CASE_WHEN_WRAP && !options.EXPR_CASE_WHEN_INDENT) {
      rightCondAlign
    }
    else {
      if (options.EXPR_CASE_END == 1) makeLeftAlignment() else null
    }
    filter(nestedBlocks, BlockRole.PREFIX).first()?.myAlign = prefixAlign
    val suffixAlign = when (options.EXPR_CASE_END) {
      1    -> prefixAlign
      2    -> rightCondAlign
      else -> null
    }
    filter(nestedBlocks, BlockRole.SUFFIX).first()?.myAlign = suffixAlign

    // Only keywords accepted by ColumnAlignedKeyword for the current options receive the shared
    // THEN alignment.
    if (options.EXPR_CASE_THEN_ALIGN) {
      val condAlign = if (options.EXPR_CASE_THEN_WRAP) makeLeftAlignment() else makeLeftAlignmentBS()
      val alignedElements = nestedBlocks.asSequence()
        .filter(AlignedCaseElement) as Sequence<CaseElement>
      val alignedKeywords = alignedElements
        .flatMap(AlignedCaseElementBlocks)
        .filter(AlignedKeyword) as Sequence<SqlKeyword>
      alignedKeywords
        .filter(ColumnAlignedKeyword(options))
        .forEach {
          it.myAlign = condAlign
        }
    }
  }

  override fun userRequiresExpand(): Boolean = !context.sql.EXPR_CASE_COLLAPSE

  internal class CaseElement : SqlNodeBlock() {
    override fun whetherToFlatten(node: ASTNode): Boolean {
      val type = node.elementType
      return type === SqlElementTypes.SQL_WHEN_CLAUSE || type === SqlElementTypes.SQL_THEN_CLAUSE || type === SqlElementTypes.SQL_ELSE_CLAUSE
    }

    override fun configureFormattingAttributes() {
      val shift = Indent.getNormalIndent()
      // The first nested block keeps its indent, and every later block is shifted by a normal
      // indent.
      JBIterable.from<SqlBlock>(nestedBlocks).skip(1).forEach { b -> b.myIndent = shift }
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      val keyword = (block1 as? SqlLeafBlock)?.elementType
      // With EXPR_CASE_KEEP_NL_AFTER_THEN set, the line breaks the user typed after THEN or ELSE
      // are kept; otherwise spacing falls back to the parent rule.
      if ((keyword === SqlElementTypes.SQL_THEN || keyword === SqlElementTypes.SQL_ELSE) && context.sql.EXPR_CASE_KEEP_NL_AFTER_THEN) {
        return context.makeSpace(keepLineBreaks = true)
      }
      return super.decideSpacing(block1, block2)
    }
  }

  private companion object {
    val patterns = listOf<FlowPattern>(
      SingletonPattern(matchType(SqlCommonKeywords.SQL_CASE), BlockRole.PREFIX, CaseExpressionCase),
      SingletonPattern(matchType(SqlElementTypes.SQL_CASE_WHEN_THEN_CLAUSE), BlockRole.ELEMENT, CaseExpressionWhenThen),
      SingletonPattern(matchType(SqlElementTypes.SQL_ELSE_CLAUSE), BlockRole.ELEMENT, CaseExpressionElse),
      SingletonPattern(matchType(SqlElementTypes.SQL_END), BlockRole.SUFFIX, CaseExpressionEnd)
    )
  }
}
