package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IDENTIFIER
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_ELEMENT

/**
 * Builds alias blocks for identifiers and simple type blocks for type elements of a parameter.
 */
internal class SqlParameterBlock : SqlNodeBlock() {

    /**
     * Identifiers become ALIAS1 alias blocks and type elements become simple type blocks; any
     * other child gets the default block.
     */
    override fun makeBlock(node: ASTNode): SqlBlock = when {
        node.elementType == SQL_IDENTIFIER ->
            SqlAliasBlock().withSetup(this, node).withRole(BlockRole.ALIAS1)
        node.elementType == SQL_TYPE_ELEMENT ->
            SqlSimpleTypeBlock().withSetup(this, node)
        else -> super.makeBlock(node)
    }

}
