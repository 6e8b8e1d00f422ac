/*
 * Builds a drop-routine block whose parameter list becomes a parenthesized-parameters block over
 * that list's children, while other children use default construction.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlDropRoutineBlock : SqlNodeBlock() {
  override fun makeBlock(node: ASTNode): SqlBlock {
    return if ((node.elementType == SqlCompositeElementTypes.SQL_PARAMETER_LIST)) {
      val b = SqlParenthesizedParametersBlock()
      b.setup(this, node.textRange, listChildren(node))
      b
    } else super.makeBlock(node)
  }
}
