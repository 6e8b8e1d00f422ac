/*
 * Lays out a parenthesized routine parameter list, turning each parameter definition into an
 * element block. Every layout choice (opening, content, closing, wrap, comma, spaces inside the
 * parentheses) comes from the routine-argument settings of the SQL code style. When type alignment
 * is enabled, all parameter type blocks share one left alignment so the types line up in a column.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlParenthesizedParametersBlock : SqlParenthesizedListBlock() {
  override fun makeBlock(node: ASTNode) = when (node.elementType) {
    SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION -> SqlParameterBlock().withSetup(this, node).withRole(BlockRole.ELEMENT)
    else -> super.makeBlock(node)
  }

  override fun configureFormattingAttributes() {
    super.configureFormattingAttributes()
    if (context.sql.ROUTINE_ARG_ALIGN_TYPES) {
      val alignmentForTypes = makeLeftAlignmentBS()
      // Each element block is grown before its nested blocks are read, and every TYPE-role child
      // gets the same alignment object.
      nestedBlocks.filter(BlockRole.ELEMENT).flatten { it.grow(); it.nestedBlocks }.filter(BlockRole.TYPE).forEach { it.myAlign = alignmentForTypes }
    }
  }

  override fun userOpeningSetting() = context.sql.ROUTINE_ARG_OPENING
  override fun userContentSetting() = context.sql.ROUTINE_ARG_CONTENT
  override fun userClosingSetting() = context.sql.ROUTINE_ARG_CLOSING
  override fun userWrapSetting() = context.sql.ROUTINE_ARG_WRAP
  override fun userDelimiterSetting() = context.sql.ROUTINE_ARG_COMMA
  override fun userSpaceWithinParentheses() = context.sql.ROUTINE_ARG_SPACE_WITHIN_PARENTHESES
}
